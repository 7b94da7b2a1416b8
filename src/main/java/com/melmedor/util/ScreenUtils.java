/*
 * Reads the default display's width and height in pixels through an Activity's WindowManager; the
 * width and height getters each make that one lookup. Also returns the device serial from Build.
 */
package com.melmedor.util;

import android.app.Activity;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

/**
 * Tools for screen
 *
 */
public class ScreenUtils {

	 /**
     * 获取屏幕宽高（像素），activity 为空时返回 {0, 1}
     * @param currentActivity
     * @return int[] {width, height}
     */
    public static int[] getScreenSize(Activity currentActivity) {
    	// Returned as is when the activity is null, so the width is 0 and the height is 1.
    	int[] size = {0,1};
    	
    	if ( currentActivity != null ) {
    		// 取得WindowManager   
        	WindowManager manager = currentActivity.getWindowManager(); 	
        	Display display = manager.getDefaultDisplay(); 
        	
        	size[0] = display.getWidth();
        	size[1] = display.getHeight();
    	}
    
    	return size;
    }
    
    /**
     * 获取屏幕宽度
     *
     * @param currentActivity
     * @return int
     */
    public static int getScreenWidth(Activity currentActivity) {
        int[] size = getScreenSize(currentActivity);
        if (size.length > 1) {
            return size[0];
        } else {
            return 0;
        }
    }

    /**
     * 获取屏幕高度
     *
     * @param currentActivity
     * @return int
     */
    public static int getScreenHeight(Activity currentActivity) {
        int[] size = getScreenSize(currentActivity);
        // A null activity gives 1 here, the default height from getScreenSize.
        if (size.length > 1) {
            return size[1];
        } else {
            return 0;
        }
    }
    
    /**
     * 获取设备序列号
     * 
     * @return
     */
    public static String getDeviceSerial(){
		// Reads a static Build field, so no Activity is needed.
		return Build.SERIAL;
    }
}
