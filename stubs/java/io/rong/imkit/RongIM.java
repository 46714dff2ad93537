/*
 * Stand-in for the RongIM SDK (io.rong): no IM server can be reached here; this class keeps the
 * chat state of this run in memory. Written from its callers: MenuTabActivity (connect,
 * setOnReceiveMessageListener, setCurrentUserInfo, setMessageAttachedUserInfo), PersonActivity,
 * EditDataActivity, HomeItemActivity, DetailsActivity, FaWorkUserActivity (startPrivateChat),
 * WorkDetailsActivity (startConversation) and ConversationListActivity (getConversationList).
 * Starting a chat only records the conversation; receive(Message) plays the IM server.
 */
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class RongIM {

	private static RongIM instance = new RongIM();
	private static RongIMClient.OnReceiveMessageListener receiveListener;

	private UserInfo currentUserInfo;
	private boolean messageAttachedUserInfo;
	private List<Conversation> conversations = new ArrayList<Conversation>();

	private RongIM() {
	}

	public static RongIM getInstance() {
		return instance;
	}

	/**
	 * The backend stand-in issues tokens "<uid>:<random>": the user id is the text before the
	 * first ':'. A token without ':' is refused. The answer comes at once, on the caller's thread.
	 */
	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		int i = token.indexOf(':');
		if (i < 0) {
			callback.onTokenIncorrect();
		} else {
			callback.onSuccess(token.substring(0, i));
		}
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		receiveListener = listener;
	}

	public void setCurrentUserInfo(UserInfo userInfo) {
		currentUserInfo = userInfo;
	}

	public void setMessageAttachedUserInfo(boolean state) {
		messageAttachedUserInfo = state;
	}

	public void startPrivateChat(Context context, String targetId, String title) {
		startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
	}

	/**
	 * Records the conversation (once per type and target, none without a target) for this run;
	 * there is no chat screen to open.
	 */
	public void startConversation(Context context, Conversation.ConversationType type,
			String targetId, String title) {
		if (targetId == null) {
			return;
		}
		for (Conversation c : conversations) {
			if (c.getConversationType() == type && c.getTargetId().equals(targetId)) {
				return;
			}
		}
		conversations.add(new Conversation(type, targetId, title));
	}

	/** The conversations started in this run, oldest first. */
	public List<Conversation> getConversationList() {
		return conversations;
	}

	/**
	 * Plays the IM server: hands an incoming message to the registered listener (none registered:
	 * the message is dropped, as before a connect).
	 */
	public void receive(Message message) {
		if (receiveListener != null) {
			receiveListener.onReceived(message, 0);
		}
	}
}
