/*
 * Constant sets of Android permission names, one array per runtime permission group plus three
 * combined sets, ready to pass whole to a permission request.
 */
package com.melmedor.study.tool;

import android.Manifest;
import android.annotation.SuppressLint;

/**
 * InlinedApi is suppressed because some Manifest constants here are newer than the minimum SDK;
 * their string values are compiled into the code, so reading them does not fail on older devices.
 */
@SuppressLint("InlinedApi")
public class PermissionGroups {
    public static String[] contactPermissions = {Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS};
    public static String[] phonePermissions = {Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_CALL_LOG, Manifest.permission.USE_SIP, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.ADD_VOICEMAIL};
    public static String[] cameraPermissions = {Manifest.permission.CAMERA};
    public static String[] sensorPermissions = {Manifest.permission.BODY_SENSORS};
    public static String[] calendarPermissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    public static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static String[] audioPermissions = {Manifest.permission.RECORD_AUDIO};
    public static String[] smsPermissions = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS};

    /**
     * The combined sets repeat entries from the single groups; for example
     * cameraStoragePermissions is cameraPermissions followed by storagePermissions, so a change to
     * one group must be copied here by hand.
     */
    public static String[] cameraStoragePermissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static String[] cameraAudioPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    public static String[] audioStoragePermissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
