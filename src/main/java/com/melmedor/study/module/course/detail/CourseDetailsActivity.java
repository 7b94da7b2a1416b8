/*
 * Shows one course, lets the user pick a class pack and sign up or renew, and shares the course.
 * start passes the course id; initView registers for events and links a two-page pager with a
 * radio group; initData posts the course request on the pager. The course reply fills the header,
 * the sign-up label and both fragments, and starts one coupon request per class pack that fills
 * classCouponMap. A sign-up tap opens CourseDetailsPopup once every pack has a coupon entry, and
 * the popup's callbacks lead to the apply or renewal request, which opens the study screen or the
 * order screen.
 */
package com.melmedor.study.module.course.detail;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melmedor.datarequest.manager.RequestManager;
import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.study.MainActivity;
import com.melmedor.study.R;
import com.melmedor.study.base.SBaseActivity;
import com.melmedor.study.event.CartItem;
import com.melmedor.study.event.EventMessage;
import com.melmedor.study.manager.UserSession;
import com.melmedor.study.module.course.OrderClearActivity;
import com.melmedor.study.module.course.entity.ClassApplyEntity;
import com.melmedor.study.module.course.entity.ClassRenewalEntity;
import com.melmedor.study.module.course.entity.CourseDetailEntity;
import com.melmedor.study.module.course.entity.ShareEntity;
import com.melmedor.study.module.mine.entity.ClassCouponListEntity;
import com.melmedor.study.module.study.detail.StudyDetailActivity;
import com.melmedor.study.module.study.entity.UserStudyingEntity;
import com.melmedor.study.module.view.CourseDetailsPopup;
import com.melmedor.study.module.view.CourseRenewDialog;
import com.melmedor.study.module.view.ShareActionListener;
import com.melmedor.study.module.view.ShareDialog;
import com.melmedor.study.net.ApiClient;
import com.melmedor.study.net.ApiErrorCodes;
import com.melmedor.study.tool.ShareUtil;
import com.melmedor.util.ToastUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * CourseDetailsPopup reports through onClassChanged and onApplyConfirmed, which set the selected
 * class and coupon before any apply or renewal request is sent.
 */
public class CourseDetailsActivity extends SBaseActivity implements CourseDetailsPopup.OnApplyListener {
    /**
     * These keys go into the two PageEntry objects; the introduce page is at index 0 and the
     * catalog page at index 1, and requestCourseDetail casts the fragments by those indexes.
     */
    public static final String TAB_INTRODUCE = "introduce";
    public static final String TAB_CATALOG = "catalog";
    /**
     * initData reads this extra back; a missing or empty id means no course request is ever sent.
     */
    private static final String EXTRA_COURSE_ID = "course_id";

    //调用页面实现静态方法，UI跳转
    public static void start(Context context, String courseId) {
        // A null context makes this a no-op.
        if (context != null) {
            Intent starter = new Intent(context, CourseDetailsActivity.class);
            starter.putExtra(EXTRA_COURSE_ID, courseId);
            context.startActivity(starter);
        }
    }

    /**
     * These fields are filled by CourseDetailsActivity$$ViewBinder and set back to null by its
     * unbind.
     */
    @Bind(R.id.iv_course_details_share)ImageView ivCourseDetailsShare;
    @Bind(R.id.tv_course_name)TextView tvCourseName;
    @Bind(R.id.tv_course_subtitle)TextView tvCourseSubtitle;
    @Bind(R.id.radio_group_course)RadioGroup radioGroupCourse;
    @Bind(R.id.viewPager)ViewPager viewPager;
    @Bind(R.id.tv_sign_up)TextView tvSignUp;
    @Bind(R.id.details_popup)
    CourseDetailsPopup detailsPopup;

    //tab标签内容
    private List<PageEntry> tabs = new ArrayList<>();
    //viewpage适配器
    private DetailPagerAdapter tabAdapter;
    //课程id
    private String courseId;

    //选中的班级ID
    private String selectedClassId;
    //选中的优惠券Code
    private String pendingCode = "";
    /**
     * Holds the free flag reported with the last onClassChanged.
     */
    private boolean selectedClassFree;
    //标记班级的优惠券数据，以班级id为key，优惠券集合为value，在请求优惠券时使用
    private HashMap<Integer, List<ClassCouponListEntity>> classCouponMap;
    //课程详细数据
    private CourseDetailEntity course;

    //分享dialog
    private ShareDialog shareDialog;
    //分享实现类
    private ShareActionListener shareListener = new ShareActionListener() {
        @Override
        public void onTimelineShare() {
            //朋友圈分享
            if(shareApi.isInstall(CourseDetailsActivity.this, SHARE_MEDIA.WEIXIN)){
                if (course != null) {
                    // The launcher icon is used as the thumbnail, and the link, title and subtitle
                    // come from the loaded course.
                    UMImage thumb = new UMImage(CourseDetailsActivity.this, R.mipmap.ic_launcher);
                    ShareEntity shareEntity = new ShareEntity(
                            course.getShare_url(),course.getCourse_title(),course.getCourse_subtitle());
                    ShareUtil.shareEntity(CourseDetailsActivity.this,shareEntity,ShareUtil.SHARE_WEIXIN_CIRCLE,thumb,umShareListener);
                }
            }else{
                ToastUtil.show("请安装最新版微信，或检查您的读取应用列表设置");
            }

        }

        @Override
        public void onSessionShare() {
            //朋友分享
            if(shareApi.isInstall(CourseDetailsActivity.this,SHARE_MEDIA.WEIXIN)){
                if (course != null) {
                    UMImage thumb = new UMImage(CourseDetailsActivity.this, R.mipmap.ic_launcher);
                    ShareEntity shareEntity = new ShareEntity(
                            course.getShare_url(),course.getCourse_title(),course.getCourse_subtitle());
                    // This differs from the timeline share only in the ShareUtil target constant.
                    ShareUtil.shareEntity(CourseDetailsActivity.this,shareEntity,ShareUtil.SHARE_WEIXIN,thumb,umShareListener);
                }
            }else{
                ToastUtil.show("请安装最新版微信，或检查您的读取应用列表设置");
            }

        }

        @Override
        public void onWeiboShare() {
            //微博分享
            if(shareApi.isInstall(CourseDetailsActivity.this,SHARE_MEDIA.SINA)){
                if (course != null) {
                    UMImage thumb = new UMImage(CourseDetailsActivity.this, R.mipmap.ic_launcher);
                    ShareEntity shareEntity = new ShareEntity(
                            course.getShare_url(),course.getCourse_title(),course.getCourse_subtitle());
                    ShareUtil.shareEntity(CourseDetailsActivity.this,shareEntity,ShareUtil.SHARE_SINA,thumb,umShareListener);
                }
            }else{
                ToastUtil.show("请安装最新版微博，或检查您的读取应用列表设置");
            }

        }

        @Override
        public void onCopyLink() {
            //复制课程链接到剪切板
            if (course != null) {
                // Copying the link needs no installed app, only a loaded course.
                ShareUtil.copyToClipboard(course.getShare_url(),CourseDetailsActivity.this);
            }
        }
    };
    /**
     * 友盟分享业务接口类
     */
    private UMShareAPI shareApi;
    /**
     * 分享回调接口，在分享的4种状态时提供监听事件
     * */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.show("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.show(throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.show("取消分享");
        }
    };

    //续费dialog
    private CourseRenewDialog renewalDialog;

    @Override
    protected int initBaseViews() {
        // The layout id handed to SBaseActivity for this screen.
        return R.layout.activity_course_details;
    }

    @Override
    protected void initView() {
        // Registration lets the two @Subscribe handlers receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        hideToolbar();

        // The tabs have to exist before any course reply, because the reply reads tabs.get(0) and
        // tabs.get(1).
        setupTabs();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without the extra, courseId stays null and requestCourse sends nothing.
        if (intent.hasExtra(EXTRA_COURSE_ID)) {
            courseId = intent.getStringExtra(EXTRA_COURSE_ID);
        }
        // The reply fills the two pages, which the pager creates at its first layout, so the
        // request goes out after that.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                requestCourse();
            }
        });
    }

    private void requestCourse() {
        // Event-driven refreshes also go through this check.
        if (!TextUtils.isEmpty(courseId)) {
            requestCourseDetail(courseId);
        }
    }

    /***
     * 请求课程详情
     */
    private void requestCourseDetail(final String courseId) {
        // The activity's simple class name is used as the request tag, and onDestroy cancels
        // requests by that same tag.
        ApiClient.getCourseDetail(courseId, new ResponseCallback() {
            @Override
            public void onResponse(ResponseWrapper rw) {
                if (rw == null) {
                    return;
                }
                if (ApiClient.handleResponseCode(rw)) {
                    // course is replaced even when the data is null, which leaves the screen as it
                    // was but turns the share, sign-up and renew actions into no-ops.
                    course = (CourseDetailEntity) rw.getData();
                    if (course != null) {
                        //课程名
                        tvCourseName.setText(course.getCourse_title());
                        //副标题
                        tvCourseSubtitle.setText(course.getCourse_subtitle());
                        //更新按钮文字
                        detailsPopup.setApplyConfirmText(course.isRenew() ? "续费学习" : "确定");
                        // The label set here is the exact text onViewClicked later compares with
                        // to choose between the study screen and the popup.
                        updateSignUpButton(course.getClass_pack());
                        //获取当前课程所有班级优惠券
                        loadClassCoupons(course.getClass_pack());
                        //设置到课程目录中
                        ((CourseDetailsCatalogFragment)tabs.get(1).getFragment()).setCourseDetail(course);
                        //设置到课程介绍中
                        ((CourseDetailsIntroduceFragment)tabs.get(0).getFragment()).showIntroduce(courseId,course.getCourse_core());
                    }
                } else {
                    if (rw != null) {
                        ToastUtil.show(rw.getMsg());
                    }
                }
            }
        }, CourseDetailsActivity.class.getSimpleName());
    }

    /***
     * 请求所有班级的优惠券
     * */
    private void loadClassCoupons(List<CourseDetailEntity.CourseClassPackBean> classPackBeans) {
        // A null or empty class pack list leaves classCouponMap empty.
        classCouponMap = new HashMap<>();
        // A new map is created before this check, so each course reply drops the coupons of the
        // previous one.
        if (classPackBeans != null && classPackBeans.size() > 0) {
            //获取各个班级的优惠券信息
            for (CourseDetailEntity.CourseClassPackBean entity : classPackBeans) {
                // A positive id starts a request that adds its key later; any other id gets a null
                // entry now, so it still counts toward the size check on sign-up.
                if (entity.getClass_id() > 0) {
                    requestClassCoupon(entity.getClass_id());
                } else {
                    classCouponMap.put(entity.getClass_id(), null);
                }
            }
        }
    }

    /***
     * 更新去上课按钮名称
     * */
    private void updateSignUpButton(List<CourseDetailEntity.CourseClassPackBean> classPackBeans) {
        //如果是续报课显示为“续费学习”， 如果没有购买过显示为 “立即报名"，如果已经购买过显示为 ”去上课“
        if (course != null && course.isRenew()) {
            // The renewal flag wins over the paid state of the packs.
            tvSignUp.setText("续费学习");
        } else if (classPackBeans != null && classPackBeans.size() > 0) {
            // The label becomes the go-to-class text only when every pack has is_paid equal to 1,
            // and the first unpaid pack stops the scan. For example, is_paid values 1, 0, 1 stop
            // at the second pack and give the sign-up-now text. A null or empty list on a
            // non-renewal course leaves the label unchanged.
            boolean joined = true;
            for (CourseDetailEntity.CourseClassPackBean classPackBean : classPackBeans) {
                if (classPackBean.getIs_paid() == 1) {
                    joined = true;
                } else {
                    joined = false;
                }
                if (!joined) {
                    break;
                }
            }
            if (joined) {
                tvSignUp.setText("去上课");
            } else {
                tvSignUp.setText("立即报名");
            }
        }
    }

    /***
     * 请求班级优惠券信息
     * */
    private void requestClassCoupon(final int classId) {
        // Ids of zero or less are never requested; loadClassCoupons has already given them a null
        // entry.
        if (classId > 0) {
            ApiClient.getClassCoupons(classId, new ResponseCallback() {
                @Override
                public void onResponse(ResponseWrapper rw) {
                    if (rw == null) {
                        return;
                    }
                    if (ApiClient.handleResponseCode(rw)) {
                        List<ClassCouponListEntity> entityList = (List<ClassCouponListEntity>) rw.getData();
                        // Whatever list the reply carries is stored, including null; either way
                        // the key now counts toward the size check.
                        classCouponMap.put(classId, entityList);
                    } else {
                        // A class without coupons still counts for sign-up.
                        classCouponMap.put(classId, null);
                        // A login-expired failure still stores the key but shows no toast.
                        if (rw.getCode() != ApiErrorCodes.LOGIN_EXPIRED_CODE) {
                            ToastUtil.show(rw.getMsg());
                        }
                    }
                }
            }, CourseDetailsActivity.class.getSimpleName());
        }
    }

    /***
     * 初始化tab标签页内容
     * */
    private void setupTabs() {
        // shareApi is obtained here, during initView, before any share action can run.
        shareApi = UMShareAPI.get(this);

        //tab标签构建
        tabs.add(new PageEntry(getString(R.string.study_studying), TAB_INTRODUCE));
        tabs.add(new PageEntry(getString(R.string.study_can_renew), TAB_CATALOG));

        //设置适配器
        tabAdapter = new DetailPagerAdapter(getSupportFragmentManager(), tabs);
        viewPager.setAdapter(tabAdapter);
        // This listener and the radio listener below keep the pager and the radio group in step in
        // both directions.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            /***
             * 切换tab， 同步切换Checked
             * */
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //tab切换
        radioGroupCourse.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves the pager where it is.
                switch (checkedId) {
                    case R.id.rb_course_introduce:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_course_catalog:
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        });
    }

    /***
     * tab选中
     * */
    private void selectTab(int index) {
        // An index other than 0 or 1 leaves the radio group unchanged.
        switch (index) {
            case 0:
                radioGroupCourse.check(R.id.rb_course_introduce);
                break;
            case 1:
                radioGroupCourse.check(R.id.rb_course_catalog);
                break;
        }
    }

    /**
     * Events are delivered on the main thread because the handlers touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessageEvent(EventMessage event) {
        switch (event.getCode()) {
            // Codes 1000 and 2002 both reload the course, which also rebuilds classCouponMap and
            // sends the coupon requests again.
            case 1000:
                requestCourse();
                break;
            case 2002:
                requestCourse();
                break;
            //切换目录
            case 4000:
                // selectTab also runs so that the radio button matches the catalog page.
                viewPager.setCurrentItem(1);
                selectTab(1);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessageEvent(CartItem event) {
        // An event with an empty name is ignored. Otherwise its name becomes the pending coupon
        // code, and its count and price go to the popup.
        if (event != null && !TextUtils.isEmpty(event.getName())) {
            pendingCode = event.getName();
            if (detailsPopup != null) {
                detailsPopup.showCouponReduce(event.getCount(), event.getPrice());
            }
        }
    }

    @OnClick({R.id.tv_sign_up, R.id.iv_finish, R.id.iv_course_details_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //操作：分享课程
            case R.id.iv_course_details_share:
                // The dialog and its listener are set up once and reused on later taps.
                if(shareDialog == null){
                    shareDialog = new ShareDialog(this);
                    shareDialog.setActionListener(shareListener);
                }
                shareDialog.show();
                break;
            //操作：finish当前页面
            case R.id.iv_finish:
                finish();
                break;
            //操作：去上课
            case R.id.tv_sign_up:
                if (UserSession.getInstance().isLoggedIn()) {
                    // The popup opens only after the user is logged in and a coupon response has
                    // arrived for every class pack, that is, map size equals pack count. Until
                    // then, or with no pack list, the tap does nothing.
                    if (course != null && course.getClass_pack() != null && classCouponMap.size() == course.getClass_pack().size()) {
                        // bindData runs on every counted tap before the branch, so
                        // getSelectedClassPack reads from the popup that was just bound.
                        detailsPopup.bindData(course, classCouponMap, this);
                        // The go-to-class label opens StudyDetailActivity for the popup's selected
                        // pack instead of showing the popup; a null pack does nothing.
                        if (tvSignUp != null && tvSignUp.getText().toString().equals("去上课")) {
                            CourseDetailEntity.CourseClassPackBean classPackBean = getSelectedClassPack();
                            if (classPackBean != null) {
                                UserStudyingEntity entity = new UserStudyingEntity();
                                entity.setStudyEntity(classPackBean.getClass_id(), classPackBean.getStudy_url(), classPackBean.getTitle());
                                StudyDetailActivity.start(this, entity);
                            }
                        } else {
                            // Once shown, the popup is hidden again by the back key in onKeyDown.
                            detailsPopup.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A user who is not logged in is sent to MainActivity instead.
                    MainActivity.start(this);
                }
                break;
        }
    }

    /***
     * 显示续费dialog
     * */
    private void showRenewalDialog() {
        // Any previous dialog is dismissed first, so at most one is showing.
        if (renewalDialog != null) {
            renewalDialog.dismiss();
        }
        // With no renewal details, nothing new is shown, and the previous dialog has already been
        // dismissed.
        if (course != null && course.getRenew_detail() != null && course.getRenew_detail().size() > 0) {
            renewalDialog = new CourseRenewDialog(this);
            renewalDialog.setListener(new CourseRenewDialog.OnRenewPickListener() {
                @Override
                public void onRenewPicked(CourseDetailEntity.RenewDetail detail) {
                    // The picked duration (time) is sent for the renewal, and only positive
                    // values are sent.
                    if (detail != null && detail.getTime() > 0) {
                        requestRenewal(String.valueOf(detail.getTime()));
                    }
                }
            });
            renewalDialog.setRenewDetails(course.getRenew_detail());
            renewalDialog.show();
        }
    }

    /***
     * 请求报名
     * */
    private void requestClassApply() {
        //报名
        if (!TextUtils.isEmpty(selectedClassId)) {
            ApiClient.applyClass(selectedClassId, pendingCode, new ResponseCallback() {
                @Override
                public void onResponse(ResponseWrapper rw) {
                    // On success, ApplyEntity data with a non-empty term_type counts as complete;
                    // otherwise the order screen opens.
                    if (ApiClient.handleResponseCode(rw)) {
                        ClassApplyEntity applyEntity = (ClassApplyEntity) rw.getData();
                        if (applyEntity != null) {
                            CourseDetailEntity.CourseClassPackBean classPackBean = getSelectedClassPack();
                            if (classPackBean != null) {
                                UserStudyingEntity entity = new UserStudyingEntity();
                                entity.setStudyEntity(classPackBean.getClass_id(), classPackBean.getStudy_url(), classPackBean.getTitle());
                                // A non-empty term_type switches the label to go-to-class, hides
                                // the popup and opens the study screen. An empty one opens
                                // OrderClearActivity with the order number, price and stage price.
                                if (!TextUtils.isEmpty(applyEntity.getTerm_type())) {
                                    if (tvSignUp != null) {
                                        tvSignUp.setText("去上课");
                                    }
                                    if (detailsPopup != null) {
                                        detailsPopup.setVisibility(View.GONE);
                                    }
                                    StudyDetailActivity.start(CourseDetailsActivity.this, entity);
                                } else {
                                    OrderClearActivity.start(CourseDetailsActivity.this, applyEntity.getOrder_sn(), applyEntity.getPrice(), applyEntity.getStage_price(), entity);
                                }
                            }
                        } else {
                            // A successful response without data still shows the server message.
                            ToastUtil.show(rw.getMsg());
                        }
                    } else {
                        if (rw != null) {
                            ToastUtil.show(rw.getMsg());
                        }
                    }
                }
            }, CourseDetailsActivity.class.getSimpleName());
        }
    }

    /***
     * 请求续费
     * */
    private void requestRenewal(String time) {
        // Nothing is sent without a course id and a non-empty time.
        if (!TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(time)) {
            ApiClient.renewClass(courseId, time, new ResponseCallback() {
                @Override
                public void onResponse(ResponseWrapper rw) {
                    if (ApiClient.handleResponseCode(rw)) {
                        ClassRenewalEntity classRenewalEntity = (ClassRenewalEntity) rw.getData();
                        if (classRenewalEntity != null) {
                            // The study entry handed to the order screen comes from the popup's
                            // selected pack; without one, nothing opens after the renewal order is
                            // created.
                            CourseDetailEntity.CourseClassPackBean classPackBean = getSelectedClassPack();
                            if (classPackBean != null) {
                                UserStudyingEntity entity = new UserStudyingEntity();
                                entity.setStudyEntity(classPackBean.getClass_id(), classPackBean.getStudy_url(), classPackBean.getTitle());
                                OrderClearActivity.start(CourseDetailsActivity.this, classRenewalEntity.getOrder_sn(), classRenewalEntity.getPrice(), classRenewalEntity.getStage_price(), entity);
                            }
                        }
                    } else {
                        if (rw != null) {
                            ToastUtil.show(rw.getMsg());
                        }
                    }

                }
            }, CourseDetailsActivity.class.getSimpleName());
        }
    }

    private CourseDetailEntity.CourseClassPackBean getSelectedClassPack() {
        // Returns null when the popup is not bound, and every caller skips its follow-up step in
        // that case.
        return detailsPopup != null ? detailsPopup.getClassPackBean() : null;
    }

    /***
     * 确认报名或续费回调
     * */
    @Override
    public void onApplyConfirmed(String code, boolean applied) {
        // On a renewal course, code and applied are ignored and the renewal dialog opens instead
        // of an apply request.
        if (course != null && course.isRenew()) {
            //续费
            showRenewalDialog();
        } else {
            //报名
            if (applied) {
                // An unapplied coupon keeps the previous pendingCode, including one set by a
                // CartItem event for this pack.
                pendingCode = code;
            }
            requestClassApply();
        }
    }

    /***
     * 班级变更回调
     * */
    @Override
    public void onClassChanged(int classId, boolean free) {
        // The id is kept as a string for the apply request; for example, 42 is stored as "42".
        selectedClassId = String.valueOf(classId);
        selectedClassFree = free;
        // A new pack starts with no coupon.
        pendingCode = "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the popup open only hides the popup and consumes the key; any other case falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && detailsPopup != null && detailsPopup.getVisibility() == View.VISIBLE) {
            detailsPopup.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // This matches the register call in initView.
        EventBus.getDefault().unregister(this);
        /**
         * 释放分享资源
         * */
        UMShareAPI.get(this).release();
        // The course, coupon, apply and renewal requests all use this tag, so all of those still
        // in flight are cancelled.
        RequestManager.cancelRequests(CourseDetailsActivity.class.getSimpleName());
        super.onDestroy();
    }

}
