/*
 * Stand-in for the RongIM SDK (io.rong): a conversation started in this run (type, target id,
 * title), as WorkDetailsActivity names its type and ConversationListActivity shows it.
 */
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE
	}

	private ConversationType conversationType;
	private String targetId;
	private String conversationTitle;

	public Conversation(ConversationType conversationType, String targetId, String conversationTitle) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.conversationTitle = conversationTitle;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getConversationTitle() {
		return conversationTitle;
	}
}
