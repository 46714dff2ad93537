/*
 * Stand-in for the RongIM SDK's push (io.rong.push): no push server can be reached here, so a push
 * is a broadcast. ACTION_ARRIVED (or any other action) calls onNotificationMessageArrived,
 * ACTION_CLICKED calls onNotificationMessageClicked; the text is the extra EXTRA_PUSH_CONTENT.
 * Written from DemoNotificationReceiver, its one subclass.
 */
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
	public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
	public static final String EXTRA_PUSH_CONTENT = "pushContent";

	@Override
	public void onReceive(Context context, Intent intent) {
		PushNotificationMessage message = new PushNotificationMessage(
				intent.getStringExtra(EXTRA_PUSH_CONTENT));
		if (ACTION_CLICKED.equals(intent.getAction())) {
			onNotificationMessageClicked(context, message);
		} else {
			onNotificationMessageArrived(context, message);
		}
	}

	public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

	public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
