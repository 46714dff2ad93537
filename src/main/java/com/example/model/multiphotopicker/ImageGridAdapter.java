/*
 * Shows the images of one album in a grid and toggles their selection on tap. The selected flag
 * lives on each ImageItem so it survives view recycling, selectTotal counts picks made in this
 * grid, and map records the chosen paths in the order they were picked. Together with Bimp.drr the
 * total is capped at 9; a tap past the cap sends empty message 0 to the handler instead of
 * selecting.
 */
package com.example.model.multiphotopicker;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.model.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册里图片的选择列表
 */
public class ImageGridAdapter extends BaseAdapter {
	private TextCallback textcallback = null;
	Activity act;
	List<ImageItem> dataList;
	// 已选的图片路径
	public Map<String, String> map = new LinkedHashMap<String, String>();
	private Handler mHandler;
	private int selectTotal = 0;

	public static interface TextCallback {
		public void onListen(int count);
	}

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}

	public ImageGridAdapter(Activity act, List<ImageItem> list, Handler mHandler) {
		this.act = act;
		dataList = list;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class Holder {
		private ImageView iv;
		private TextView selected;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(act, R.layout.photo_picker_grid_item, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.image);
			holder.selected = (TextView) convertView.findViewById(R.id.isselected);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ImageItem item = dataList.get(position);
		ImageLoader.getInstance().displayImage("file://" + item.imagePath, holder.iv);
		// Visibility is reset from the item on every bind because a recycled view may still show
		// the previous item's mark.
		holder.selected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String path = item.imagePath;
				if (item.isSelected) {
					item.isSelected = false;
					holder.selected.setVisibility(View.GONE);
					selectTotal--;
					map.remove(path);
				} else if (Bimp.drr.size() + selectTotal < 9) {
					item.isSelected = true;
					holder.selected.setVisibility(View.VISIBLE);
					selectTotal++;
					map.put(path, path);
				} else {
					// 超过9张
					mHandler.sendEmptyMessage(0);
					// Returns before the callback, so the listener only hears about real changes
					// to the count.
					return;
				}
				if (textcallback != null) {
					textcallback.onListen(selectTotal);
				}
			}
		});
		return convertView;
	}
}
