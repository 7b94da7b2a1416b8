/*
 * Integer result codes compared against ResponseWrapper.getCode(). ApiClient.handleResponseCode
 * accepts only SUCCESS_CODE and logs out on LOGIN_EXPIRED_CODE, while
 * ApiRequests.isSuccessfulResponse also accepts 50000.
 */
package com.melmedor.study.net;

public class ApiErrorCodes {

    public static final int SUCCESS_CODE = 20000;//成功代码

    public static final int SERVER_ERROR_CODE = 10000;

    public static final int TOKEN_INVALID_CODE = 10001;

    public static final int TOKEN_EXPIRED_CODE = 10002;

    public static final int ACCOUNT_LOCKED_CODE = 10003;

    public static final int LOGIN_EXPIRED_CODE = 30000;//用户未登录

    public static final int NEED_BIND_CODE = 30004;

    public static final int ORDER_ERROR_CODE = 60001;

    public static final int PAYMENT_ERROR_CODE = 60002;

    public static final int VERIFY_CODE_ERROR_CODE = 10300;

    public static final int PARTIAL_SUCCESS_CODE = 50000;
}
