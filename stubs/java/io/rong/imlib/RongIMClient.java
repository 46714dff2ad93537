/*
 * Stand-in for the RongIM SDK (io.rong): no IM server can be reached here. Only the callback
 * types MenuTabActivity implements: ConnectCallback (answered by RongIM.connect), ErrorCode and
 * OnReceiveMessageListener (fed by RongIM.receive).
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

	/** The stand-in fails a connect only by its token, so it has no error codes to give. */
	public enum ErrorCode {
	}

	public static abstract class ConnectCallback {

		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	public interface OnReceiveMessageListener {

		/** left: how many messages are still to come. */
		boolean onReceived(Message message, int left);
	}
}
