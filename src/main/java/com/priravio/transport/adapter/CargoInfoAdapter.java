/*
 * Binds a list of cargo entries to row views, reusing rows through a ViewHolder kept in each row's
 * tag. Each row shows origin and destination, cargo name, contact and date, plus badges picked by
 * the publisher's uLevel. The constructor takes no click callback, and no view in a row gets a
 * listener here, so rows carry only display data. The list is kept by reference and read on every
 * getCount and getView call.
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
import com.priravio.transport.data.CargoInfoListItem;

import java.util.List;

public class CargoInfoAdapter extends BaseAdapter {

    private Context context;
    private List<CargoInfoListItem> cargoInfoList;
    private ListItemClick listItemClickCallBack;

    public CargoInfoAdapter(Context context, List<CargoInfoListItem> cargoInfoList) {
        this.context = context;
        this.cargoInfoList = cargoInfoList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return cargoInfoList == null ? 0 : cargoInfoList.size();
    }

    @Override
    public CargoInfoListItem getItem(int position) {
        return cargoInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflated once per row; later calls reuse the cached views and overwrite every field,
        // since a recycled row still shows its earlier entry.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(
                    parent.getContext()).inflate(
                    R.layout.cargo_info_item, null);
            holder.cgFromDis = (TextView) convertView.findViewById(R.id.tv_from_address);
            holder.cgToDis = (TextView) convertView.findViewById(R.id.tv_to_address);
            holder.cgName = (TextView) convertView.findViewById(R.id.cg_cargo_name);
            holder.cgLinkman = (TextView) convertView.findViewById(R.id.cg_user_name);
            holder.cgDateBegin = (TextView) convertView.findViewById(R.id.cg_date_begin);
            holder.tuiJianImage = (ImageView) convertView.findViewById(R.id.iv_tuijian);
            holder.vipImage = (ImageView) convertView.findViewById(R.id.iv_vip);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CargoInfoListItem item = getItem(position);

        // Province, city and county are joined with no separator; a null part prints as "null".
        holder.cgFromDis.setText(item.cgFprovince+item.cgFcity+item.cgFcounty);
        holder.cgToDis.setText(item.cgTprovince+item.cgTcity+item.cgTcounty);
        holder.cgName.setText(item.cgName);
        holder.cgLinkman.setText(item.cgLinkman);
        holder.cgDateBegin.setText(item.cgDate);
        // uLevel 1 shows only the VIP icon; 2 and 3 add the recommended badge with vip1 or vip2;
        // any other value clears both so a recycled row loses old badges.
        if(item.uLevel==1) {
            holder.tuiJianImage.setImageDrawable(null);
            holder.vipImage.setImageResource(R.drawable.vip_icon);

        }else if(item.uLevel==2) {
            holder.tuiJianImage.setImageResource(R.drawable.tuijian_icon);
            holder.vipImage.setImageResource(R.drawable.vip1_icon);

        }else if(item.uLevel==3) {
            holder.tuiJianImage.setImageResource(R.drawable.tuijian_icon);
            holder.vipImage.setImageResource(R.drawable.vip2_icon);

        }else {
            holder.tuiJianImage.setImageDrawable(null);
            holder.vipImage.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * Row-click contract with view and position; this adapter keeps no instance of it.
     */
    public interface ListItemClick {
        public void onClick(View view, int position);
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    class ViewHolder {

        private TextView cgFromDis;
        private TextView cgToDis;
        public TextView cgDateBegin;
        public TextView cgName;
        public TextView cgLinkman;
        private ImageView tuiJianImage;
        private ImageView vipImage;

    }
}
