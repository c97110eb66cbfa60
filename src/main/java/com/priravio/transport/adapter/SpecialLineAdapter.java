/*
 * Lists dedicated freight lines as rows showing company, line type, frequency, contact, phone and
 * from/to areas, plus level badges and a phone icon. getView inflates once and caches child views
 * in a ViewHolder tag. On each call it sets or clears every image and the phone listener, because
 * a recycled row would otherwise keep the previous line's badges or click behaviour. The
 * memberType passed in, together with the phone number's format, decides whether the phone icon is
 * active. When it is, a tap reaches the ListItemClick callback with the row position.
 */
package com.priravio.transport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.data.SpecialLineListItem;

import java.util.List;

public class SpecialLineAdapter extends BaseAdapter {

	private Context context;
	/**
	 * 0 here turns the phone action off for every row, whatever the number.
	 */
	private int memberType;
	private List<SpecialLineListItem> specialLineList;
	private ListItemClick listItemClickCallBack;

	public SpecialLineAdapter(Context context, int memberType, List<SpecialLineListItem> items,
			ListItemClick listItemClickCallBack) {
		this.context = context;
		this.memberType = memberType;
		this.listItemClickCallBack = listItemClickCallBack;
		this.specialLineList = items;
	}

	public int getCount() {
		// A null list counts as empty, so no row is requested.
		return (specialLineList == null) ? 0 : specialLineList.size();
	}

	@Override
	public SpecialLineListItem getItem(int position) {
		return specialLineList.get(position);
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
					R.layout.special_line_item, null);
			viewHolder.compName = (TextView) convertView.findViewById(R.id.tv_comp_name);
			viewHolder.lineType = (TextView) convertView.findViewById(R.id.tv_line_type);
			viewHolder.lineFreq = (TextView) convertView.findViewById(R.id.tv_line_freq);
			viewHolder.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
			viewHolder.userPhone = (TextView) convertView.findViewById(R.id.tv_user_phone);
			viewHolder.tuiJianImage = (ImageView) convertView.findViewById(R.id.iv_tuijian);
            viewHolder.vipImage = (ImageView) convertView.findViewById(R.id.iv_vip);
            viewHolder.phoneImage = (ImageView) convertView.findViewById(R.id.iv_phone);
            viewHolder.fromAddress = (TextView) convertView.findViewById(R.id.tv_from_address);
            viewHolder.toAddress = (TextView) convertView.findViewById(R.id.tv_to_address);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SpecialLineListItem entry = getItem(position);
		viewHolder.compName.setText(entry.compName);
		// slType 0 shows unrestricted (不限), 1 shows less-than-truckload (零担), and any other value,
		// e.g. 2, shows full truckload (整车).
		if (entry.slType == 0)
			viewHolder.lineType.setText("不限");
        else if (entry.slType == 1)
            viewHolder.lineType.setText("零担");
        else
        	viewHolder.lineType.setText("整车");
		
		// uLevel 1 gets only the vip badge; 2 and 3 get the recommend badge plus the vip1 or vip2
		// badge; any other level clears both. Clearing with null keeps a recycled row from showing
		// the previous line's badges.
		if (entry.uLevel == 1) {
		    viewHolder.tuiJianImage.setImageDrawable(null);
		    viewHolder.vipImage.setImageResource(R.drawable.vip_icon);
		} else if (entry.uLevel == 2) {
		    viewHolder.tuiJianImage.setImageResource(R.drawable.tuijian_icon);
		    viewHolder.vipImage.setImageResource(R.drawable.vip1_icon);
		} else if (entry.uLevel == 3) {
		    viewHolder.tuiJianImage.setImageResource(R.drawable.tuijian_icon);
		    viewHolder.vipImage.setImageResource(R.drawable.vip2_icon);
		} else {
		    viewHolder.tuiJianImage.setImageDrawable(null);
		    viewHolder.vipImage.setImageDrawable(null);
		}
		
		// The icon is active only when the number is present, memberType is non-zero and the
		// number is 11 digits starting with 1 then 3, 5, 7 or 8. For example, an 11-digit number
		// starting 18 passes, while one starting 16 or having only 10 digits gets the inactive
		// icon.
		if (entry.fLinkTel != null && !entry.fLinkTel.isEmpty() && memberType != 0 && entry.fLinkTel.matches("^[1][3578][0-9]{9}$")) {
		    viewHolder.phoneImage.setImageResource(R.drawable.phone_icon);
		    viewHolder.phoneImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listItemClickCallBack.onClick(v, position);
                }
            });
		} else {
		    viewHolder.phoneImage.setImageResource(R.drawable.phone_p);
		    // Removing the listener keeps a recycled row from still calling back for an inactive
		    // number.
		    viewHolder.phoneImage.setOnClickListener(null);
		}
		viewHolder.lineFreq.setText(entry.lineFreq);
		viewHolder.userName.setText(entry.fLinkMan);
		// The number text is shown even when the phone icon is inactive.
		viewHolder.userPhone.setText(entry.fLinkTel);
		// Province, city and county are joined with no separator; a null part shows as "null".
		viewHolder.fromAddress.setText(entry.fProv + entry.fCity + entry.fCounty);
		viewHolder.toAddress.setText(entry.tProv + entry.tCity + entry.tCounty);
		return convertView;
	}
	
	class ViewHolder{
		private TextView compName;
		private TextView lineType;
		private TextView lineFreq;
		private TextView userName;
		private TextView userPhone;
		private ImageView vipImage;
		private ImageView tuiJianImage;
        private ImageView phoneImage;
        private TextView fromAddress;
        private TextView toAddress;
	}
	
    /**
     * The receiver gets the phone icon view and the row position.
     */
    public interface ListItemClick {
        public void onClick (View v,int position);
    }

}
