/*
 * Clips an ImageView to the largest circle centred in its bounds, then lets the normal image
 * drawing run inside that clip.
 */
package com.example.model.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：把图片裁成居中的圆形显示
 */
public class CustomImageView extends ImageView {
	private Path path = new Path();

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getWidth() / 2f;
		float y = getHeight() / 2f;
		path.reset();
		// The radius is the smaller half-side: a 200×100 view gives centre (100, 50) and radius
		// 50, so the shape is always a circle, never an oval.
		path.addCircle(x, y, Math.min(x, y), Path.Direction.CW);
		// save and restore keep the clip limited to this image's drawing.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}

}
