/*
 * Holds one comment as four Strings that are set and read without checks: its text, a nickname, a
 * logo and a time, the time kept as text and not parsed.
 */
package com.example.model.subclass;

/**
 * 评论
 */
public class PlInfo {
	private String content;
	private String nick;
	private String logo;
	private String time;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
