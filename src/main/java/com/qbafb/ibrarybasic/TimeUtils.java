package com.qbafb.ibrarybasic;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers of the app.
 */
public class TimeUtils {

    /**
     * The current time in whole seconds since the epoch, as the server's timestamp field takes it.
     */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * The current time in whole seconds since the epoch, the unit of the countdown windows of the
     * home modules.
     */
    public static String getSysTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static int getSysYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * The current month, 1 to 12.
     */
    public static int getSysMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * The current day of the month, 1 to 31.
     */
    public static int getSysDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * A message time, given in seconds since the epoch, as the chat shows it:
     * under a minute "刚刚", under an hour "5分钟前", later today "今天 09:30", yesterday
     * "昨天 09:30", earlier this year "03-08 09:30", and before that "2019-03-08 09:30".
     * A time ahead of the clock counts as just now.
     */
    public static String getTimeStateNew(String timeStamp) {
        long time = Long.parseLong(timeStamp) * 1000;
        long now = System.currentTimeMillis();
        long diff = now - time;
        Date date = new Date(time);
        if (diff < 60 * 1000) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000) {
            return diff / (60 * 1000) + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();
        String hourMinute = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        if (time >= startOfToday) {
            return "今天 " + hourMinute;
        }
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (time >= today.getTimeInMillis()) {
            return "昨天 " + hourMinute;
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (then.get(Calendar.YEAR) == getSysYear()) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
