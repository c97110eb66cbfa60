/*
 * Binds InstallInfoItem records to ListView rows, reusing rows through a ViewHolder kept as the
 * view tag. Each bind sets the text fields, maps checkStatus to a label and shows or hides a
 * nested two-column image grid. The location icon is clickable only when the item has non-zero
 * coordinates, and its clicks go to the ListItemClick callback with the row position. The grid
 * gets a new InstallGridListAdapter from initInfoImages on every bind.
 */
package com.priravio.transport.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priravio.transport.R;
import com.priravio.transport.data.InstallImageInfo;
import com.priravio.transport.data.InstallInfoItem;
import com.priravio.transport.utils.SysUtils;
import com.priravio.transport.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

// 安装审核列表适配器
public class InstallCheckListAdapter extends BaseAdapter
{
    private Activity context;
    private List<InstallInfoItem> installList;
    /**
     * Refers only to the adapter made by the latest initInfoImages call, that is, for the last row
     * bound with images.
     */
    private InstallGridListAdapter imagesGridAdapter;
    private ListItemClick listItemClickCallBack;
    public InstallCheckListAdapter (Activity context, List<InstallInfoItem> data, ListItemClick listener)
    {
        this.context = context;
        this.installList = data;
        this.listItemClickCallBack = listener;
    }
    @Override
    public int getCount() {
        // A null list yields no rows, so getItem is never called with a position.
        return installList == null ? 0 : installList.size();
    }

    @Override
    public InstallInfoItem getItem(int position) {
        return installList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Read before the view is set up; position must be below getCount().
        final InstallInfoItem item  = getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.install_list_item, null);
            holder.installTime = (TextView)convertView.findViewById(R.id.tv_install_time);
            holder.equipNumber = (TextView)convertView.findViewById(R.id.tv_equipment_id);
            holder.carPlate = (TextView)convertView.findViewById(R.id.tv_car_plate);
            holder.installPerson = (TextView)convertView.findViewById(R.id.tv_install_person);
            holder.installStatus = (TextView)convertView.findViewById(R.id.tv_install_status);
            holder.checkPerson = (TextView)convertView.findViewById(R.id.tv_check_person);
            holder.locationIcon = (ImageView)convertView.findViewById(R.id.iv_location_icon);
            holder.ll_install_images = (LinearLayout)convertView.findViewById(R.id.ll_install_images);
            holder.gv_install_images = (MyGridView)convertView.findViewById(R.id.gv_install_images);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.installTime.setText(item.installTime);
        holder.equipNumber.setText(item.eqvNo);
        holder.carPlate.setText(item.carPlate);
        holder.installPerson.setText(item.installUser);
        String status;
        // Codes 0, 1 and 2 map to the three review labels; any other code, e.g. 5, shows an empty
        // label.
        switch (item.checkStatus){
            case 0:status = "未审核";break;
            case 1:status = "审核通过";break;
            case 2:status = "审核未过";break;
            default:status = "";
        }
        holder.installStatus.setText(status);
        holder.checkPerson.setText(item.checkUser);
        // The image block is hidden when there are no images.
        if(item.images == null || item.images.size() == 0){
            holder.ll_install_images.setVisibility(View.GONE);
        }else{
            holder.ll_install_images.setVisibility(View.VISIBLE);
            // Runs on every bind, so a recycled row always gets a grid adapter for its current
            // item's images.
            initInfoImages(holder.gv_install_images, item.images);
        }

        // Both coordinates must be non-zero; an item with x set but y equal to 0 gets the inactive
        // icon and no listener.
        if(item.x!= 0&&item.y!=0){
            holder.locationIcon.setImageResource(R.drawable.sblb_icon);
            holder.locationIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listItemClickCallBack.onClick(v,position);
                }
            });
        }else{
            holder.locationIcon.setImageResource(R.drawable.sblb_wlj_icon);
            // The listener is cleared so a recycled row cannot forward clicks for an item without
            // a location.
            holder.locationIcon.setOnClickListener(null);
        }
        return convertView;
    }

    class ViewHolder{
        private TextView installTime;
        private TextView equipNumber;
        private TextView carPlate;
        private TextView installPerson;
        private TextView installStatus;
        private TextView checkPerson;
        private ImageView locationIcon;
        private LinearLayout ll_install_images;
        private MyGridView gv_install_images;
    }
    /**
     * Sets up the nested grid and gives it a fresh InstallGridListAdapter over images; getView
     * only calls this with a non-empty list.
     */
    public void initInfoImages(MyGridView gv_images,ArrayList<InstallImageInfo> images){
        gv_images.setNumColumns(2);
        // Turning off focus keeps the grid from taking focus away from the list row, so row clicks
        // still reach the ListView.
        gv_images.setFocusable(false);
        gv_images.setFocusableInTouchMode(false);
        int margin = SysUtils.Dp2Px(context,8);
        final int gridWidth;
        // Width is the screen width minus 8dp on each side; e.g. a 1080px screen at density 3
        // gives 1080 - 2*24 = 1032px.
        int width = (SysUtils.getScreenWidth(context)-SysUtils.Dp2Px(context,8)*2);
        gridWidth = width;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(gridWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        // 8dp margins are set on every side in addition to the reduced width.
        lp.setMargins(margin, margin, margin, margin);
        gv_images.setLayoutParams(lp);
        imagesGridAdapter= new InstallGridListAdapter(context,images);
        gv_images.setAdapter(imagesGridAdapter);
    }
    /**
     * Receives location-icon clicks with the row position; it is called without a null check.
     */
    public interface ListItemClick{
        void onClick(View v,final int position);
    }
}
