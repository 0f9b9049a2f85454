/*
 * Posts or cancels a single notification under a fixed id, so each refresh replaces the previous
 * one instead of adding another. The shown-setting is read first; when it is off, the notification
 * is cancelled and nothing else runs. Tapping the notification opens the lock screen.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import destiny.autocallrecorder.LockActivity;
import destiny.autocallrecorder.R;

public class NotificationHelper {
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "recorder";

    /**
     * Posts the app's notification while the setting is on, and cancels it otherwise.
     */
    public static void refresh(Context context, boolean ongoing) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (!SettingsStore.isNotificationShown(context)) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        String appName = context.getString(R.string.app_name);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 a builder needs a channel id; creating a channel again with the same id
            // does not add a second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = new Intent(context, LockActivity.class);
        // The ongoing flag decides whether the user can swipe the notification away.
        builder.setSmallIcon(android.R.drawable.ic_btn_speak_now)
                .setContentTitle(appName)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(ongoing);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
