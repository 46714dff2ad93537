/*
 * Stand-in for the RongIM SDK's push (io.rong.push): no push server can be reached here. A push as
 * DemoNotificationReceiver reads it (getPushContent), built by PushMessageReceiver from the
 * broadcast's extra PushMessageReceiver.EXTRA_PUSH_CONTENT.
 */
package io.rong.push.notification;

public class PushNotificationMessage {

	private String pushContent;

	public PushNotificationMessage(String pushContent) {
		this.pushContent = pushContent;
	}

	public String getPushContent() {
		return pushContent;
	}
}
