/*
 * Holds one constant string, TAG, for labelling network-layer output.
 */
package com.melmedor.datarequest.neworkWrapper;

/**
 * tag
 */
public class NetworkTags {

    public static final String TAG = "NETWORK_TAG";
}
