/*
 * Binds work listings into item_work rows. Each listing is a map whose keys requir, info, logo,
 * state, uid, id and nick are all read with toString. At construction the work table is opened
 * through Data, and the ids from AndroidUtil.getPosition are loaded into arr. getView greys the
 * details button for ended listings and for ids found in arr. A logo tap opens FaWorkUserActivity
 * with the poster's uid and logo. A button tap may store the id through savePosition and arr, then
 * opens WorkDetailsActivity unless the listing has ended.
 */
package com.example.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.model.R;
import com.example.model.activity.FaWorkUserActivity;
import com.example.model.activity.WorkDetailsActivity;
import com.example.model.datautil.AndroidUtil;
import com.example.model.datautil.Data;
import com.example.model.datautil.ImageLoad;

import java.util.List;
import java.util.Map;

/**
 * 我的工作中
 */
public class OfferAdapter extends BaseAdapter {
	/**
	 * getCount treats a null list as empty, so the list view then never asks for rows.
	 */
	private List<Map<String, Object>> list;
	private LayoutInflater inflater;
	private Context context;

	Data data;
	SQLiteDatabase sql;
	String table = "work";
	String sqlStr = "CREATE TABLE IF NOT EXISTS " + table
			+ "(id integer PRIMARY KEY autoincrement,"
			+ "userId varchar(20),position varchar(20))";
	AndroidUtil util;
	/**
	 * Ids already stored for this table. getView compares each row's id against them, and clicks
	 * append to this list.
	 */
	List<String> arr;

	public OfferAdapter(Context context, List<Map<String, Object>> list) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.list = list;

		data = new Data(context, table);
		sql = data.getReadableDatabase();
		util = new AndroidUtil();
		// Ids read once here; rows clicked later are added as they are saved.
		arr = util.getPosition(sql, table);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids change when rows are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Final so the click listeners below keep this row's own map even after the view is
		// recycled.
		final Map<String, Object> map = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_work, null);
			holder = new ViewHolder();
			holder.idNick = (TextView) convertView.findViewById(R.id.tv_id);
			holder.info = (TextView) convertView.findViewById(R.id.tv_info);
			holder.logo = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.button = (Button) convertView.findViewById(R.id.btn_details);
			holder.tvJiesu = (TextView) convertView.findViewById(R.id.tv_jiesu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every key read here must be present, since toString on a missing key's null value
		// throws.
		holder.idNick.setText(map.get("requir").toString());
		holder.info.setText(firstWord(map.get("info").toString()));
		String url = map.get("logo").toString().trim();
		ImageLoad load = new ImageLoad(url, holder.logo);
		load.load();
		final String state = map.get("state").toString();
		// Reset first because convertView may come from a row whose button was greyed.
		holder.button.setBackgroundColor(context.getResources().getColor(
				R.color.ll_bg));

		// State "0" means open and "1" ended; other values leave the recycled row's visibility as
		// it was.
		if (state.equals("0")) {

			holder.tvJiesu.setVisibility(View.GONE);
		} else if (state.equals("1")) {
			holder.tvJiesu.setVisibility(View.VISIBLE);
			holder.button.setBackgroundColor(context.getResources().getColor(
					R.color.view_bg));
		}

		// 向发布者的id和logo传递进去
		final String uid = map.get("uid").toString();
		final String logo = map.get("logo").toString();
		final String indexId = map.get("id").toString();
		
		// When getPosition gave no list, no row is greyed for having been opened.
		if (arr != null) {
			int len = arr.size();
			// Linear scan. For example, arr ["3","7"] and indexId "7" greys the button on the
			// second entry.
			for (int i = 0; i < len; i++) {
				String savedId = arr.get(i);
				if (savedId.equals(indexId)) {

					holder.button.setBackgroundColor(context.getResources()
							.getColor(R.color.view_bg));

				}
			}
		}

		holder.logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, FaWorkUserActivity.class);
				intent.putExtra("id", uid);
				intent.putExtra("logo", logo);
				context.startActivity(intent);
			}
		});

		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The colour change and save only happen when the button reports the pressed state
				// at click time. The id is then stored in the table and in arr, so later binds
				// grey this row too.
				if (holder.button.isPressed()) {
					holder.button.setBackgroundColor(context.getResources().getColor(
							R.color.view_bg));
					util.savePosition(sql, table, indexId);
					arr.add(indexId);
				}
				// Ended listings show a toast and no details screen. Their id may still have been
				// saved just above.
				if (state.equals("1")) {
					Toast.makeText(context, "该工作已结束", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					intent.putExtra("id", indexId);
					intent.putExtra("uid", uid);
					intent.putExtra("name", map.get("nick").toString());
					intent.setClass(context, WorkDetailsActivity.class);
					context.startActivity(intent);
				}

			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView idNick, info,tvJiesu;
		ImageView logo;
		Button button;
	}

	/**
	 * Keeps the text before the first space. For example, "Fix the roof" gives "Fix", text with no
	 * space is returned whole, and a leading space gives "".
	 */
	public String firstWord(String str) {
		str = new String(str);
		String[] strings = str.split(" ");
		return strings[0];
	}

}
