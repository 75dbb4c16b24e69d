package com.qbafb.ibrarybasic;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Notification settings of the app.
 */
public class NotificationsUtils {

    /**
     * Whether the user lets this app show notifications.
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
