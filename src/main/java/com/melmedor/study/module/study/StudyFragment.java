/*
 * Shows three study tabs in a ViewPager kept in step with a RadioGroup, plus an overlay shown when
 * nobody is logged in. initArguments builds the tab list, the StudyPagerAdapter and two listeners:
 * selecting a page checks its radio button, and checking a button moves the pager to its page.
 * onResume sets the overlay from UserSession, and the login button calls
 * MainActivity.startWithFlag with HomeActivity.TAB_STUDY. ButterKnife binds the views in
 * onCreateView and clears them in onDestroyView, and onActivityResult passes each result on to the
 * tab fragments.
 */
package com.melmedor.study.module.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmedor.study.HomeActivity;
import com.melmedor.study.MainActivity;
import com.melmedor.study.R;
import com.melmedor.study.base.SBaseFragment;
import com.melmedor.study.manager.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的学习
 */
public class StudyFragment extends SBaseFragment {
    /**
     * Each tab carries one of these strings; StudyListOtherFragment compares its status with
     * STATE_CAN_RENEW and STATE_COMPLETED.
     */
    public static final String STATE_STUDYING = "studying";
    public static final String STATE_CAN_RENEW = "can_renew";
    public static final String STATE_COMPLETED = "completed";


    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.radio_group_study)
    RadioGroup radioGroupStudy;
    @Bind(R.id.rl_no_login)
    RelativeLayout rlNoLogin;
    StudyPagerAdapter pagerAdapter;
    /**
     * List position is the page index: 0 studying, 1 can renew, 2 completed, matching the radio
     * button switches below.
     */
    List<StudyTab> tabs = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study;
    }

    @Override
    protected void initBeforeView() {

    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every tab fragment gets the same result whatever the request code; a tab with no
        // fragment is skipped.
        for (StudyTab tab : tabs) {
            if (tab != null && tab.getFragment() != null) {
                tab.getFragment().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void initArguments(Bundle arguments) {
        tabs.add(new StudyTab(getString(R.string.study_studying), STATE_STUDYING));
        tabs.add(new StudyTab(getString(R.string.study_can_renew), STATE_CAN_RENEW));
        tabs.add(new StudyTab(getString(R.string.study_completed), STATE_COMPLETED));
        pagerAdapter = new StudyPagerAdapter(getChildFragmentManager(), tabs);
        // Uses the bound viewPager and radioGroupStudy, so the views must already be bound when
        // initArguments runs.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                checkRadioForPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        radioGroupStudy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id leaves the page as it is. The page change then calls
                // checkRadioForPage, which sets an already checked button to checked and so starts
                // no further change.
                switch (checkedId) {
                    case R.id.rb_studying:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_can_renew:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.rb_completed:
                        viewPager.setCurrentItem(2);
                        break;
                }
            }
        });
    }

    private void setNoLoginVisible(boolean visible) {
        // rlNoLogin is null once the views are unbound, and the call then does nothing.
        if (rlNoLogin != null) {
            if (visible) {
                rlNoLogin.setVisibility(View.VISIBLE);
            } else {
                rlNoLogin.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks the button itself: RadioGroup.check would first report the unchecked button to the
     * listener above, which would move the pager back to the old page.
     */
    private void checkRadioForPage(int position) {
        // A position other than 0 to 2 checks no button.
        switch (position) {
            case 0:
                ((RadioButton) radioGroupStudy.findViewById(R.id.rb_studying)).setChecked(true);
                break;
            case 1:
                ((RadioButton) radioGroupStudy.findViewById(R.id.rb_can_renew)).setChecked(true);
                break;
            case 2:
                ((RadioButton) radioGroupStudy.findViewById(R.id.rb_completed)).setChecked(true);
                break;
        }
    }

    @OnClick({R.id.to_login})
    public void onViewClicked() {
        MainActivity.startWithFlag(getActivity(), HomeActivity.TAB_STUDY);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again on every resume, so returning after a login hides the overlay.
        setNoLoginVisible(!UserSession.getInstance().isLoggedIn());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the fields to the view the base class returns.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls viewPager, radioGroupStudy and rlNoLogin before the base teardown runs.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }
}
