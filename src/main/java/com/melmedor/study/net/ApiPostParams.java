/*
 * Body map for POST requests that stores strings, doubles or lists as Object values. The overload
 * of with() chosen decides the stored type, and an int argument widens to the double overload, so
 * 3 is stored as 3.0.
 */
package com.melmedor.study.net;

import java.util.HashMap;
import java.util.List;

public class ApiPostParams extends HashMap<String, Object> {

    private static final long serialVersionUID = 8112047472727256876L;

    public ApiPostParams with(String key, String value) {
        put(key, value);
        return this;
    }

    public ApiPostParams with(String key, double value) {
        put(key, value);
        return this;
    }

    public ApiPostParams with(String key, List value) {
        put(key, value);
        return this;
    }
}
