/*
 * Binds PlInfo comments into pj_item rows. Each row shows the author's logo in a MyCircleImageView
 * through ImageLoad, plus nick, time and content text. The holder is made once per new view and
 * read back from the tag on every bind.
 */
package com.example.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.model.R;
import com.example.model.datautil.ImageLoad;
import com.example.model.subclass.PlInfo;
import com.example.model.tool.MyCircleImageView;

import java.util.List;

public class PjAdapter extends ParentAdapter<PlInfo> {

	public PjAdapter(Context context, List<PlInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlInfo info = list.get(position);
		// A holder is built only for a new view. A recycled view already carries one in its tag.
		if (convertView == null) {
			ViewHoder hoder = new ViewHoder();
			convertView = inflater.inflate(R.layout.pj_item, null);
			hoder.image = (MyCircleImageView) convertView.findViewById(R.id.image_head);
			hoder.tvNick = (TextView) convertView.findViewById(R.id.ping_nick);
			hoder.tvTime = (TextView) convertView.findViewById(R.id.ping_time);
			hoder.tvContent = (TextView) convertView.findViewById(R.id.ping_content);
			convertView.setTag(hoder);
		}
		// Read from the tag on both paths, so new and recycled views bind the same way.
		ViewHoder hoder = (ViewHoder) convertView.getTag();
		String url = info.getLogo();
		// A fresh loader is created on every bind with the current item's logo URL.
		ImageLoad load = new ImageLoad(url, hoder.image);
		load.load();
		hoder.tvNick.setText(info.getNick());

		hoder.tvTime.setText(info.getTime());
		hoder.tvContent.setText(info.getContent());

		return convertView;
	}

	class ViewHoder {
		MyCircleImageView image;
		TextView tvNick;
		TextView tvTime;
		TextView tvContent;
	}

}
