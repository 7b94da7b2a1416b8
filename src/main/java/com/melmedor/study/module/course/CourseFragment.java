/*
 * Hosts four course tabs as pages of a view pager and keeps a strip of radio buttons in step with
 * them. initArguments builds the tab list, attaches a CoursePagerAdapter and adds two listeners.
 * Checking a radio button moves the pager to that button's index, and selecting a page checks the
 * matching button and enlarges its text. Page indexes 0 to 3 stand for all courses, limited-time
 * free, system courses and special skills, in the order the tabs are added. initArguments uses the
 * bound views, so onCreateView must bind them before it runs.
 */
package com.melmedor.study.module.course;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmedor.study.R;
import com.melmedor.study.base.SBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends SBaseFragment {


    @Bind(R.id.radio_group_course)
    RadioGroup radioGroupCourse;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.rb_all_course)
    RadioButton rbAllCourse;
    @Bind(R.id.rb_limited_time_free)
    RadioButton rbLimitedTimeFree;
    @Bind(R.id.rb_system_course)
    RadioButton rbSystemCourse;
    @Bind(R.id.rb_special_skills)
    RadioButton rbSpecialSkills;
    /**
     * Holds the tabs in the order they are added, which is the order both index switches below
     * assume.
     */
    List<CourseTab> tabs = new ArrayList<>();
    /**
     * CourseListFragment compares its type against these keys to decide which courses a page
     * shows.
     */
    public static final String TAB_ALL_COURSE = "all_course";
    public static final String TAB_LIMITED_FREE = "limited_free";
    public static final String TAB_SYSTEM_COURSE = "system_course";
    public static final String TAB_SPECIAL_SKILLS = "special_skills";
    CoursePagerAdapter pagerAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course;
    }

    @Override
    protected void initBeforeView() {

    }

    @Override
    protected void initListeners() {

    }


    @Override
    protected void initArguments(Bundle arguments) {
        // The fixed order here is 0 all, 1 limited free, 2 system and 3 special skills, matching
        // the setCurrentItem and check switches.
        tabs.add(new CourseTab(getString(R.string.course_all_course), TAB_ALL_COURSE));
        tabs.add(new CourseTab(getString(R.string.course_limited_time_free), TAB_LIMITED_FREE));
        tabs.add(new CourseTab(getString(R.string.course_system_course), TAB_SYSTEM_COURSE));
        tabs.add(new CourseTab(getString(R.string.course_special_skills),  TAB_SPECIAL_SKILLS));
        pagerAdapter = new CoursePagerAdapter(getChildFragmentManager(),tabs);
        // viewPager and radioGroupCourse must already be bound at this point, otherwise these
        // calls fail on null fields.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Delegates to the private onPageSelected, so a swipe and a radio check both
                // update the strip through one method.
                CourseFragment.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A check only moves the pager; the resulting page selection then checks the same button
        // again and updates the text sizes.
        radioGroupCourse.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_all_course:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_limited_time_free:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.rb_system_course:
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.rb_special_skills:
                        viewPager.setCurrentItem(3);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Updates text sizes first, then checks the button for the index. An index outside 0 to 3
     * leaves every button at the smaller size and the check unchanged.
     */
    private void onPageSelected(int position) {
        updateTabTextSize(position);
        switch (position) {
            case 0:
                radioGroupCourse.check(R.id.rb_all_course);
                break;
            case 1:
                radioGroupCourse.check(R.id.rb_limited_time_free);
                break;
            case 2:
                radioGroupCourse.check(R.id.rb_system_course);
                break;
            case 3:
                radioGroupCourse.check(R.id.rb_special_skills);
                break;
            default:
                break;
        }
    }

    /**
     * Gives the button at position text_15sp and the other three text_13sp, e.g. position 2
     * enlarges only rbSystemCourse. getDimension returns pixels, so COMPLEX_UNIT_PX keeps the size
     * from being scaled a second time.
     */
    private void updateTabTextSize(int position) {
        if (position == 0) {
            rbAllCourse.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_15sp));
        } else {
            rbAllCourse.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_13sp));
        }
        if (position == 1) {
            rbLimitedTimeFree.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_15sp));
        } else {
            rbLimitedTimeFree.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_13sp));
        }
        if (position == 2) {
            rbSystemCourse.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_15sp));
        } else {
            rbSystemCourse.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_13sp));
        }
        if (position == 3) {
            rbSpecialSkills.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_15sp));
        } else {
            rbSpecialSkills.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_13sp));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding comes after the superclass call because ButterKnife needs the inflated view to
        // find the ids.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Clears the six view fields through the generated binder before the superclass teardown.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
