/*
 * Base for the list adapters here: it keeps the context, the data list and a LayoutInflater for
 * subclasses, and answers count and item id from the list, using the position as the id.
 */
package com.example.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 适配器基类：保存上下文、数据列表和布局加载器，空列表（null）按没有数据处理
 */
public abstract class ParentAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;
	protected LayoutInflater inflater;

	public ParentAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, which is how GridAdapter.nullClear clears its grid.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
