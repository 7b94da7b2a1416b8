/*
 * Runs checkout for one order, whose number, price, installment amount and studying entity arrive
 * as intent extras. A tap on the pay button maps the checked method to a driver, asks the server
 * for a pay string and hands it to the WeChat or Alipay SDK. A background loop then checks the
 * order's pay status every three seconds; an Alipay result or a 2001 event also triggers a check.
 * A confirmed payment disables the button, stops the loop and opens the study detail page.
 * Destroying the page stops polling and cancels requests tagged with the class's simple name.
 */
package com.melmedor.study.module.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.melmedor.datarequest.manager.RequestManager;
import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.study.R;
import com.melmedor.study.base.SBaseActivity;
import com.melmedor.study.event.EventMessage;
import com.melmedor.study.module.course.entity.AliPayResult;
import com.melmedor.study.module.course.entity.OrderGoPayEntity;
import com.melmedor.study.module.course.entity.PaySuccessEntity;
import com.melmedor.study.module.course.entity.WXPayInfo;
import com.melmedor.study.module.study.detail.StudyDetailActivity;
import com.melmedor.study.module.study.entity.UserStudyingEntity;
import com.melmedor.study.net.ApiClient;
import com.melmedor.study.tool.WXPayHelper;
import com.melmedor.util.ToastUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//订单结算页
public class OrderClearActivity extends SBaseActivity {

    @Bind(R.id.tv_payment_amount)
    TextView tvPaymentAmount;
    @Bind(R.id.rb_wechat)
    RadioButton rbWechat;
    @Bind(R.id.rb_alipay)
    RadioButton rbAlipay;
    @Bind(R.id.rb_huabei)
    RadioButton rbHuabei;
    @Bind(R.id.rg_apply)
    RadioGroup rgApply;
    @Bind(R.id.tv_payment)
    TextView tvPayment;

    /**
     * Intent extra keys. start writes them and initView reads them back, so both must keep using
     * these constants.
     */
    private static final String USER_STUDYING_ENTITY_KEY = "UserStudyingEntity";
    private static final String PRICE_KEY = "price";
    private static final String ORDER_SN_KEY = "order_sn";
    private static final String STAGE_PRICE_KEY = "stage_price";

    /**
     * Message code that marks Alipay results posted to payHandler.
     */
    private static final int MSG_ALI_PAY = 291;

    private String orderSn;
    private String price;
    /**
     * Installment amount; only a positive value makes the installment option visible and labelled.
     */
    private double stagePrice;
    private UserStudyingEntity studyingEntity;

    /**
     * Written by the main thread and the poll thread, hence volatile; clearing it ends the poll
     * loop after its current sleep.
     */
    private volatile boolean isPolling = false;  //是否正在轮询
    /**
     * Counts queries in the current loop; reset on each start.
     */
    private int pollCount = 0;         //轮询次数

    @Override
    protected int initBaseViews() {
        return R.layout.activity_order_clear;
    }

    /**
     * Does nothing for a null context; otherwise passes all four values as extras, with the entity
     * sent as a Serializable.
     */
    public static void start(Context context, String orderSN, String price, double stagePrice, UserStudyingEntity studyingEntity) {
        if (context != null) {
            Intent intent = new Intent(context, OrderClearActivity.class);
            intent.putExtra(ORDER_SN_KEY, orderSN);
            intent.putExtra(PRICE_KEY, price);
            intent.putExtra(STAGE_PRICE_KEY, stagePrice);
            intent.putExtra(USER_STUDYING_ENTITY_KEY, studyingEntity);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        titleBar.setTitle("订单结算");
        // Registered here and unregistered in onDestroy, so 2001 events reach the page only while
        // it exists.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        // Missing extras leave the fields null or zero; a null order number later makes both goPay
        // and queryPayStatus return at once.
        if (intent.hasExtra(ORDER_SN_KEY)) {
            orderSn = intent.getStringExtra(ORDER_SN_KEY);
        }
        if (intent.hasExtra(PRICE_KEY)) {
            price = intent.getStringExtra(PRICE_KEY);
        }
        if (intent.hasExtra(STAGE_PRICE_KEY)) {
            stagePrice = intent.getDoubleExtra(STAGE_PRICE_KEY, 0);
        }
        if (intent.hasExtra(USER_STUDYING_ENTITY_KEY)) {
            studyingEntity = (UserStudyingEntity) intent.getSerializableExtra(USER_STUDYING_ENTITY_KEY);
        }

        // An empty price leaves the amount text as the layout defines it.
        if (!TextUtils.isEmpty(price)) {
            tvPaymentAmount.setText("¥" + price);
        }

        if (stagePrice > 0) {
            String huabeiStr = "花呗分期（￥" + stagePrice + "* 6期）";
            SpannableString spannableString= new SpannableString(huabeiStr);
            rbHuabei.setVisibility(View.VISIBLE);
            // The span runs from index 5, the yuan sign after the opening bracket, to just before
            // the closing bracket; for 100.0 the label is "花呗分期（￥100.0* 6期）" and "￥100.0* 6期" is
            // coloured.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#DD5E6E")), 5, huabeiStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rbHuabei.setText(spannableString);
        }
    }

    @OnClick(R.id.tv_payment)
    public void onViewClicked() {
        String driver = "";
        String periods = "";
        // With nothing checked the driver stays empty and goPay does nothing; the installment
        // choice uses the Alipay driver with six periods.
        if (rgApply.getCheckedRadioButtonId() == rbWechat.getId()) {
            driver = "weChat";
        } else if (rgApply.getCheckedRadioButtonId() == rbAlipay.getId()) {
            driver = "alipay";
        } else if (rgApply.getCheckedRadioButtonId() == rbHuabei.getId()) {
            driver = "alipay";
            periods = "6";
        }
        goPay(driver, periods);
    }

    private void goPay(String driver, String periods) {
        // Needs both a driver and an order number; without them no request is sent and no loading
        // indicator appears.
        if (TextUtils.isEmpty(driver) ||
                TextUtils.isEmpty(orderSn)) {
            return;
        }
        showLoading();
        // The request is tagged with the class's simple name so onDestroy can cancel it.
        ApiClient.goPay(driver, orderSn, periods, new ResponseCallback() {
            @Override
            public void onResponse(ResponseWrapper response) {
                hideLoading();
                if (ApiClient.handleResponseCode(response)) {
                    OrderGoPayEntity entity = (OrderGoPayEntity) response.getData();
                    if (entity != null) {
                        // Any failure in parsing or launching, such as a null driver, lands in the
                        // catch and skips polling.
                        try {
                            // The driver in the server's reply, not the one requested, chooses the
                            // SDK.
                            if (entity.getDriver().equals("weChat")) {
                                //微信支付
                                WXPayInfo payInfo = JSON.parseObject(entity.getPay_str(), WXPayInfo.class);
                                WXPayHelper.sendPayRequest(OrderClearActivity.this, payInfo);
                            } else if (entity.getDriver().equals("alipay")) {
                                //支付宝支付
                                startAliPay(entity.getPay_str());
                            }
                            //开始轮询支付结果
                            startPolling();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (response != null) {
                    // Code 70005 starts polling without launching a payment; any other failure
                    // shows the server's message.
                    if (response.getCode() == 70005) {
                        //开始轮询支付结果
                        startPolling();
                    } else {
                        ToastUtil.show(response.getMsg());
                    }
                }
            }
        }, OrderClearActivity.class.getSimpleName());
    }

    /**
     * A second call while polling does nothing, so only one poll loop runs. Each start runs a new
     * thread with a fresh count; none starts once the page is destroyed.
     */
    private void startPolling() {
        if (!isPolling && !isDestroyed()) {
            isPolling = true;
            pollCount = 0;
            pollThread = new Thread(pollTask);
            pollThread.start();
        }
    }

    /**
     * Runs on the main thread; only code 2001 is acted on and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessageEvent(EventMessage event) {
        switch (event.getCode()) {
            case 2001:
                //查询支付结果
                queryPayStatus();
                break;
        }
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on its own thread and its result map
     * goes back through payHandler. An empty pay string launches nothing, while the caller still
     * starts polling.
     */
    private void startAliPay(final String orderInfo) {
        // 在子线程中调起支付宝支付
        if (!TextUtils.isEmpty(orderInfo)) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(OrderClearActivity.this);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    // 把支付结果发送到主线程处理
                    Message msg = new Message();
                    msg.what = MSG_ALI_PAY;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * Created with the default constructor while the activity is constructed, so it handles
     * messages on the main thread, where the toasts and queryPayStatus run.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ALI_PAY: {
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    // Only 9000 leads to a status check; 6001 and 8000 show fixed notices, and
                    // other statuses show the memo from the result.
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (resultStatus.equals("9000")) {
                        //支付宝支付成功，查询支付结果
                        queryPayStatus();
                    } else if (resultStatus.equals("6001")) {
                        // 用户取消支付
                        ToastUtil.show("支付取消");
                    } else if (resultStatus.equals("8000")) {
                        ToastUtil.show("支付结果确认中");
                    } else {
                        // 其他值显示返回的错误信息
                        ToastUtil.show(payResult.getMemo());
                    }
                    break;
                }
            }
        }
    };

    /**
     * Can run on the main thread or the poll thread; without an order number it sends nothing.
     */
    private void queryPayStatus() {
        if (TextUtils.isEmpty(orderSn)) {
            return;
        }
        ApiClient.checkPaySuccess(orderSn, new ResponseCallback() {
            @Override
            public void onResponse(ResponseWrapper response) {
                if (ApiClient.handleResponseCode(response)) {
                    PaySuccessEntity entity = (PaySuccessEntity) response.getData();
                    // Replies for another order number are ignored, and so is a reply whose
                    // success flag is not 1, which leaves polling running.
                    if (entity != null && entity.getOrder_sn().equals(orderSn)) {
                        if (entity.getIs_pay_success() == 1) {
                            //已经购买不能再付款了，该按钮不可用
                            tvPayment.setText("已经购买");
                            tvPayment.setClickable(false);
                            //停止轮询，转到课程详情页面
                            isPolling = false;
                            // Polling stops even with no studying entity, but then no detail page
                            // opens and no 2002 event is posted.
                            if (studyingEntity != null) {
                                StudyDetailActivity.start(OrderClearActivity.this, studyingEntity, true);
                                EventBus.getDefault().post(new EventMessage(2002));
                            }
                        }
                    }
                } else if (response != null) {
                    // Code 10203 calls startPolling, which does nothing while a loop is already
                    // running; code 70003 stops polling and closes the page; other codes are
                    // ignored.
                    if (response.getCode() == 10203) {
                        //继续轮询
                        startPolling();
                    } else if (response.getCode() == 70003) {
                        //停止轮询并关闭页面
                        isPolling = false;
                        finish();
                    }
                }
            }
        }, OrderClearActivity.class.getSimpleName());
    }

    /**
     * Set by startPolling, then interrupted and cleared in onDestroy.
     */
    private Thread pollThread;
    /**
     * Each pass queries, counts and sleeps three seconds before checking the cap, so the loop
     * stops after the 301st query, roughly 903 seconds after it began. An interrupt only cuts the
     * sleep short; the loop keeps going until isPolling is false.
     */
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            while (isPolling) {
                try {
                    queryPayStatus();
                    pollCount ++;
                    Thread.sleep(3 * 1000);
                    if (pollCount > 300) {
                        //轮询15分钟后结束
                        isPolling = false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Interrupting wakes the poll thread from its sleep, and clearing the flag makes it leave
        // the loop.
        if (pollThread != null) {
            pollThread.interrupt();
            isPolling = false;
            pollThread = null;
        }
        // Cancels pending goPay and status requests by the tag they were sent with.
        RequestManager.cancelRequests(OrderClearActivity.class.getSimpleName());
        super.onDestroy();
    }
}
