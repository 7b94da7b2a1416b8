/*
 * Static entry points for every server call the app makes. Each method packs its arguments into an
 * ApiParams map (GET, values in the query) or an ApiPostParams map (POST, values in the body). It
 * pairs that map with a relative path from ApiPaths and passes both, with the shared baseUrl, to
 * ApiRequests, which adds headers and builds the request. The base URL and the log switch live in
 * static state: setEnvironment stores a choice and applyEnvironment applies it, so
 * applyEnvironment must run before any request or calls go out with an empty base. Replies reach
 * the caller's ResponseCallback parsed as the given entity class, and handleResponseCode sorts out
 * their codes.
 */
package com.melmedor.study.net;

import android.text.TextUtils;

import com.melmedor.datarequest.manager.RequestManager;
import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.study.manager.UserSession;
import com.melmedor.study.module.account.entity.UserLoginEntity;
import com.melmedor.study.module.course.entity.ClassApplyEntity;
import com.melmedor.study.module.course.entity.ClassRenewalEntity;
import com.melmedor.study.module.course.entity.CouponAvailableEntity;
import com.melmedor.study.module.course.entity.CourseDetailEntity;
import com.melmedor.study.module.course.entity.CourseListEntity;
import com.melmedor.study.module.course.entity.OrderGoPayEntity;
import com.melmedor.study.module.course.entity.PaySuccessEntity;
import com.melmedor.study.module.find.entity.BlogCarouselEntity;
import com.melmedor.study.module.find.entity.BlogListEntity;
import com.melmedor.study.module.mine.entity.ClassCouponListEntity;
import com.melmedor.study.module.mine.entity.UserBaseEntity;
import com.melmedor.study.module.mine.entity.UserCouponsEntity;
import com.melmedor.study.module.mine.entity.UserLogoEntity;
import com.melmedor.study.module.mine.entity.UserOrdersEntity;
import com.melmedor.study.module.mine.entity.VersionUrlEntity;
import com.melmedor.study.module.study.entity.UserStudyEndEntity;
import com.melmedor.study.module.study.entity.UserStudyRenewEntity;
import com.melmedor.study.module.study.entity.UserStudyingEntity;
import com.melmedor.study.module.study.entity.VideoCacheEntity;

public class ApiClient {

    /**
     * Only PRE_ENVIRONMENT is tested by applyEnvironment. Any other value, this 2 or an unnamed 1
     * alike, selects the production base URL and turns logging off.
     */
    public static final int PRE_ENVIRONMENT = 0;

    public static final int PRODUCTION_ENVIRONMENT = 2;

    public static final String PRODUCTION_BASE_URL = "https://api.learnhub.example/app";

    public static final String PRE_BASE_URL = "http://api.pre.learnhub.example/app";

    /**
     * Starts at pre-release. setEnvironment changes only this field, and baseUrl follows it only
     * once applyEnvironment runs.
     */
    private static int currentEnvironment = PRE_ENVIRONMENT;

    /**
     * Empty until applyEnvironment runs. Every request method reads it at call time, so a request
     * made earlier carries an empty base URL.
     */
    private static String baseUrl = "";

    /**
     * 启用环境（常量在ApiClient）
     * 正式 RequestManager.openLog(false);
     * 预发 RequestManager.openLog(true);
     */
    public static void applyEnvironment() {
        // Example: setEnvironment(2) then applyEnvironment() turns request logging off and points
        // baseUrl at production; setEnvironment(0) followed by applyEnvironment() does the
        // reverse.
        if (currentEnvironment == PRE_ENVIRONMENT) {
            RequestManager.openLog(true);
            baseUrl = PRE_BASE_URL;
        } else {
            RequestManager.openLog(false);
            baseUrl = PRODUCTION_BASE_URL;
        }
    }

    /**
     * Returns the base as last applied, not as last set. After setEnvironment without
     * applyEnvironment it still reports the earlier value, or an empty string.
     */
    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * 设置环境
     */
    public static void setEnvironment(int env) {
        // Takes effect only on the next applyEnvironment call, and nothing limits env to the two
        // named constants.
        currentEnvironment = env;
    }

    /**
     * 获取短信验证码
     *
     * @param phone    phone string required 手机号
     */
    public static void sendSmsCode(String phone, ResponseCallback callback, String tag) {
        // The phone number goes into the path itself as the last segment after verify_code/sms/,
        // so the query map stays empty.
        ApiParams params = new ApiParams();
        ApiRequests.buildGetRequest(baseUrl, ApiPaths.smsCodePath(phone), params, callback, null, tag);
    }

    /**
     * 校验用户是否存在
     *
     * @param userToken user_token string required
     */
    public static void checkUserExists(String userToken, ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();
        // The token is sent as a query parameter here, in addition to the x-app-user-token header
        // that ApiRequests adds whenever the session holds a token.
        params.with("user_token", userToken);
        ApiRequests.buildGetRequest(baseUrl, ApiPaths.IS_USER_PATH, params, callback, UserLoginEntity.class, tag);
    }

    /**
     * 验证码验证
     *
     * @param phone    phone string required 手机号
     * @param code     code string required 验证码
     */
    public static void validateVerifyCode(String phone, String code, ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();
        params.with("phone", phone);
        params.with("code", code);

        ApiRequests.buildGetRequest(baseUrl, ApiPaths.VERIFY_CODE_VALID_PATH, params, callback, null, tag);
    }

    /**
     * 重置或者设置密码
     *
     * @param phone          string required 手机号
     * @param code           string required 验证码
     * @param password       string required 密码
     * @param passwordAgain  string required 重复密码
     */
    public static void resetPassword(String phone, String code, String password,
                                     String passwordAgain, ResponseCallback callback, String tag) {
        // POST calls use ApiPostParams, so values travel in the body and buildPostRequest never
        // caches them; GET calls use ApiParams and buildGetRequest caches them.
        ApiPostParams params = new ApiPostParams();
        params.with("phone", phone);
        params.with("code", code);
        params.with("password", password);
        params.with("password_again", passwordAgain);
        ApiRequests.buildPostRequest(baseUrl, ApiPaths.PASSWORD_PATH, params, callback, null, tag);
    }

    /**
     * 密码登录
     *
     * @param phone    phone string required 登录手机号
     * @param password password string required 用户密码
     */
    public static void loginWithPassword(String phone, String password, ResponseCallback callback, String tag) {
        ApiPostParams params = new ApiPostParams();
        params.with("phone", phone);
        params.with("password", password);

        // The reply is parsed as UserLoginEntity, the same type used by the WeChat login, WeChat
        // bind, user-check and logout calls.
        ApiRequests.buildPostRequest(baseUrl, ApiPaths.LOGIN_PATH, params, callback, UserLoginEntity.class, tag);
    }

    /**
     * 换手机，修改绑定手机号
     *
     * @param pwd      pwd string required 密码
     * @param newPhone newPhone string required 新的手机号
     * @param newCode  newCode string required 新的验证码
     */
    public static void changePhone(String pwd, String newPhone, String newCode, ResponseCallback callback, String tag) {
        ApiPostParams params = new ApiPostParams();
        params.with("pwd", pwd);
        params.with("newPhone", newPhone);
        params.with("newCode", newCode);
        ApiRequests.buildPostRequest(baseUrl, ApiPaths.PHONE_PATH, params, callback, null, tag);
    }

    /**
     * 置换密码
     *
     * @param phone       phone string required 登录手机号
     * @param passwordOld password_old string required 旧密码
     * @param passwordNew password_new string required 新密码
     */
    public static void changePassword(String phone, String passwordOld, String passwordNew,
                                      ResponseCallback callback, String tag) {
        ApiPostParams params = new ApiPostParams();
        params.with("phone", phone);
        params.with("password_old", passwordOld);
        params.with("password_new", passwordNew);
        ApiRequests.buildPostRequest(baseUrl, ApiPaths.REPLACE_PASSWORD_PATH, params, callback, null, tag);
    }

    /**
     * 微信登录
     *
     * @param code     微信code
     */
    public static void loginWithWechat(String code, ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();
        params.with("code", code);

        ApiRequests.buildGetRequest(baseUrl, ApiPaths.WECHAT_PATH, params, callback, UserLoginEntity.class, tag);
    }

    /**
     * 微信绑定
     *
     * @param phone     phone string required 登录手机号
     * @param code      code string required 微信临时凭证
     * @param phoneCode phoneCode string required 短信验证码
     */
    public static void bindWechat(String phone, String code, String phoneCode, ResponseCallback callback, String tag) {
        ApiPostParams params = new ApiPostParams();
        params.with("phone", phone);
        params.with("code", code);
        params.with("phoneCode", phoneCode);
        ApiRequests.buildPostRequest(baseUrl, ApiPaths.WECHAT_BIND_PATH, params, callback, UserLoginEntity.class, tag);
    }

    /**
     * 退出登录
     */
    public static void logout(ResponseCallback callback, String tag) {
        // Sends an empty body, so the only per-user data on this request is the x-app-user-token
        // header, added when the session has a token.
        ApiPostParams params = new ApiPostParams();
        ApiRequests.buildPostRequest(baseUrl, ApiPaths.LOGOUT_PATH, params, callback, UserLoginEntity.class, tag);
    }

    /**
     * 完善资料
     *
     * @param phone    phone string required 登录手机号
     * @param code     code string required 验证码
     * @param password password string required 密码
     */
    public static void register(String phone, String code, String password, ResponseCallback callback, String tag) {
        ApiPostParams params = new ApiPostParams();
        params.with("phone", phone);
        params.with("code", code);
        params.with("password", password);
        ApiRequests.buildPostRequest(baseUrl, ApiPaths.REGISTER_PATH, params, callback, null, tag);
    }

    /**
     * 获取当前用户的基本信息
     */
    public static void getUserBase(ResponseCallback callback, String tag) {
        // Shares USER_BASE_PATH with updateUserInfo; the two calls differ only in whether query
        // parameters are sent.
        ApiParams params = new ApiParams();

        ApiRequests.buildGetRequest(baseUrl, ApiPaths.USER_BASE_PATH, params, callback, UserBaseEntity.class, tag);
    }

    /**
     * 更新用户的基本信息，为空或小于0的项不提交
     *
     * @param realName  real_name string 真实姓名
     * @param sex       sex int 性别
     * @param birthYear birth_year string 出生年
     * @param job       job string 工作意向
     * @param workYear  work_year int 工作年限
     */
    public static void updateUserInfo(String realName, int sex, String birthYear,
                                      String job, int workYear, ResponseCallback callback, String tag) {
        // Each field is added only when it carries a value: strings when non-empty, ints when zero
        // or more. Example: realName "abc", sex -1 and workYear 0 send real_name=abc and
        // work_year=0 and leave sex out, so callers pass -1 or an empty string for fields they
        // leave unchanged.
        ApiParams params = new ApiParams();
        if (!TextUtils.isEmpty(realName)) {
            params.with("real_name", realName);
        }
        if (sex >= 0) {
            params.with("sex", String.valueOf(sex));
        }
        if (!TextUtils.isEmpty(birthYear)) {
            params.with("birth_year", birthYear);
        }
        if (!TextUtils.isEmpty(job)) {
            params.with("job", job);
        }
        if (workYear >= 0) {
            params.with("work_year", String.valueOf(workYear));
        }
        // Built as a GET like the read call, so the changes travel as query parameters, and no
        // entity type is given for the reply.
        ApiRequests.buildGetRequest(baseUrl, ApiPaths.USER_BASE_PATH, params, callback, null, tag);
    }

    /**
     * 是否绑定微信
     *
     * @param uid      uid string required
     */
    public static void isBindWechat(String uid, ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();
        params.with("uid", uid);

        ApiRequests.buildGetRequest(baseUrl, ApiPaths.IS_BIND_WECHAT_PATH, params, callback, null, tag);
    }

    /**
     * 获取我的优惠券列表
     */
    public static void getUserCoupons(ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();

        ApiRequests.buildGetRequest(baseUrl, ApiPaths.USER_COUPONS_PATH, params, callback, UserCouponsEntity.class, tag);
    }

    /**
     * 校验优惠券是否可用
     *
     * @param classId  class_id int required 班次 id
     * @param coupon   coupon string required 优惠券
     */
    public static void getCouponAvailable(int classId, String coupon, ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();
        // put is the HashMap method that with() wraps, so the resulting map is the same; the int
        // class id is sent as its decimal string.
        params.put("class_id", String.valueOf(classId));
        params.put("coupon", coupon);

        ApiRequests.buildGetRequest(baseUrl, ApiPaths.COUPON_PATH, params, callback, CouponAvailableEntity.class, tag);
    }

    /**
     * 我的订单列表
     */
    public static void getUserOrders(int page, ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();

        // The page number is part of the path, so page 2 becomes user/order/list/2 and the query
        // map stays empty; the renew, finished and blog lists work the same way.
        ApiRequests.buildGetRequest(baseUrl, ApiPaths.userOrderListPath(page), params, callback, UserOrdersEntity.class, tag);
    }

    /**
     * 获取班次的优惠券列表
     *
     * @param classId  class_id int
     */
    public static void getClassCoupons(int classId, ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();
        params.with("class_id", String.valueOf(classId));
        ApiRequests.buildGetRequest(baseUrl, ApiPaths.CLASS_COUPONS_LIST_PATH, params, callback, ClassCouponListEntity.class, tag);
    }

    /**
     * 解除微信绑定
     *
     * @param uid      uid long required 需要解除绑定的微信uid
     */
    public static void removeWechat(long uid, ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();
        // Concatenating with an empty string turns the long into its decimal text, so 42 becomes
        // "42"; other id calls get the same result with String.valueOf.
        params.with("uid", "" + uid);

        ApiRequests.buildGetRequest(baseUrl, ApiPaths.REMOVE_WECHAT_PATH, params, callback, null, tag);
    }

    /**
     * 课程列表
     */
    public static void getCourseList(ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();

        ApiRequests.buildGetRequest(baseUrl, ApiPaths.COURSE_LIST_PATH, params, callback, CourseListEntity.class, tag);
    }

    /**
     * 课程详情
     *
     * @param classId  classId string required 课程id
     */
    public static void getCourseDetail(String classId, ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();
        // The id goes out under the classId key on CLASS_DETAIL_PATH, unlike the class_id key that
        // the other class calls use.
        params.with("classId", classId);
        ApiRequests.buildGetRequest(baseUrl, ApiPaths.CLASS_DETAIL_PATH, params, callback, CourseDetailEntity.class, tag);
    }

    /**
     * 获取当前用户学习中的课程列表
     */
    public static void getStudyingClasses(ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();
        ApiRequests.buildGetRequest(baseUrl, ApiPaths.STUDYING_CLASS_LIST_PATH, params, callback, UserStudyingEntity.class, tag);
    }

    /**
     * 获取当前用户可续课的班次列表
     */
    public static void getRenewClasses(int page, ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();
        ApiRequests.buildGetRequest(baseUrl, ApiPaths.renewClassListPath(page), params, callback, UserStudyRenewEntity.class, tag);
    }

    /**
     * 获取当前用户已结束的班次列表
     */
    public static void getFinishedClasses(int page, ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();
        ApiRequests.buildGetRequest(baseUrl, ApiPaths.finishedClassListPath(page), params, callback, UserStudyEndEntity.class, tag);
    }

    /**
     * 获取视频列表
     *
     * @param classId  class_id string required 课程id
     */
    public static void getVideoIds(String classId, ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();
        params.with("class_id", classId);

        // Unlike the entity calls, the reply type is declared as Integer.
        ApiRequests.buildGetRequest(baseUrl, ApiPaths.VIDEO_IDS_LIST_PATH, params, callback, Integer.class, tag);
    }

    /**
     * 获取视频信息
     */
    public static void getVideoCache(int videoId, int classId, ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();
        // Both ids are converted with String.valueOf because ApiParams holds only strings.
        params.with("video_id", String.valueOf(videoId));
        params.with("class_id", String.valueOf(classId));

        ApiRequests.buildGetRequest(baseUrl, ApiPaths.VIDEO_CACHE_PATH, params, callback, VideoCacheEntity.class, tag);
    }

    /**
     * 自由报名
     *
     * @param classId  class_id string 班次 id
     * @param couponCode coupon_code string 优惠选项 id
     */
    public static void applyClass(String classId, String couponCode, ResponseCallback callback, String tag) {
        ApiPostParams params = new ApiPostParams();
        // coupon_code is always put in the map, even when null or empty, whereas goPay drops its
        // optional fq.
        params.with("class_id", classId);
        params.with("coupon_code", couponCode);
        ApiRequests.buildPostRequest(baseUrl, ApiPaths.CLASS_APPLY_PATH, params, callback, ClassApplyEntity.class, tag);
    }

    /**
     * 检查订单是否支付成功
     *
     * @param orderSn  order_sn string required
     */
    public static void checkPaySuccess(String orderSn, ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();
        params.with("order_sn", orderSn);
        ApiRequests.buildGetRequest(baseUrl, ApiPaths.IS_PAY_SUCCESS_PATH, params, callback, PaySuccessEntity.class, tag);
    }

    /**
     * goPay
     *
     * @param driver   driver string required 支付渠道
     * @param orderSn  order_sn string required
     * @param fq       fq string 为空时不提交
     */
    public static void goPay(String driver, String orderSn, String fq, ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();
        params.with("driver", driver);
        params.with("order_sn", orderSn);
        // When fq is null or empty it is left out entirely, so the server sees no fq key at all
        // rather than an empty one.
        if (!TextUtils.isEmpty(fq)) {
            params.with("fq", fq);
        }
        ApiRequests.buildGetRequest(baseUrl, ApiPaths.GO_PAY_PATH, params, callback, OrderGoPayEntity.class, tag);
    }

    /**
     * 博客列表
     *
     * @param page     页码
     */
    public static void getBlogList(int page, ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();

        ApiRequests.buildGetRequest(baseUrl, ApiPaths.blogListPath(page), params, callback, BlogListEntity.class, tag);
    }

    /**
     * 获取用户logo
     */
    public static void getUserLogo(ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();
        ApiRequests.buildGetRequest(baseUrl, ApiPaths.USER_LOGO_PATH, params, callback, UserLogoEntity.class, tag);
    }

    /**
     * 修改用户logo
     *
     * @param logo 头像图片
     */
    public static void uploadUserLogo(byte[] logo, ResponseCallback callback, String tag) {
        // The logo bytes are sent as the raw body of a Gzip-method request. This builder adds no
        // nonce or access-token headers and carries the user token in a cookie instead.
        ApiRequests.buildGzipRequest(baseUrl, ApiPaths.USER_LOGO_PATH, logo, callback, UserLogoEntity.class, tag);
    }

    /**
     * 获取轮播广告
     */
    public static void getBlogCarousel(ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();

        ApiRequests.buildGetRequest(baseUrl, ApiPaths.BLOG_CAROUSEL_PATH, params, callback, BlogCarouselEntity.class, tag);
    }

    /**
     * 申请退款
     *
     * @param orderSn  order_sn string required 订单号
     * @param desc     desc string required 备注信息
     */
    public static void refundOrder(String orderSn, String desc, ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();
        // desc and order_sn travel in the query string because this call is built as a GET.
        params.with("desc", desc);
        params.with("order_sn", orderSn);

        ApiRequests.buildGetRequest(baseUrl, ApiPaths.ORDER_REFUND_PATH, params, callback, null, tag);
    }

    /**
     * 续课
     *
     * @param classId  要续的班次id
     * @param time     要购买的工期
     */
    public static void renewClass(String classId, String time, ResponseCallback callback, String tag) {
        ApiPostParams params = new ApiPostParams();
        params.with("class_id", classId);
        params.with("time", time);
        ApiRequests.buildPostRequest(baseUrl, ApiPaths.CLASS_RENEWAL_PATH, params, callback, ClassRenewalEntity.class, tag);
    }

    /**
     * 检查手机号是否存在
     */
    public static void isPhoneExist(String phone, ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();
        params.with("phone", phone);
        ApiRequests.buildGetRequest(baseUrl, ApiPaths.IS_PHONE_EXIST_PATH, params, callback, null, tag);
    }

    /**
     * 检查密码是否正确
     */
    public static void isPasswordRight(String pwd, ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();
        params.with("pwd", pwd);
        ApiRequests.buildGetRequest(baseUrl, ApiPaths.IS_PASSWORD_RIGHT_PATH, params, callback, null, tag);
    }

    /**
     * 记录视频播放时间
     */
    public static void recordVideo(String class_id, String video_id, String chapter_id, String section_id,
                                   ResponseCallback callback, String tag) {
        // Takes the same four ids as finishVideo; the two calls differ only in path, and both
        // parse the reply as ClassRenewalEntity.
        ApiPostParams params = new ApiPostParams();
        params.with("class_id", class_id);
        params.with("video_id", video_id);
        params.with("chapter_id", chapter_id);
        params.with("section_id", section_id);

        ApiRequests.buildPostRequest(baseUrl, ApiPaths.VIDEO_RECORD_PATH, params, callback, ClassRenewalEntity.class, tag);
    }

    /**
     * 观看完成视频
     */
    public static void finishVideo(String class_id, String video_id, String chapter_id, String section_id,
                                   ResponseCallback callback, String tag) {
        ApiPostParams params = new ApiPostParams();
        params.with("class_id", class_id);
        params.with("video_id", video_id);
        params.with("chapter_id", chapter_id);
        params.with("section_id", section_id);

        ApiRequests.buildPostRequest(baseUrl, ApiPaths.VIDEO_RECORD_DONE_PATH, params, callback, ClassRenewalEntity.class, tag);
    }

    /**
     * 获取最新版本的链接
     *
     * @param phone    以 phone 参数提交
     */
    public static void getVersionUrl(String phone, ResponseCallback callback, String tag) {
        ApiParams params = new ApiParams();
        // The phone number is the only parameter sent with the version lookup.
        params.with("phone", phone);
        ApiRequests.buildGetRequest(baseUrl, ApiPaths.VERSION_URL_PATH, params, callback, VersionUrlEntity.class, tag);
    }

    /**
     * Returns true only for code 20000. A null wrapper, code 50000 (which
     * ApiRequests.isSuccessfulResponse does accept) and every other code give false. Code 30000
     * also calls UserSession.logout() before false is returned.
     */
    public static boolean handleResponseCode(ResponseWrapper responseWrapper) {
        boolean hasHandle = false;
        if (responseWrapper != null && responseWrapper.getCode() == ApiErrorCodes.SUCCESS_CODE) {
            hasHandle = true;
        }
        // hasHandle is still false here both for a null wrapper and for any code other than 20000,
        // so the null check has to be repeated before getCode is read.
        if (!hasHandle
                && responseWrapper != null
                && responseWrapper.getCode() == ApiErrorCodes.LOGIN_EXPIRED_CODE) {
            UserSession.getInstance().logout();
        }
        return hasHandle;
    }
}
