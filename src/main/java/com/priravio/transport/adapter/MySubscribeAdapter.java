/*
 * Shows subscribed routes. Each row gives a from-area and a to-area, built by joining province,
 * city and county, plus a delete button. getView inflates the row once and keeps its views in a
 * ViewHolder tag; each call rebinds the addresses and a fresh click listener that reports the row
 * position to the ListItemClick callback. The two slide animations are loaded once in the
 * constructor and shared by every row.
 */
package com.priravio.transport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.data.MySubscribeListItem;

import java.util.List;

public class MySubscribeAdapter extends BaseAdapter {

	private Context context;
	private List<MySubscribeListItem> mySubscribeList;
	private Animation pullInAnimation;
	private Animation pullOutAnimation;
	private TextView deleteButton;
	private ListItemClick listItemClickCallBack;

	public MySubscribeAdapter(Context context, List<MySubscribeListItem> mySubscribeList, ListItemClick listItemClickCallBack) {
		this.context = context;
		this.mySubscribeList = mySubscribeList;
		this.listItemClickCallBack = listItemClickCallBack;
		// Loaded here once rather than on each click, so all rows share the same Animation
		// objects.
		pullInAnimation = AnimationUtils.loadAnimation(context, R.anim.push_in);
	    pullOutAnimation = AnimationUtils.loadAnimation(context, R.anim.push_out);
	}

	public int getCount() {
		// A null list counts as empty, so no row is requested.
		return (mySubscribeList == null) ? 0 : mySubscribeList.size();
	}

	@Override
	public MySubscribeListItem getItem(int position) {
		return mySubscribeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.my_subscribe_item, null);
			viewHolder.fromAddress = (TextView) convertView.findViewById(R.id.tv_mysubscribe_from);
			viewHolder.toAddress = (TextView) convertView.findViewById(R.id.tv_mysubscribe_to);
			viewHolder.shanchu_btn = (TextView) convertView.findViewById(R.id.tv_subscribe_shanchu);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A new listener is set on every bind so its captured position matches the row's current
		// item after recycling.
		viewHolder.shanchu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The callback runs first, so the receiver hears of the delete whether or not the
            	// hide-and-animate step below runs; that step runs only when deleteButton is
            	// non-null.
            	listItemClickCallBack.onClick(v, position);
                if (deleteButton != null) {
                    deleteButton.setVisibility(View.GONE);
                    v.startAnimation(pullOutAnimation);
                    pullOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {}
                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                        @Override
                        public void onAnimationEnd(Animation animation) {}
                    });
                }
            }
        });
		
		MySubscribeListItem entry = getItem(position);
		// The parts are joined with no separator, e.g. "A" + "B" + "C" gives "ABC"; under Java
		// string concatenation a null part appears as the text "null".
		viewHolder.fromAddress.setText(entry.fProv + entry.fCity + entry.fCounty);
		viewHolder.toAddress.setText(entry.tProv + entry.tCity + entry.tCounty);
		return convertView;
	}
	
	class ViewHolder{
		private TextView fromAddress;
		private TextView toAddress;
		private TextView shanchu_btn;
	}
	
	/**
	 * The receiver gets the delete button view and the position of its row.
	 */
	public interface ListItemClick {
		public void onClick (View v,int position);
	}

}
