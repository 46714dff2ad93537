/*
 * Shows PicInfo items as image rows. Each new row inflates img_item once and caches its two
 * ImageViews in a ViewHolder; every bind passes the item's picture URL and the first view to
 * ImageLoad. The list can be replaced, lose one row or be emptied, and each of these calls
 * notifyDataSetChanged so the list view redraws.
 */
package com.example.model.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.model.R;
import com.example.model.datautil.ImageLoad;
import com.example.model.subclass.PicInfo;

import java.util.List;

/**
 * 我的作品
 */
public class MyImgAdapter extends ParentAdapter<PicInfo> {

	public MyImgAdapter(Context context, List<PicInfo> list) {
		super(context, list);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.img_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.img_list_logo);
			holder.imgLogo = (ImageView) convertView.findViewById(R.id.img_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PicInfo info = list.get(position);
		String url = info.getPicImage();
		Log.e("wwwww", ">>>>>>" + url);
		// Hidden on every bind, so a recycled row never shows this second image.
		holder.imgLogo.setVisibility(View.GONE);
		ImageLoad load = new ImageLoad(url, holder.imageView);
		load.load();
		return convertView;
	}

	public void update(List<PicInfo> arr) {
		// An empty list is ignored and the current rows stay; clearAll is the way to empty the
		// adapter.
		if (arr.size() == 0) {
			return;
		} else {
			// The adapter keeps this list object itself, so it and the caller share one list.
			this.list = arr;
			notifyDataSetChanged();
		}
	}

	public void remove(int position) {
		// Position must lie in 0..size-1, or List.remove throws.
		list.remove(position);
		notifyDataSetChanged();
	}

	public void clearAll() {
		if (list != null) {
			list.clear();
			notifyDataSetChanged();
		}

	}

	class ViewHolder {
		ImageView imageView, imgLogo;
	}

}
