/*
 * Stand-in for the RongIM SDK (io.rong): a text message content, encoded as {"content":"<text>"}
 * (the key MenuTabActivity reads).
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessage extends MessageContent {

	private String content;

	public TextMessage(String content) {
		this.content = content;
	}

	@Override
	public byte[] encode() {
		try {
			JSONObject json = new JSONObject();
			json.put("content", content);
			return json.toString().getBytes("utf-8");
		} catch (JSONException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
