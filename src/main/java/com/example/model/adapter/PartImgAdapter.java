/*
 * Shows a list of image URLs in image_item cells. Each cell is sized to about a third of the
 * screen width, and its image is handed to ImageLoad on every bind.
 */
package com.example.model.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.model.R;
import com.example.model.datautil.ImageLoad;

import java.util.List;

/**
 * 解析网络图片
 */

public class PartImgAdapter extends ParentAdapter<String> {

	/**
	 * Overwritten on each getView, so it only refers to the most recently bound cell.
	 */
	ImageView imageView;

	public PartImgAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.e("wwwww", "长度----" + list.size());
		String str = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.image_item, null);
		}
		// Looked up on every call because no holder is cached on the view.
		imageView = (ImageView) convertView.findViewById(R.id.image);
		WindowManager windowManager =(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Integer sizes. For example, a 1080-pixel-wide screen gives width (1080-50)/3 = 343 and
		// height 1080/3 = 360.
		int width = (windowManager.getDefaultDisplay().getWidth()-50)/3;
		int height = ((windowManager.getDefaultDisplay().getWidth())/3);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		ImageLoad load = new ImageLoad(str, imageView);
		load.load();
		return convertView;
	}

	public void update(List<String> mData) {

		// Fills only an empty list, adding into the list object held since construction. When rows
		// already exist, mData is ignored but the view is still refreshed.
		if (list.size() == 0) {
			list.addAll(mData);
		}
		notifyDataSetChanged();
	}

}
