/*
 * Binds model entries, each a map with id, name and logo and optionally city, into rows, and opens
 * HomeItemActivity with id, name and logo when a row is tapped. Rows are recycled through a
 * ViewHolder kept in the view tag, and notify appends a further page to the same list before
 * refreshing.
 */
package com.example.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.model.R;
import com.example.model.activity.HomeItemActivity;
import com.example.model.datautil.ImageLoad;

import java.util.List;
import java.util.Map;

/**
 * 模特列表：每项为 id、name、logo（有的带 city）的 map，点击打开模特主页
 */
public class HomeAdapter extends ParentAdapter<Map<String, Object>> {

	public HomeAdapter(Context context, List<Map<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_adapter_item, null);
			holder = new ViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.home_item_logo);
			holder.name = (TextView) convertView.findViewById(R.id.home_item_name);
			holder.city = (TextView) convertView.findViewById(R.id.home_item_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Map<String, Object> map = list.get(position);
		// name, logo and id are read with toString and no null check, so every map must contain
		// them; only city may be missing.
		holder.name.setText(map.get("name").toString());
		// HomeImgNewActivity 的数据不带 city
		Object city = map.get("city");
		holder.city.setText(city == null ? "" : city.toString());
		ImageLoad load = new ImageLoad(map.get("logo").toString(), holder.logo);
		load.load();
		// The listener is set again on every bind because a recycled row would otherwise still
		// open the entry it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HomeItemActivity.class);
				intent.putExtra("id", map.get("id").toString());
				intent.putExtra("name", map.get("name").toString());
				intent.putExtra("logo", map.get("logo").toString());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * 把新的一页加到列表末尾
	 */
	public void notify(List<Map<String, Object>> arr) {
		// Appends into the list given to the constructor, so that list must be non-null and
		// modifiable.
		list.addAll(arr);
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView logo;
		TextView name, city;
	}

}
