/*
 * Shows withdrawal records from TiInfo as ti_money_item rows. Each row has four label-prefixed
 * texts for time, amount, state and payout method, and the integer state is turned into a word by
 * showState.
 */
package com.example.model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.model.R;
import com.example.model.subclass.TiInfo;

import java.util.List;

public class TiMoneyAdapter extends ParentAdapter<TiInfo> {

	public TiMoneyAdapter(Context context, List<TiInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TiInfo info = list.get(position);
		if (convertView == null) {
			ViewHoder hoder = new ViewHoder();
			convertView = inflater.inflate(R.layout.ti_money_item, null);

			hoder.tvTime = (TextView) convertView.findViewById(R.id.ti_time);
			hoder.tvMoney = (TextView) convertView.findViewById(R.id.ti_money);
			hoder.tvState = (TextView) convertView.findViewById(R.id.ti_state);
			hoder.tvTiWay = (TextView) convertView.findViewById(R.id.ti_way);
			convertView.setTag(hoder);
		}
		// The holder is set on the view's tag when the view is created, so one read serves both
		// cases.
		ViewHoder hoder = (ViewHoder) convertView.getTag();

		hoder.tvTime.setText("提现时间: "+info.getTiTime());

		hoder.tvMoney.setText("提现金额: "+info.getTiMoney());
		// showState returns null for unknown codes, and concatenation then shows "null" after the
		// label.
		hoder.tvState.setText("状态: "+showState(info.getState()));
		hoder.tvTiWay.setText("到账方式: "+info.getTiWay());

		return convertView;
	}

	/**
	 * Maps codes 0, 1 and 2 to three fixed labels. For example, state 1 gives the second label,
	 * and any other value leaves s null.
	 */
	private String showState(int state) {
		String s = null;
		switch (state) {
		case 0:
			s = "未到账";
			break;
		case 1:
			s = "通过";
			break;
		case 2:
			s = "失败";
			break;
		}
		return s;
	}

	class ViewHoder {
		TextView tvTime, tvMoney, tvState, tvTiWay;
	}

}
