/*
 * Receives push messages and posts each one as a local notification whose text is the push
 * content, with the app icon, vibration, the current time and auto-cancel. The arrival callback
 * returns true, and the click callback only returns false.
 */
package com.example.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class DemoNotificationReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        Log.e("wwwww",">>>>>>>>"+pushNotificationMessage.getPushContent());
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context);
        mBuilder.setSmallIcon(R.drawable.app).setTicker("消息");
        mBuilder.setContentTitle("消息");
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setPriority(Notification.PRIORITY_DEFAULT);
        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        mBuilder.setContentText(pushNotificationMessage.getPushContent());
        mBuilder.setAutoCancel(true);
        mBuilder.setWhen(System.currentTimeMillis());
        Notification notification = mBuilder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager mNotificationManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 is reused for every push, so each new message replaces the one still
        // shown instead of adding another.
        mNotificationManager.notify(0, mBuilder.build());
        return true;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        return false;
    }
}
