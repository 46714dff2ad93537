/*
 * Shows category names as list rows, turning each of six known names into a display title and a
 * line of example tags.
 */
package com.example.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.model.R;

import java.util.List;

public class YaoAdapter extends ParentAdapter<String> {

	public YaoAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String name = list.get(position);
		if (convertView == null) {
			ViewHoder hoder = new ViewHoder();
			convertView = inflater.inflate(R.layout.yao_layout, null);
			hoder.textView = (TextView) convertView
					.findViewById(R.id.tv_yao_name);
			hoder.tvTi = (TextView) convertView.findViewById(R.id.tv_yao);

			convertView.setTag(hoder);
		} 
		// Read back from the tag on both paths, so new and recycled rows are filled the same way.
		ViewHoder hoder = (ViewHoder) convertView.getTag();
		setText(name,hoder.textView,hoder.tvTi);
		return convertView;

	}

	/**
	 * Each of the six known names sets both views. Any other name leaves them unchanged, so a
	 * recycled row keeps the text of the row it last showed.
	 */
	public void setText(String name, TextView text, TextView tvTi) {
		switch (name) {
		case "约饭":
			text.setText("约 饭");
			tvTi.setText("饭局 喝酒 唱歌");
			break;
		case "看电影":
			text.setText("看电影");
			tvTi.setText("逛街 喝咖啡 看电影");
			break;
		case "外拍":
			text.setText("外 拍");
			tvTi.setText("街拍 甜美 森系");
			break;
		case "旅行拍摄":
			text.setText("旅行拍摄");
			tvTi.setText("自驾游 周边游");
			break;
		case "私房拍摄":
			text.setText("私房拍摄");
			tvTi.setText("内衣 真空 情趣");
			break;
		case "商业活动":
			text.setText("商业活动");
			tvTi.setText("礼仪 走秀");
			break;
		}
	}

	class ViewHoder {
		TextView textView, tvTi;
	}
}
