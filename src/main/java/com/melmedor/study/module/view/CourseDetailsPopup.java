/*
 * A panel over a background that lets the user pick a class pack, see its price and remaining
 * seats, use a coupon or coupon code, and confirm. bindData fills the pack list and selects the
 * first pack. selectClassPack then clears the coupon state, reports the change through
 * OnApplyListener, and fills in the price, coupon row, seat count and confirm label. A coupon list
 * is passed as JSON to CourseCouponActivity, and showCouponReduce displays a discount passed in
 * from outside. A typed code is checked by ApiClient.getCouponAvailable in applyCoupon. Confirm
 * either opens StudyDetailActivity or passes the code and applied flag to the listener.
 */
package com.melmedor.study.module.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.study.R;
import com.melmedor.study.module.course.CourseCouponActivity;
import com.melmedor.study.module.course.detail.CourseDetailsActivity;
import com.melmedor.study.module.course.detail.CoursePackAdapter;
import com.melmedor.study.module.course.entity.CouponAvailableEntity;
import com.melmedor.study.module.course.entity.CourseDetailEntity;
import com.melmedor.study.module.mine.entity.ClassCouponListEntity;
import com.melmedor.study.module.study.detail.StudyDetailActivity;
import com.melmedor.study.module.study.entity.UserStudyingEntity;
import com.melmedor.study.net.ApiClient;
import com.melmedor.study.view.SpaceItemDecoration;
import com.melmedor.util.DensityUtil;
import com.melmedor.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class CourseDetailsPopup extends RelativeLayout {

    /**
     * These fields are filled by ButterKnife.bind in initView and set to null by unbind, which is
     * why later methods null-check them.
     */
    @Bind(R.id.tv_course_price) TextView tvCoursePrice;
    @Bind(R.id.rv_apply_view) RecyclerView rvApplyView;
    @Bind(R.id.tv_coupon_reduce) TextView tvCouponReduce;
    @Bind(R.id.tv_use_coupon) TextView tvUseCoupon;
    @Bind(R.id.rl_use_coupon) RelativeLayout rlUseCoupon;
    @Bind(R.id.rl_use_coupon_code) RelativeLayout rlUseCouponCode;
    @Bind(R.id.tv_use_coupon_code) TextView tvUseCouponCode;
    @Bind(R.id.ll_course_coupon) LinearLayout llCourseCoupon;
    @Bind(R.id.tv_apply_confirm) TextView tvApplyConfirm;
    @Bind(R.id.ll_content_container) LinearLayout llContentContainer;
    @Bind(R.id.rl_root_view) RelativeLayout rlRootView;
    @Bind(R.id.tv_remain_number) TextView tvRemainNumber;
    @Bind(R.id.view_line) View viewLine;
    private Context context;
    private OnApplyListener applyListener;
    /**
     * Holds the last code the server accepted in applyCoupon; it is empty when there is none and
     * after any pack change.
     */
    private String couponCode = "";
    /**
     * Becomes true only after a code is validated; a pack change or opening the coupon list sets
     * it back to false.
     */
    private boolean couponApplied = false;
    /**
     * Copied from the selected pack; classId stays 0 until a pack is selected, and the classId > 0
     * guards then block coupon lookups and code checks.
     */
    private double classPrice;
    private int classId;
    private CoursePackAdapter classPackAdapter;
    /**
     * Supplied by bindData and looked up by classId, both to count coupons and to build the list
     * sent to CourseCouponActivity.
     */
    private HashMap<Integer, List<ClassCouponListEntity>> couponsByClassId;
    private CourseDetailEntity.CourseClassPackBean selectedClassPack;

    public CourseDetailsPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    public CourseDetailsPopup(Context context) {
        this(context, null);
    }

    public CourseDetailsPopup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns null until bindData has selected a pack.
     */
    public CourseDetailEntity.CourseClassPackBean getClassPackBean() {
        return selectedClassPack;
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_course_apply_view, this);
        // inflate with this as root returns this, so ButterKnife binds the fields of this popup.
        ButterKnife.bind(view);

        // Touches that reach the background hide the whole popup; returning true consumes the
        // event.
        rlRootView.setOnTouchListener(new View.OnTouchListener() {//点击背景关闭
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setVisibility(View.GONE);
                return true;
            }
        });

        // The content panel consumes every touch, so taps inside it never fall through to the
        // background and close the popup.
        llContentContainer.setOnTouchListener(new View.OnTouchListener() {//点击内容不处理
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        classPackAdapter = new CoursePackAdapter(context);
        rvApplyView.setLayoutManager(new LinearLayoutManager(context));
        HashMap<String, Integer> spaceMap = new HashMap<>();
        // Adds an 8dp gap below each pack row, under the key that SpaceItemDecoration is given.
        spaceMap.put("bottom_decoration", DensityUtil.dpToPx(8f));
        rvApplyView.addItemDecoration(new SpaceItemDecoration(spaceMap));
        rvApplyView.setAdapter(classPackAdapter);
        // A tapped pack becomes the selection and reruns all the price and coupon updates.
        classPackAdapter.setOnPackClickListener(new CoursePackAdapter.OnPackClickListener() {
            @Override
            public void onPackClick(CourseDetailEntity.CourseClassPackBean bean) {
                selectClassPack(bean);
            }
        });
    }

    /**
     * 绑定数据
     *
     * @param couponsByClassId key class id, value coupon list
     */
    public void bindData(CourseDetailEntity entity, HashMap<Integer, List<ClassCouponListEntity>> couponsByClassId, OnApplyListener listener) {
        // The listener and map are stored before selectClassPack runs, because it calls
        // onClassChanged and updateCouponText, which use them.
        applyListener = listener;
        this.couponsByClassId = couponsByClassId;
        if (entity != null && entity.getClass_pack() != null && entity.getClass_pack().size() > 0) { //默认选择第一个,并显示班型列表和分割线
            classPackAdapter.setPacks(entity.getClass_pack());
            rvApplyView.setVisibility(VISIBLE);
            viewLine.setVisibility(VISIBLE);
            // renew must be set before selectClassPack, because it decides the confirm label for
            // paid packs.
            renew = entity.isRenew();
            selectClassPack(entity.getClass_pack().get(0));
        } else {
            rvApplyView.setVisibility(GONE);
            viewLine.setVisibility(GONE);
        }
    }

    public void setApplyConfirmText(String text) {
        // Empty text is ignored. onViewClicked compares this label's text, so setting the study
        // label here also makes the button open StudyDetailActivity.
        if (!TextUtils.isEmpty(text) && tvApplyConfirm != null)
            tvApplyConfirm.setText(text);
    }

    @OnClick({R.id.rl_use_coupon, R.id.rl_use_coupon_code, R.id.tv_apply_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_use_coupon:
                // Nothing happens until a pack with a positive id has been selected.
                if (classId > 0) {
                    List<ClassCouponListEntity> couponList = couponsByClassId.get(classId);
                    if (couponList != null && couponList.size() > 0) {
                        try {
                            // The list is sent as a JSON string. If serializing or starting the
                            // activity fails, the error is printed and couponApplied keeps its old
                            // value.
                            String jsonCouponList = JSON.toJSONString(couponList);
                            CourseCouponActivity.start(context,jsonCouponList);
                            couponApplied = false;//点击使用优惠券之后对之前的coupon优惠减免置为无效
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.show("暂无可用优惠券");
                    }
                }
                break;
            case R.id.rl_use_coupon_code:
                showCouponDialog();
                break;
            case R.id.tv_apply_confirm:
                // The label decides the action. The text that selectClassPack sets for a paid pack
                // without renew opens the selected pack's study page; any other label passes the
                // current code and flag to the listener.
                if (tvApplyConfirm != null && tvApplyConfirm.getText().toString().equals("去上课")) { //跳转到播放课程界面
                    if(selectedClassPack != null) {
                        UserStudyingEntity entity = new UserStudyingEntity();
                        entity.setStudyEntity(selectedClassPack.getClass_id(),selectedClassPack.getStudy_url(),selectedClassPack.getTitle());
                        StudyDetailActivity.start(context, entity);
                    }
                } else if(applyListener != null) {
                    applyListener.onApplyConfirmed(couponCode,couponApplied);
                }
                break;
        }
    }

    /**
     * Keeps the last dialog shown, so showCouponDialog can dismiss it before making a new one;
     * renew comes from entity.isRenew in bindData.
     */
    private CouponCodeDialog couponDialog;
    private boolean renew = false;

    private void showCouponDialog() {
        // The earlier dialog is dismissed first, so at most one code dialog is open at a time.
        if (couponDialog != null)
            couponDialog.dismiss();
        couponDialog = new CouponCodeDialog(context, new CouponCodeDialog.OnCouponConfirmListener() {
            @Override
            public void onCodeConfirmed(String code) {
                // Empty codes are dropped without sending a request.
                if (!TextUtils.isEmpty(code))
                    applyCoupon(code);
            }
        });
        couponDialog.show();
    }

    /**
     * 选择一个班型之后,显示课程价格、优惠券和剩余名额等
     */
    private void selectClassPack(CourseDetailEntity.CourseClassPackBean classPack) {
        if (classPack != null) {
            selectedClassPack = classPack;
            // Clears any previous coupon, its highlight and discount so they never carry over to
            // another pack.
            couponCode = "";
            couponApplied = false;
            resetCouponViews();
            // The listener is told before the price views change; free is true only when getFree()
            // returns exactly 1.
            if(applyListener != null)
                applyListener.onClassChanged(classPack.getClass_id(),classPack.getFree() == 1);
            classId = classPack.getClass_id();
            classPrice = classPack.getClass_price();
            // A price above zero shows the price and, when is_coupon > 0, the coupon row with its
            // count. Zero or less shows the limited-free label and hides the coupon row.
            if (classPrice > 0) {
                tvCoursePrice.setText(String.format("¥%d", classPack.getClass_price()));
                if (classPack.getIs_coupon() > 0) {
                    llCourseCoupon.setVisibility(View.VISIBLE);
                    updateCouponText();
                } else {
                    llCourseCoupon.setVisibility(View.GONE);
                }
            } else { //限时免费
                tvCoursePrice.setText("限时免费");
                llCourseCoupon.setVisibility(View.GONE);
            }
            // Only -1 hides the seat count; any other value, including 0, is shown, so 5 gives a
            // label ending in 5 and the unit.
            if (classPack.getRemain_number() == -1) {
                tvRemainNumber.setVisibility(GONE);
            } else {
                tvRemainNumber.setVisibility(VISIBLE);
                tvRemainNumber.setText("剩余名额：" + classPack.getRemain_number() + "个");
            }
            if (tvApplyConfirm != null) {
                // Paid (is_paid == 1) with renew gets the renew label. Paid without renew gets the
                // label that onViewClicked turns into a study shortcut. Unpaid gets the plain
                // confirm label.
                if (classPack.getIs_paid() == 1) {
                    if (renew) {
                        tvApplyConfirm.setText("续费学习");
                    } else {
                        tvApplyConfirm.setText("去上课");
                    }
                } else {
                    tvApplyConfirm.setText("确认");
                }
            }
        }
    }

    private void applyCoupon(final String couponCode) {
        // A non-empty code and a selected pack are both needed; otherwise no request is sent.
        if (!TextUtils.isEmpty(couponCode) && classId > 0) {
            // The reply arrives in the callback below. The last argument passes
            // CourseDetailsActivity's simple name to ApiClient.
            ApiClient.getCouponAvailable(classId, couponCode, new ResponseCallback() {
                @Override
                public void onResponse(ResponseWrapper response) {
                    if (ApiClient.handleResponseCode(response)) {//优惠码有效
                        if (rlUseCouponCode != null)
                            rlUseCouponCode.setBackgroundResource(R.drawable.shape_radius_4_frame_blue_btn);
                        CouponAvailableEntity couponAvailable = (CouponAvailableEntity) response.getData();
                        if (couponAvailable != null) {
                            // The parameter hides the field of the same name, so the field is
                            // reached through CourseDetailsPopup.this.
                            CourseDetailsPopup.this.couponCode = couponCode;
                            couponApplied = true;
                            // resetCouponViews greys both coupon buttons and hides the discount,
                            // and updateCouponText restores the coupon count. The discount is then
                            // shown and the code button turned blue, so only the code button ends
                            // up highlighted.
                            resetCouponViews();//重置优惠券相关界面
                            updateCouponText();
                            tvCouponReduce.setVisibility(View.VISIBLE);
                            tvCouponReduce.setText("已优惠" + couponAvailable.getCoupon_reduce() + "元");
                            //更改样式
                            if(rlUseCouponCode != null)
                                rlUseCouponCode.setBackgroundResource(R.drawable.shape_radius_4_frame_blue_btn);
                            if(tvUseCouponCode != null)
                                tvUseCouponCode.setTextColor(getResources().getColor(R.color.color_55B6DA));
                        }
                    } else {
                        // On failure the server message is shown, and the earlier code and flag
                        // stay unchanged.
                        if (response != null)
                            ToastUtil.show(response.getMsg());
                    }
                }
            }, CourseDetailsActivity.class.getSimpleName());
        }
    }

    private void updateCouponText() {
        // Without a selected pack the coupon label is left as it is.
        if (classId > 0) {
            List<ClassCouponListEntity> couponList = couponsByClassId.get(classId);
            if (couponList != null) {
                // With 3 coupons the text ends in a bracketed count of 3. The span from index 5 to
                // the end colors everything after the five-character prefix, that is the bracketed
                // count, in #DD5E6E.
                String couponText = "使用优惠券（有" + couponList.size() + "张可用）";
                SpannableString spannableString = new SpannableString(couponText);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#DD5E6E"));
                spannableString.setSpan(span, 5, couponText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvUseCoupon.setText(spannableString);
            } else {
                // A class with no map entry gets the plain label; an empty list still gets the
                // counted text, with 0.
                tvUseCoupon.setText("使用优惠券");
            }
        }
    }

    /**
     * 优惠详情回馈
     *
     * @param couponType 优惠券打折类型
     * @param couponReduce 折扣或减免金额
     */
    public void showCouponReduce(int couponType, double couponReduce) {
        // Highlights the coupon-list button and resets its label; couponCode and couponApplied are
        // not touched.
        if(rlUseCoupon != null) {
            rlUseCoupon.setBackgroundResource(R.drawable.shape_radius_4_frame_blue_btn);
        }
        if(tvUseCoupon != null) {
            tvUseCoupon.setTextColor(getResources().getColor(R.color.color_55B6DA));
            tvUseCoupon.setText("使用优惠券");
        }
        // For type 2, couponReduce is read as a rate out of ten. With 8 and classPrice 200,
        // discount is 0.8, and the shown saving is (1 - 0.8) × 200 = 40.00.
        if (couponType == 2) { //打折
            double discount = couponReduce/10;
            if(tvCouponReduce != null) {
                tvCouponReduce.setVisibility(View.VISIBLE);
                double reduce = (1 - discount) * classPrice;
                tvCouponReduce.setText("已优惠" + String.format("%.2f", reduce) + "元");
            }
        } else {//不打折
            // Any other type shows the amount as given; a double such as 15 prints as 15.0.
            if(tvCouponReduce != null) {
                tvCouponReduce.setVisibility(View.VISIBLE);
                tvCouponReduce.setText("已优惠" + couponReduce + "元");
            }
        }
    }

    /**
     * 重置一些UI
     */
    private void resetCouponViews() {
        // Greys both coupon buttons and hides the discount; it runs on every pack change and
        // before a validated code is shown.
        if(rlUseCoupon != null) {
            rlUseCoupon.setBackgroundResource(R.drawable.shape_radius_4_frame_e1_btn);
        }
        if(tvUseCoupon != null) {
            tvUseCoupon.setTextColor(getResources().getColor(R.color.color_7f));
        }
        if(rlUseCouponCode != null) {
            rlUseCouponCode.setBackgroundResource(R.drawable.shape_radius_4_frame_e1_btn);
        }
        if(tvUseCouponCode != null) {
            tvUseCouponCode.setTextColor(getResources().getColor(R.color.color_7f));
        }
        if(tvCouponReduce != null) {
            tvCouponReduce.setVisibility(View.GONE);
        }
    }

    /**
     * onClassChanged gets the new class id and whether free equals 1. onApplyConfirmed gets the
     * last validated code and the applied flag, which turns false once the coupon list is opened.
     */
    public interface OnApplyListener {
        /**
         * onClassChanged also fires for the automatic first-pack selection in bindData.
         */
        void onClassChanged(int classId ,boolean free);
        void onApplyConfirmed(String couponCode, boolean applied);
    }
}
