/*
 * Inherits the circular clip unchanged; only the layout-inflation constructor taking an
 * AttributeSet is provided.
 */
package com.example.model.tool;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像，与 CustomImageView 画法相同
 */
public class MyCircleImageView extends CustomImageView {

	public MyCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
