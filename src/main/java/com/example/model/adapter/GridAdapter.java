package com.example.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.model.R;
import com.example.model.datautil.ImageLoad;

import java.util.List;

/**
 * 已选图片的网格。type 为 2 时列表是本机图片路径（Bimp.drr），否则是网络地址
 */
public class GridAdapter extends ParentAdapter<String> {
	private int type;

	public GridAdapter(Context context, List<String> list, int type) {
		super(context, list);
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_adapter_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.grid_item_image);
		String path = list.get(position);
		if (type == 2) {
			path = "file://" + path;
		}
		ImageLoad load = new ImageLoad(path, image);
		load.load();
		return convertView;
	}

	/**
	 * 显示新的图片列表
	 */
	public void update(List<String> arr) {
		// Keeps the caller's list by reference rather than copying it, so later changes to that
		// list show up on the next refresh.
		this.list = arr;
		notifyDataSetChanged();
	}

	/**
	 * 清空显示；不动传进来的列表本身
	 */
	public void nullClear() {
		// getCount in ParentAdapter treats a null list as zero items, which is what empties the
		// grid.
		this.list = null;
		notifyDataSetChanged();
	}

}
