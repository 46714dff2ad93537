/*
 * Stand-in for the RongIM SDK (io.rong): no IM server can be reached here. An incoming message as
 * MenuTabActivity's listener reads it (getContent().encode()); a test builds one and hands it to
 * RongIM.getInstance().receive(Message).
 */
package io.rong.imlib.model;

public class Message {

	private MessageContent content;

	public Message(MessageContent content) {
		this.content = content;
	}

	public MessageContent getContent() {
		return content;
	}
}
