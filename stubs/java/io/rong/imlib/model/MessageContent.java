/*
 * Stand-in for the RongIM SDK (io.rong): the content of a message; encode() gives its JSON as
 * UTF-8 bytes, which MenuTabActivity parses for "content".
 */
package io.rong.imlib.model;

public abstract class MessageContent {

	public abstract byte[] encode();
}
