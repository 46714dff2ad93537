/*
 * Mutable bag of share texts, titles, links and pictures, grouped by field-name prefix, with no
 * logic beyond getters and setters. qzPic, qQImageUrl and weiXinImage have getters but no setters,
 * and titleUrl has a setter but no getter, so on a new instance the first three read as null.
 */
package com.example.model.subclass;

/**
 * 各分享平台的文字、标题、链接和图片
 */
public class ShareInfo {
	/**
	 * Prefixes are kept apart: a value set under one prefix is never copied to another.
	 */
	private String qztext;
	private String qzTitle;
	private String qzPic;
	private String qQtext;
	private String qQtitle;
	private String qQtitleUrl;
	private String qQImageUrl;
	private String xiNaText;
	private String xiNaPic;
	private String weiXinText;
	private String weiXinUrl;
	private String weiXinImage;
	private String titleUrl;

	public String getQztext() {
		return qztext;
	}

	public void setQztext(String qztext) {
		this.qztext = qztext;
	}

	public String getQzTitle() {
		return qzTitle;
	}

	public void setQzTitle(String qzTitle) {
		this.qzTitle = qzTitle;
	}

	public String getQzPic() {
		return qzPic;
	}

	public String getQQtext() {
		return qQtext;
	}

	public void setQQtext(String qQtext) {
		this.qQtext = qQtext;
	}

	public String getQQtitle() {
		return qQtitle;
	}

	public void setQQtitle(String qQtitle) {
		this.qQtitle = qQtitle;
	}

	public String getQQtitleUrl() {
		return qQtitleUrl;
	}

	public void setQQtitleUrl(String qQtitleUrl) {
		this.qQtitleUrl = qQtitleUrl;
	}

	public String getQQImageUrl() {
		return qQImageUrl;
	}

	public String getXiNaText() {
		return xiNaText;
	}

	public void setXiNaText(String xiNaText) {
		this.xiNaText = xiNaText;
	}

	public String getXiNaPic() {
		return xiNaPic;
	}

	public void setXiNaPic(String xiNaPic) {
		this.xiNaPic = xiNaPic;
	}

	public String getWeiXinText() {
		return weiXinText;
	}

	public void setWeiXinText(String weiXinText) {
		this.weiXinText = weiXinText;
	}

	public String getWeiXinUrl() {
		return weiXinUrl;
	}

	public void setWeiXinUrl(String weiXinUrl) {
		this.weiXinUrl = weiXinUrl;
	}

	public String getWeiXinImage() {
		return weiXinImage;
	}

	/**
	 * The value stored here cannot be read back through this class.
	 */
	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}
}
