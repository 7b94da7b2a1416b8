/*
 * Static Base64 helper.
 */
package com.melmedor.util;

import android.util.Base64;

/**
 * Base64 编码
 */
public class ByteCodec {

    private ByteCodec() {
        throw new AssertionError();
    }

    /**
     * Base64 编码（不换行）
     */
    public static byte[] encode(byte[] data) {
        // NO_WRAP leaves out line breaks; every 3 bytes become 4 characters.
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
