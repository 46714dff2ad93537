/*
 * Shows customer service users as single text rows, each row the getName value of one UserInfo.
 */
package com.example.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.model.R;
import com.example.model.subclass.UserInfo;

import java.util.List;

/**
 * 客服列表，每行一个客服的昵称
 */
public class KeFuAdapter extends ParentAdapter<UserInfo> {

	public KeFuAdapter(Context context, List<UserInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.kefu_item, null);
		}
		// No holder is kept, so the text view is looked up on every bind, recycled or not.
		TextView name = (TextView) convertView.findViewById(R.id.kefu_name);
		name.setText(list.get(position).getName());
		return convertView;
	}

}
