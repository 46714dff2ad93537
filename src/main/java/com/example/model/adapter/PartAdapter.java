/*
 * Binds activity listings into the shared item_work layout. Each listing map must hold name, info,
 * logo, state, uid, id and nickname. Opened ids come from the part table through
 * AndroidUtil.getPosition once at construction and greys their details buttons. A logo tap opens
 * HomeItemActivity with the organiser's uid, nickname and logo. A button tap opens DetailsActivity
 * unless the activity has ended. Unlike the work list, every tap stores the id, ended or not.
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
import com.example.model.activity.DetailsActivity;
import com.example.model.activity.HomeItemActivity;
import com.example.model.datautil.AndroidUtil;
import com.example.model.datautil.Data;
import com.example.model.datautil.ImageLoad;

import java.util.List;
import java.util.Map;

/**
 *活动批条
 */
public class PartAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private Context context;
	Data data;
	SQLiteDatabase sql;
	String table = "part";
	String sqlStr = "CREATE TABLE IF NOT EXISTS " + table
			+ "(id integer PRIMARY KEY autoincrement,"
			+ "userId varchar(20),position varchar(20))";
	AndroidUtil util;
	/**
	 * May be null when getPosition returns none; it is only read under a null check in getView.
	 */
	List<String> arr;

	public PartAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
		data = new Data(context, table);
		sql = data.getReadableDatabase();
		util = new AndroidUtil();
		// Previously opened ids are loaded once at construction for colouring buttons; clicked
		// ones are added.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_work, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_id);
			holder.info = (TextView) convertView.findViewById(R.id.tv_info);
			holder.logo = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.button = (Button) convertView.findViewById(R.id.btn_details);
			holder.tvJiesu = (TextView) convertView.findViewById(R.id.tv_jiesu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled button starts from the plain colour; the checks below grey it again.
		holder.button.setBackgroundColor(context.getResources().getColor(
				R.color.ll_bg));

		final Map<String, Object> map = list.get(position);
		// A missing key yields null here, and toString then throws.
		holder.name.setText(map.get("name").toString());
		holder.info.setText(firstWord(map.get("info").toString()));
		String url = map.get("logo").toString().trim();
		ImageLoad load = new ImageLoad(url, holder.logo);
		load.load();

		final String state = map.get("state").toString();
		
		// Only "0" and "1" set the ended label. Any other state leaves the label as the recycled
		// row had it.
		if (state.equals("0")) {
			holder.tvJiesu.setVisibility(View.GONE);
		} else if (state.equals("1")) {
			holder.tvJiesu.setVisibility(View.VISIBLE);

			holder.button.setBackgroundColor(context.getResources().getColor(
					R.color.view_bg));
		}

		final String uid = map.get("uid").toString();

		// Compared as text with the saved ids, so "7" and "07" would not match.
		final String indexId = map.get("id").toString();

		if (arr != null) {
			int len = arr.size();
			for (int i = 0; i < len; i++) {
				String savedId = arr.get(i);
				if (savedId.equals(indexId)) {

					holder.button.setBackgroundColor(context.getResources()
							.getColor(R.color.view_bg));

				}
			}
		}
		// Opens the organiser's page rather than the activity, using the row's uid.
		holder.logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, HomeItemActivity.class);
				intent.putExtra("id", uid);
				intent.putExtra("name", map.get("nickname").toString());

				intent.putExtra("logo", map.get("logo").toString());
				context.startActivity(intent);
			}
		});
		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// An ended activity shows a toast instead of details; its button is already grey
				// from the bind.
				if (state.equals("1")) {
					Toast.makeText(context, "该活动已结束", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					intent.putExtra("id", indexId);
					intent.putExtra("uid", uid);
					intent.putExtra("nick", map.get("nickname").toString());
					intent.setClass(context, DetailsActivity.class);
					context.startActivity(intent);
					// Greyed after launching details so the row looks opened when the user
					// returns.
					holder.button.setBackgroundColor(context.getResources()
							.getColor(R.color.view_bg));
				}
				// Runs for every tap, so repeated taps append the same id to arr more than once.
				// The scan in getView still just greys the button.
				util.savePosition(sql, table, indexId);
				arr.add(indexId);

			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView name, info,tvJiesu;
		ImageView logo;
		Button button;
	}

	public String firstWord(String str) {
		str = new String(str);
		String[] strings = str.split(" ");
		return strings[0];
	}
}
