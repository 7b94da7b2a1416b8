/*
 * Converts between epoch times and text: the current time as a millisecond or second string, times
 * formatted with fixed or caller-supplied SimpleDateFormat patterns, "yyyy-MM-dd HH:mm:ss" text
 * parsed back to milliseconds, local midnight of a day, and durations split into days, hours and
 * minutes. Each formatter builds a new SimpleDateFormat per call, in the default time zone and
 * locale, so calls share no state. Inputs in seconds are multiplied by 1000 before a Date is
 * built. The formatters that take a long millisecond value return an empty string for zero or
 * negative input.
 */
package com.melmedor.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间相关
 */
public class TimeUtils {

	/**
	 * 获取当前时间，精确到毫秒
	 * @return
	 */
	public static String currentMillisString(){
		Long millis = Long.valueOf(System.currentTimeMillis());    
		return "" + millis; 
	}
	
    /**
     * 获取当前时间，精确到秒
     * @return
     */
	public static String currentSecondsString(){
		Long millis = Long.valueOf(System.currentTimeMillis());    
		// Integer division drops the remainder: 1999 ms gives "1".
		Long seconds = millis / 1000;  
		return "" + seconds;
	}
	
    /**
     * 根据秒，格式化日期，并在末尾追加 "-16:00"
     * @param seconds
     * @return
     */
    public static String formatSecondsChinese(String seconds){
            SimpleDateFormat sdf =new SimpleDateFormat("yyyy年MM月dd日HH:mm");
            // A string that is not a number throws NumberFormatException, which this method does
            // not catch.
            long time = Long.parseLong(seconds);
            return sdf.format(new Date(time*1000L))+"-16:00";
    }
    
    /**
     * 把一个秒，转换为日期格式（yyyy-MM-dd HH:mm:ss）
     * @param seconds
     * @return
     */
    public static String formatSecondsDateTime(String seconds){
            SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long time = Long.parseLong(seconds);
            return sdf.format(new Date(time*1000L));
    }
    
    /**
     * 日期格式，yyyy-MM-dd HH:mm:ss
     * @param millis
     * @return
     */
    public static String formatDateTime(long millis){
            SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateTime = "";
            // Zero or negative times give an empty string instead of a formatted epoch date.
            if(millis > 0){
            		Date date = new Date(millis);
                    dateTime = sdf.format(date);
            }
            return dateTime;
    }
    
    /**
     * 日期格式，yyyy-MM-dd
     * @param millis
     * @return
     */
    public static String formatDate(long millis){
            SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
            String date = "";
            if(millis > 0){
            	 Date dateTime = new Date(millis);
                 date = sdf.format(dateTime);
            }
            return date;
    }
    
    /**
     * 日期格式，yyyy-MM-dd HH:mm
     * @param millis
     * @return
     */
    public static String formatDateMinute(long millis){
    	SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateTime = "";
        if(millis > 0){
        	Date date = new Date(millis);
        	dateTime = sdf.format(date);
        }
        return dateTime;
    }
    
    /**
     * 默认日期格式
     * @param millis
     * @return
     */
    public static String formatDefault(long millis){
    	SimpleDateFormat sdf =new SimpleDateFormat("");
        String dateTime = "";
        if(millis > 0){
        	Date date = new Date(millis);
        	dateTime = sdf.format(date);
        }
        return dateTime;
    }
    
    /**
     * 把日期转换成时间戳
     * yyyy-MM-dd HH:mm:ss
     * @param dateString
     * @return
     */
    public static long parseDateTime(String dateString){
            // Long.MIN_VALUE marks null or empty input and text that does not parse, so callers
            // must check for it.
            long time = Long.MIN_VALUE;
            if(!TextUtils.isEmpty(dateString)){
                    SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                            time = sdf.parse(dateString).getTime();
                    } catch (ParseException e) {
                    }
            }
            return time; 
    }
    
    /**
     * 安全转换
     * yyyy-MM-dd HH:mm:ss
     * @param dateString
     * @return
     */
    public static long parseDateTimeSafe(String dateString){
    	// Null becomes the text "null", which fails to parse, so the result is still
    	// Long.MIN_VALUE.
    	return parseDateTime(dateString+"");
    }
    
    /**
     * 格式化特定类型的日期，精确到毫秒
     * @param millis
     * @param pattern
     * @return
     */
	public static String formatMillisWithPattern(String millis, String pattern){
		// The caller's pattern is used as given; SimpleDateFormat rejects an invalid one with
		// IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		long time = Long.parseLong(millis);
		return sdf.format(new Date(time));
	}
	
    /**
     * 格式化特定类型的日期，精确到秒
     * @param seconds
     * @param pattern
     * @return
     */
	public static String formatSecondsWithPattern(String seconds, String pattern){
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		long time = Long.parseLong(seconds);
		return sdf.format(new Date(time*1000L));
	}

   /**
     * 获取对应日期的起始时间
     * @param milliseconds
     * @return
     */
	public static long startOfDay(long milliseconds){
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(milliseconds);

		// Clears every field below the day, giving local midnight in the default time zone of the
		// day that holds the given instant.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}
	
	 /**
     * 格式化时长
     * 毫秒时长转换为天，时，分的格式
     * @param millis
     * @return String
     */
    public static String formatDurationParts(long millis){
            long totalSeconds = millis / 1000; //转换成秒
            int daySeconds = 60 * 60 * 24;
            // Example: 90061000 ms is 90061 s, which is 1 day, 1 hour, 1 minute and 1 second; the
            // leftover seconds are dropped.
            int days = (int) Math.floor(totalSeconds / daySeconds);
            totalSeconds %= daySeconds;
            int hourSeconds = 60 * 60;          
            int hours = (int) Math.floor(totalSeconds / hourSeconds);
            totalSeconds %= hourSeconds;
            
            int minuteSeconds = 60;
            int minutes = (int) Math.floor(totalSeconds / minuteSeconds);

            StringBuilder builder = new StringBuilder();
            
            if(days > 0){
                    builder.append(days);
                    builder.append("");
            }
            
            if(hours > 0){
                    builder.append(hours);
                    builder.append("");
            }
            
            if(minutes > 0){
                    builder.append(minutes);
                    builder.append("");
            }
            
            if(days == 0 && hours == 0 && minutes == 0 ){
                    builder.append("");
            }
            
            return builder.toString();
    }
	 /**
     * 格式化时长
     * 秒格式转换为 [天:]时:分 的格式，不足一分钟的秒数向上取整
     * @param seconds
     * @return String
     */
    public static String formatDurationClock(long seconds){
            // Rounds up to a whole minute: 61 s becomes 120 and 59 s becomes 60, while 0 stays 0.
            long totalSeconds = (seconds + 59) / 60 * 60;
            String durationString = "";
            long daySeconds = 60 * 60 * 24;
            long day = totalSeconds / daySeconds;
            totalSeconds %= daySeconds;
            long hourSeconds = 60 * 60 ;            
            long hour = totalSeconds / hourSeconds;
            totalSeconds %= hourSeconds;
            
            long minuteSeconds = 60 ;
            long minutes = totalSeconds / minuteSeconds;
            totalSeconds %= minuteSeconds;   
         
            // Days are written without padding: 90000 s gives 1 day and 3600 s left, so the result
            // is "1:01:00".
            if(day > 0){
            	durationString += (day + ":");
            }
            
            if(hour > 0){
            	durationString += (padTwoDigits(hour) + ":");
            }else{
            	durationString += "00:";
            }
            
            // Example: 3660 s gives hour 1 and minute 1, so the result is "01:01"; 59 s rounds to
            // one minute, giving "00:01".
            if(minutes > 0){
            	durationString += padTwoDigits(minutes);
            }else if(hour>0 || day>0){
            	durationString += "00";
            }
           
            return durationString;
    }
	/**
	 * 如果为个位数,天，时，分前补0
	 * @param data
	 * @return String
	 */
    public static String padTwoDigits(long data) {   
 
    	// Only 0 to 9 gain a leading zero: 5 gives "05", 12 gives "12" and -3 gives "-3".
    	if (data >= 0 && data < 10) {
    	   return "0" + data;
    	} else {
    		return "" + data;
    	}   
	}
}
