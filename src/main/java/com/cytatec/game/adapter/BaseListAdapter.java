/*
 * Supplies the count, item and id logic shared by the list adapters, and keeps the context, data
 * list and an inflater for subclasses. getView only forwards to the abstract bindView, so each
 * subclass fills its rows and casts list items to its own bean type.
 */
package com.cytatec.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {
	protected Context context;
	protected List<?> list;
	protected LayoutInflater inflater;

	public BaseListAdapter(Context context, List<?> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows, so the list shows nothing instead of failing.
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null && list.size() > 0 ? list.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return list != null && list.size() > 0 ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent);
	}

	/**
	 * 由getView调用，创建或复用列表项视图
	 */
	public abstract View bindView(int position, View convertView, ViewGroup parent);

}
