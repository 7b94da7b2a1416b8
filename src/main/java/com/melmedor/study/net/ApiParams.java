/*
 * Query map from string to string whose chainable with() overwrites any earlier value stored under
 * the same key.
 */
package com.melmedor.study.net;

import java.util.HashMap;

public class ApiParams extends HashMap<String, String> {

    private static final long serialVersionUID = 8112047472727256876L;

    public ApiParams with(String key, String value) {
        put(key, value);
        return this;
    }
}
