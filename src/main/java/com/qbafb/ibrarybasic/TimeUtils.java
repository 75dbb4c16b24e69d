package com.qbafb.ibrarybasic;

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
}
