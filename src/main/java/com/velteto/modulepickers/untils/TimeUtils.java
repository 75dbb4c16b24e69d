/*
 * Turns millisecond values and the current system time into fixed-pattern date and time strings,
 * plus one integer year. Each method builds its own SimpleDateFormat or Calendar, so no state is
 * shared and the methods can be called in any order. getTimeToClock treats its argument as a
 * duration, while the getTimeTo methods treat theirs as epoch milliseconds rendered in the default
 * time zone.
 */
package com.velteto.modulepickers.untils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /**
     * 将毫秒转为 mm:ss 格式的时间
     */
    public static String getTimeToClock(long paramLong)
    {
        // The cast binds before the division, so the long is narrowed to int first and then
        // divided into whole seconds. For example, 125000 ms gives 125 s.
        int seconds = (int) paramLong / 1000;
        // Minutes are not wrapped at 60. For example, 3600000 ms gives 60 minutes and prints as
        // "60:00".
        int minutes = seconds / 60;
        int secs = seconds % 60;
        // Each part gets one leading zero when it is below 10. For example, 2 minutes and 5
        // seconds gives "02:05", and 12 minutes and 30 seconds gives "12:30".
        if(minutes<10){
            if(secs<10){
                return "0"+minutes+":0"+secs;
            }
            return "0"+minutes+":"+secs;
        }else{
            if(secs<10){
                return minutes+":0"+secs;
            }
            return minutes+":"+secs;
        }
    }

    /**
     * 获取当前时间yyyyMMddHHmmss的时间格式
     */
    public static String getCurrentTime(){
        // A fresh formatter is built on each call because SimpleDateFormat holds mutable state.
        // The output is fourteen digits with no separators.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return sDateFormat.format(new java.util.Date(System.currentTimeMillis()));
    }
    //获取当前时间yyyy-MM-dd HH:mm:ss
    public static String getCurrentData(){
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sDateFormat.format(new java.util.Date(System.currentTimeMillis()));
    }
    //获取当前时间年
    public static String getCurrentYear(){
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy");
        return sDateFormat.format(new java.util.Date(System.currentTimeMillis()));
    }
    //获取当前时间月
    public static String getCurrentMonth(){
        SimpleDateFormat sDateFormat = new SimpleDateFormat("MM");
        return sDateFormat.format(new java.util.Date(System.currentTimeMillis()));
    }
    //获取当前时间日
    public static String getCurrentDay(){
        SimpleDateFormat sDateFormat = new SimpleDateFormat("dd");
        return sDateFormat.format(new java.util.Date(System.currentTimeMillis()));
    }
    //获取当前小时
    public static String getCurrentHour(){
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH");
        return sDateFormat.format(new java.util.Date(System.currentTimeMillis()));
    }
    //获取当前分钟
    public static String getCurrentMinute(){
        SimpleDateFormat sDateFormat = new SimpleDateFormat("mm");
        return sDateFormat.format(new java.util.Date(System.currentTimeMillis()));
    }
    /**
     * 获取系统时间 年
     */
    public static int getSysYear() {
        // The Calendar comes from the default time zone and locale, and the year is returned as an
        // int rather than a string like getCurrentYear.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        return year;
    }


    /** 根据不同时间模板转换为时间 */
    public static String getTimeToYMDHM(long paramLong)
    {
        // HH is the 24-hour clock, so 13:05 prints as "13.05" and 01:05 as "01.05".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm");
        return sdf.format(new Date(paramLong));
    }
    /** 根据不同时间模板转换为时间 */
    public static String getTimeToYMD(long paramLong)
    {
        // This method uses dots where getTimeToYMDHM uses dashes, so the two date outputs differ
        // in separator.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(new Date(paramLong));
    }
    /** 根据不同时间模板转换为时间 */
    public static String getTimeToY(long paramLong)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(new Date(paramLong));
    }
    /** 根据不同时间模板转换为时间 */
    public static String getTimeToM(long paramLong)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        return sdf.format(new Date(paramLong));
    }
    /** 根据不同时间模板转换为时间 */
    public static String getTimeToD(long paramLong)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        return sdf.format(new Date(paramLong));
    }
    /** 根据不同时间模板转换为时间 */
    public static String getTimeToHM(long paramLong)
    {
        // Same 24-hour HH as getTimeToYMDHM, so afternoon and morning times stay distinct.
        SimpleDateFormat sdf = new SimpleDateFormat("HH.mm");
        return sdf.format(new Date(paramLong));
    }
    /** 根据不同时间模板转换为时间 */
    public static String getTimeTSS(long paramLong)
    {
        // "ss" yields only the seconds within the minute, zero-padded to two digits in the range
        // 00 to 59.
        SimpleDateFormat sdf = new SimpleDateFormat("ss");
        return sdf.format(new Date(paramLong));
    }
}
