/*
 * Binds each InfoListItem's key and value into a row inflated from info_list_item, reusing the row
 * view the list passes back. Every bind sets a fresh click listener, so a tap reports that row's
 * current position to the ListItemClick given at construction.
 */
package com.priravio.transport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.model.InfoListItem;

import java.util.ArrayList;

/**
 * 名称/值 列表，点击一行回调 ListItemClick
 */
public class InfoListAdapter extends ArrayAdapter<InfoListItem> {

	public interface ListItemClick {
		void onClick(View view, int position);
	}

	private ListItemClick listItemClick;

	public InfoListAdapter(Context context, ArrayList<InfoListItem> items, ListItemClick listItemClick) {
		// Resource id 0 is fine here because getView inflates its own layout and never uses
		// ArrayAdapter's default text binding.
		super(context, 0, items);
		this.listItemClick = listItemClick;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.info_list_item, parent, false);
		}
		InfoListItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_info_list_key)).setText(item.key);
		((TextView) convertView.findViewById(R.id.tv_info_list_value)).setText(item.value);
		// A recycled view still holds the listener for the position it showed before; replacing it
		// on every bind keeps taps from reporting a stale position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback is called without a null check, so the constructor must get a
				// non-null one.
				listItemClick.onClick(v, position);
			}
		});
		return convertView;
	}
}
