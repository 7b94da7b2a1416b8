/*
 * Relative endpoint paths that ApiClient hands to ApiRequests along with the base URL. Fixed
 * endpoints are constants, while endpoints keyed by a phone number, class id or page number are
 * built by plain string concatenation. None of the constants or built paths begins with a slash.
 */
package com.melmedor.study.net;

/**
 * Holds no state: every member is static, and each builder returns a new string on every call.
 */
public class ApiPaths {

    //获取短信验证码
    private static final String SMS_CODE_PATH_PREFIX = "verify_code/sms/";

    //验证码校验
    public static final String VERIFY_CODE_VALID_PATH = "verify_code/valid";

    //修改密码
    public static final String PASSWORD_PATH = "user/password";

    //登录
    public static final String LOGIN_PATH = "user/login";

    //换手机
    public static final String PHONE_PATH = "user/phone";

    //微信登录
    public static final String WECHAT_PATH = "weichat";

    //微信绑定
    public static final String WECHAT_BIND_PATH = "weichat/bind";

    //退出登录
    public static final String LOGOUT_PATH = "user/logout";

    //完善资料
    public static final String REGISTER_PATH = "user/register";

    //获取修改用户基本信息
    public static final String USER_BASE_PATH = "user/base";

    //获取是否绑定微信账号
    public static final String IS_BIND_WECHAT_PATH = "user/is_bind_wechat";

    //我的优惠券
    public static final String USER_COUPONS_PATH = "user/coupons";

    //优惠券
    public static final String COUPON_PATH = "coupon";

    //班次优惠券列表
    public static final String CLASS_COUPONS_LIST_PATH = "class/coupons/list";

    //解除微信绑定
    public static final String REMOVE_WECHAT_PATH = "user/remove_wechat";

    //校验用户是否存在
    public static final String IS_USER_PATH = "user/is_user";

    //置换密码
    public static final String REPLACE_PASSWORD_PATH = "user/password/replace";

    //课程列表
    public static final String COURSE_LIST_PATH = "course/list";

    //课程详情
    public static String courseDetailPath(String classId) {
        // Example: courseDetailPath("15") yields course/15/detail, with the id as the middle
        // segment.
        return "course/" + classId + "/detail";
    }

    //学习中的课程
    public static final String STUDYING_CLASS_LIST_PATH = "user/class/list/studying";

    //课程详情
    public static final String CLASS_DETAIL_PATH = "classv4/detail";

    //视频ID
    public static final String VIDEO_IDS_LIST_PATH = "video_ids/list";

    //视频详细
    public static final String VIDEO_CACHE_PATH = "video/cache";

    //申请课程
    public static final String CLASS_APPLY_PATH = "class/apply";

    //支付是否成功
    public static final String IS_PAY_SUCCESS_PATH = "order/is_pay_success";

    //去支付
    public static final String GO_PAY_PATH = "order/go_pay";

    //修改logo
    public static final String USER_LOGO_PATH = "user/logo";

    //获取短信验证码
    public static String smsCodePath(String phone) {
        // Appends the phone text unchanged after the prefix, so the last path segment is exactly
        // the string passed in.
        return SMS_CODE_PATH_PREFIX + phone;
    }

    /**
     * The private prefixes keep their trailing slash so that the page number lands in a path
     * segment of its own.
     */
    private static final String USER_ORDER_LIST_PATH_PREFIX = "user/order/list/";

    //我的订单列表
    public static String userOrderListPath(int page) {
        // Example: page 3 gives user/order/list/3. Concatenating an int writes it in decimal, with
        // a leading minus for negative pages.
        return USER_ORDER_LIST_PATH_PREFIX + page;
    }

    //续课中的课程列表
    private static final String RENEW_CLASS_LIST_PATH_PREFIX = "user/class/list/renew/";

    //续课中的课程列表
    public static String renewClassListPath(int page) {
        // Same page-suffix scheme as userOrderListPath: page 1 gives user/class/list/renew/1.
        return RENEW_CLASS_LIST_PATH_PREFIX + page;
    }

    //已结束的课程列表
    private static final String FINISHED_CLASS_LIST_PATH_PREFIX = "user/class/list/finish/";

    //已结束的课程列表
    public static String finishedClassListPath(int page) {
        // Page 1 gives user/class/list/finish/1.
        return FINISHED_CLASS_LIST_PATH_PREFIX + page;
    }

    //博客列表
    private static final String BLOG_LIST_PATH_PREFIX = "blog/list/";

    public static String blogListPath(int page) {
        // Page 1 gives blog/list/1.
        return BLOG_LIST_PATH_PREFIX + page;
    }

    //轮播广告
    public static final String BLOG_CAROUSEL_PATH = "blog/carousel";

    //申请退款
    public static final String ORDER_REFUND_PATH = "order/refund";

    //续课
    public static final String CLASS_RENEWAL_PATH = "class/renewal";

    //检查手机号是否存在
    public static final String IS_PHONE_EXIST_PATH = "user/is_phone_exist";

    //检查密码是否正确
    public static final String IS_PASSWORD_RIGHT_PATH = "user/is_password_right";

    //更新视频学习时间
    public static final String VIDEO_RECORD_PATH = "video/record";

    //更新完成视频
    public static final String VIDEO_RECORD_DONE_PATH = "video/record/done";

    //版本更新
    public static final String VERSION_URL_PATH = "version/url";
}
