/*
 * Pairs an image address, kept as a String, with an int id that is 0 until set.
 */
package com.example.model.subclass;

/**
 * 图片：地址和id
 */
public class PicInfo {
	private String picImage;
	private int picId;

	public String getPicImage() {
		return picImage;
	}

	public void setPicImage(String picImage) {
		this.picImage = picImage;
	}

	public int getPicId() {
		return picId;
	}

	public void setPicId(int picId) {
		this.picId = picId;
	}
}
