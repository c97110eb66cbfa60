/*
 * Binds a list of tracked devices to row views, reusing rows through a ViewHolder kept in each
 * row's tag. Each row shows the last report time, plate, owner, alarm text and equipment number.
 * The location icon depends on locateState: value 1 shows the active icon and passes taps with the
 * row position to the ListItemClick callback; any other value shows the inactive icon with no
 * listener. The list is kept by reference, so the caller edits it and then calls
 * notifyDataSetChanged.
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
import com.priravio.transport.data.DeviceListItem;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

    private Context context;
    private List<DeviceListItem> deviceList;
    private ListItemClick listItemClickCallBack;

    public DeviceListAdapter(Context context, List<DeviceListItem> deviceList,
                             ListItemClick listItemClickCallBack) {
        this.context = context;
        this.deviceList = deviceList;
        this.listItemClickCallBack = listItemClickCallBack;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return deviceList == null ? 0 : deviceList.size();
    }

    @Override
    public DeviceListItem getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final DeviceListItem item = getItem(position);
        ViewHolder holder = null;
        // Inflated once per row; later calls reuse the cached views and rebind all fields below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(
                    parent.getContext()).inflate(
                    R.layout.device_list_item, null);
            holder.locatingTime = (TextView) convertView.findViewById(R.id.tv_locating_time);
            holder.carPlate = (TextView) convertView.findViewById(R.id.tv_car_plate);
            holder.carOwner = (TextView) convertView.findViewById(R.id.tv_car_owner);
            holder.alertInfo = (TextView) convertView.findViewById(R.id.tv_alert_info);
            holder.equipNumber = (TextView) convertView.findViewById(R.id.tv_phone_number);
            holder.locationIcon = (ImageView) convertView.findViewById(R.id.iv_location_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.locatingTime.setText(item.upTime);
        holder.carPlate.setText(item.carPlate);
        holder.carOwner.setText(item.carOwnerName);
        holder.alertInfo.setText(item.alarmInfo);
        holder.equipNumber.setText(item.eqvNo);
        // locateState 1 means the device can be shown on a map; any other value takes the inactive
        // branch.
        if(item.locateState==1) {
            holder.locationIcon.setImageResource(R.drawable.sblb_icon);
            holder.locationIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured from this call and the listener is replaced on each
                    // bind, so a recycled row reports its current index.
                    listItemClickCallBack.onClick(v,position);
                }
            });
        }else {
            holder.locationIcon.setImageResource(R.drawable.sblb_wlj_icon);
            // Clearing the listener stops a recycled row from keeping a tap handler from an
            // earlier located device.
            holder.locationIcon.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Receives the tapped location icon and its row position.
     */
    public interface ListItemClick {
        public void onClick(View view,int position);
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    class ViewHolder {

        private TextView locatingTime;
        private TextView carPlate;
        private TextView carOwner;
        private TextView alertInfo;
        private TextView equipNumber;
        private ImageView locationIcon;

    }
}
