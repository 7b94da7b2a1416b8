/*
 * Static helpers for each request's signing values: a random nonce, and a token computed from it
 * through CryptoUtils.hashHex.
 */
package com.melmedor.study.net;

import com.melmedor.util.CryptoUtils;

import java.util.UUID;

/**
 * 每个请求的签名头：随机 nonce 和由它算出的 access token
 */
public class ApiSigner {

    /**
     * 每次请求一个新的随机串
     */
    public static String createNonce() {
        // A random UUID with its four dashes removed, giving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * nonce 的摘要
     */
    public static String createAccessToken(String nonce) {
        return CryptoUtils.hashHex(nonce);
    }
}
