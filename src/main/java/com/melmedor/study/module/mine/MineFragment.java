/*
 * Shows the profile tab. On each resume, and whenever an event with code 3000 arrives on the main
 * thread, it reads the current login from UserSession, switches between the logged-in and
 * logged-out layouts, and fills in the name and avatar. Taps open editing, login, orders, coupons,
 * the customer-service chat or settings. Orders and coupons go to MainActivity instead when nobody
 * is logged in. Registration with EventBus in initListeners is paired with unregistering in
 * onDestroy.
 */
package com.melmedor.study.module.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.melmedor.study.HomeActivity;
import com.melmedor.study.MainActivity;
import com.melmedor.study.R;
import com.melmedor.study.base.SBaseFragment;
import com.melmedor.study.event.EventMessage;
import com.melmedor.study.module.account.entity.UserLoginEntity;
import com.melmedor.study.manager.UserSession;
import com.melmedor.study.tool.ImageLoader2;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends SBaseFragment {

	@Bind(R.id.iv_user_head)
	ImageView ivUserHead;
	@Bind(R.id.tv_user_name)
	TextView tvUserName;
	@Bind(R.id.ll_login)
	LinearLayout llLogin;
	@Bind(R.id.ll_not_login)
	LinearLayout llNotLogin;
	private UserLoginEntity userLogin;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_mine;
	}

	@Override
	protected void initBeforeView() {
	}

	@Override
	protected void initArguments(Bundle bundle) {

	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
		EventBus.getDefault().register(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshLoginState();
	}

	private void refreshLoginState() {
		// Name and avatar keep their previous content when logged out, because both loaders skip a
		// null login; only the visibility of the two containers changes.
		userLogin = UserSession.getInstance().getUserLogin();
		refreshUserName();
		loadAvatar();
		if (userLogin == null) {
			llLogin.setVisibility(View.GONE);
			llNotLogin.setVisibility(View.VISIBLE);
		} else {
			llLogin.setVisibility(View.VISIBLE);
			llNotLogin.setVisibility(View.GONE);
		}
	}

	private void loadAvatar() {
		if (ivUserHead != null && userLogin != null) {
			// An empty avatar URL shows the bundled default image; otherwise the URL is loaded
			// with that image as the placeholder.
			if (TextUtils.isEmpty(userLogin.getAvatar())) {
				ImageLoader2.displayResource(getActivity(), R.mipmap.mine_user_default, ivUserHead);
			} else {
				ImageLoader2.displayUrlWithPlaceholder(getActivity(), userLogin.getAvatar(), R.mipmap.mine_user_default, ivUserHead);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMessageEvent(EventMessage event) {
		// Only code 3000 triggers a refresh; any other code is ignored.
		switch (event.getCode()) {
			case 3000:
				refreshLoginState();
				break;
		}
	}

	private void refreshUserName() {
		if (tvUserName != null && userLogin != null) {
			tvUserName.setText(userLogin.getName());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Views are bound to the view returned by the superclass's onCreateView and unbound in
		// onDestroy.
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroy() {
		ButterKnife.unbind(this);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@OnClick({R.id.ll_mine_orders, R.id.ll_mine_coupon, R.id.ll_mine_feedback,
			R.id.ll_mine_setting, R.id.tv_edit_info, R.id.tv_login})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_edit_info:
				MineEditInfoActivity.start(getActivity());
				break;
			case R.id.tv_login:
				// tv_login opens MainActivity with the mine-tab flag, unlike the plain start used
				// for orders and coupons when logged out.
				MainActivity.startWithFlag(getActivity(), HomeActivity.TAB_MINE);
				break;
			case R.id.ll_mine_orders:
				if (UserSession.getInstance().isLoggedIn()) {
					MineOrdersActivity.start(getActivity());
				} else {
					MainActivity.start(getActivity());
				}
				break;
			case R.id.ll_mine_coupon:
				if (UserSession.getInstance().isLoggedIn()) {
					MineCouponActivity.start(getActivity());
				} else {
					MainActivity.start(getActivity());
				}
				break;
			case R.id.ll_mine_feedback:
				MQIntentBuilder meiqiaHelper = new MQIntentBuilder(getActivity());

				// The chat intent carries the user's name and avatar only when a login was found
				// at the last refresh; otherwise the chat opens without client info.
				if (userLogin != null) {
					HashMap<String, String> infoHashMap = new HashMap<>();
					infoHashMap.put("name", userLogin.getName());
					infoHashMap.put("avatar", userLogin.getAvatar());
					meiqiaHelper.setClientInfo(infoHashMap);
				}
				startActivity(meiqiaHelper.build());
				break;
			case R.id.ll_mine_setting:
				MineSettingsActivity.start(getActivity());
				break;
		}
	}
}
