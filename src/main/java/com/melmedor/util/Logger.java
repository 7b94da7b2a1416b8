package com.melmedor.util;

import android.util.Log;

/**
 * 安卓日志方法
 *
 */
public class Logger {
	/**标签*/
	public static final String TAG = "";
	/**信息*/
	public static final int LEVEL_INFO = 2;
	/**调试*/
	public static final int LEVEL_DEBUG = 1;
	/**错误*/
	public static final int LEVEL_ERROR = 4;
	/**全部是实时的日志信息*/
	public static final int LEVEL_VERBOSE = 0;
	/**警告*/
	public static final int LEVEL_WARN = 3;

	private static int level = LEVEL_VERBOSE;
	  
	private static String arrow = "-->>";
	private static String delimiter = "::";
	
	private Logger(){
		throw new UnsupportedOperationException("cannot be instantiated");
	}
	/**
	 * 信息
	 * @param msg
	 */
	public static void info(String msg) {
		if (level <= LEVEL_INFO) {
			log(TAG, msg, LEVEL_INFO);
		}
	}
	/**
	 * 信息
	 * @param msg
	 */
	public static void info(int msg){
		if (level <= LEVEL_INFO){
			log(TAG, "" + msg, LEVEL_INFO);
	    }
	}
	/**
	 * 调试
	 * @param msg
	 */
	public static void debug(String msg) {
		if (level <= LEVEL_DEBUG){
			log(TAG, msg, LEVEL_DEBUG);
		}
	}
	/**
	 * 调试
	 * @param msg for int
	 */
	public static void debug(int msg){
		if (level <= LEVEL_DEBUG){
			log(TAG, "" + msg, LEVEL_DEBUG);
	    }
	}
	/**
	 * 错误
	 * @param msg
	 */
	public static void error(String msg){
		if (level <= LEVEL_ERROR){
			log(TAG, msg, LEVEL_ERROR);
	    }	
	}
	/**
	 * 全部是实时的日志信息
	 * @param msg
	 */
	public static void verbose(String msg){
		if (level <= LEVEL_VERBOSE){
			log(TAG, msg, LEVEL_VERBOSE);
		}
	}
	/**
	 * 警告
	 * @param msg
	 */
	public static void warn(String msg) {
		if (level <= LEVEL_WARN) {
			log(TAG, msg, LEVEL_WARN);
		}
	}
	/**
	 * 信息 包括标签
	 * @param tag
	 * @param msg
	 */
	public static void info(String tag,String msg) {
		if (level <= LEVEL_INFO) {
			log(tag, msg, LEVEL_INFO);
		}
	}
	/**
	 * 调试 包括标签
	 * @param tag
	 * @param msg
	 */
	public static void debug(String tag,String msg) {
		if (level <= LEVEL_DEBUG){
			log(tag, msg, LEVEL_DEBUG);
		}
	}
	/**
	 * 错误 包括标签
	 * @param tag
	 * @param msg
	 */
	public static void error(String tag,String msg){
		if (level <= LEVEL_ERROR){
			log(tag, msg, LEVEL_ERROR);
	    }	
	}
	/**
	 * 全部是实时的日志信息 包括标签
	 * @param tag
	 * @param msg
	 */
	public static void verbose(String tag,String msg){
		if (level <= LEVEL_VERBOSE){
			log(tag, msg, LEVEL_VERBOSE);
		}
	}
	/**
	 * 警告 包括标签
	 * @param tag
	 * @param msg
	 */
	public static void warn(String tag,String msg) {
		if (level <= LEVEL_WARN) {
			log(tag, msg, LEVEL_WARN);
		}
	}
	/**
	 * 错误信息
	 * @param e
	 */
	public static final void error(Throwable e) {
		if (level <= LEVEL_ERROR) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * opt 代号
	 * @param msg
	 * @param opt
	 */
	public static void log(String msg, int opt){
		switch(opt){
		case LEVEL_VERBOSE:
			verbose(msg);break;
		case LEVEL_DEBUG:
			debug(msg);break;
		case LEVEL_INFO:
			info(msg);break;
		case LEVEL_WARN:
			warn(msg);break;
		case LEVEL_ERROR:
			error(msg);break;
		default:
			info(msg);
		};
	}
	/**
	 * 统一输出格式
	 * @param msg
	 * @param opt
	 */
	public static void log(String tag, String msg, int opt){
		StackTraceElement[] sts = new Throwable().getStackTrace();
		StringBuffer bf = new StringBuffer();
		int i = 1;
		while (sts[i].getClassName().equals(Logger.class.getName())) i++;
		
		bf.append(sts[i].getClassName());
		bf.append(delimiter);
		bf.append(sts[i].getLineNumber());
		bf.append(delimiter);
		bf.append(sts[i].getMethodName());
		bf.append(arrow);
		bf.append(msg);
		
		String info = bf.toString();
		switch(opt){
		case LEVEL_VERBOSE:
			Log.v(tag, info);break;
		case LEVEL_DEBUG:
			Log.d(tag, info);break;
		case LEVEL_INFO:
			Log.i(tag, info);break;
		case LEVEL_WARN:
			Log.w(tag, info);break;
		case LEVEL_ERROR:
			Log.e(tag, info);break;
		default:
			Log.i(tag, info);
		};
	}

	
}
