/*
 * Binds GoodsSourceListItem records to ListView rows. Each row is inflated from goods_source_item
 * once and cached in a ViewHolder kept as the view tag, and every bind refills all fields from the
 * item at that position. The item's uLevel picks the badge images. The phone icon is clickable
 * only for a matching phone string while memberType is non-zero, and clicks go to the
 * ListItemClick callback with the row position.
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
import com.priravio.transport.data.GoodsSourceListItem;

import java.util.List;

// 货源列表适配器
public class GoodsSourceAdapter extends BaseAdapter
{
    /**
     * Receives phone-icon clicks and is called without a null check, so it must be non-null
     * whenever an icon can be clicked.
     */
    private ListItemClick listItemClickCallBack;
    /**
     * Only compared with 0: a value of 0 keeps every phone icon inactive.
     */
    private int memberType;
    private Context context;
    /**
     * Held by reference, so changes to the caller's list show after notifyDataSetChanged.
     */
    private List<GoodsSourceListItem> goodsSourceList;
    public GoodsSourceAdapter (Context context, int type, List<GoodsSourceListItem> data,ListItemClick listener)
    {
        this.context = context;
        this.memberType = type;
        this.listItemClickCallBack = listener;
        this.goodsSourceList = data;
    }
    @Override
    public int getCount() {
        // A null list gives zero rows, so getView and getItem are never asked for a position.
        return goodsSourceList == null ? 0 : goodsSourceList.size();
    }

    @Override
    public GoodsSourceListItem getItem(int position) {
        return goodsSourceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Inflation and findViewById run only for a new row; a recycled row brings its ViewHolder
        // back through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_source_item, null);
            holder.goodsName = (TextView)convertView.findViewById(R.id.tv_goods_name);
            holder.transCost = (TextView)convertView.findViewById(R.id.tv_trans_cost);
            holder.carLength = (TextView)convertView.findViewById(R.id.tv_car_length);
            holder.goodsWeight = (TextView)convertView.findViewById(R.id.tv_goods_weight);
            holder.userName = (TextView)convertView.findViewById(R.id.tv_user_name);
            holder.userPhone = (TextView)convertView.findViewById(R.id.tv_user_phone);
            holder.goodsPubDate = (TextView)convertView.findViewById(R.id.tv_goods_pubdate);
            holder.tuiJianImage = (ImageView)convertView.findViewById(R.id.iv_tuijian);
            holder.vipImage = (ImageView)convertView.findViewById(R.id.iv_vip);
            holder.phoneImage = (ImageView)convertView.findViewById(R.id.iv_phone);
            holder.fromAddress = (TextView)convertView.findViewById(R.id.tv_from_address);
            holder.toAddress = (TextView)convertView.findViewById(R.id.tv_to_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        final GoodsSourceListItem item  = getItem(position);
        holder.goodsName.setText(item.cgName);
        holder.transCost.setText("¥"+item.cgTransCost);
        holder.carLength.setText(item.cgCarLength+"米");
        // A positive weight is shown with the weight suffix, otherwise the volume with the volume
        // suffix; e.g. weight 0 and volume 12 gives 12 followed by the volume unit. cgWeight must
        // be non-null or doubleValue throws.
        holder.goodsWeight.setText(item.cgWeight.doubleValue()>0?item.cgWeight+"吨":item.cgVolume+"立方");
        holder.userName.setText(item.cgLinkman);
        // Every branch sets both images, clearing them where unused, so a recycled row never keeps
        // the badges of the item it showed before.
        if(item.uLevel==1){
            holder.tuiJianImage.setImageDrawable(null);
            holder.vipImage.setImageResource(R.drawable.vip_icon);
        }else if(item.uLevel==2){
            holder.tuiJianImage.setImageResource(R.drawable.tuijian_icon);
            holder.vipImage.setImageResource(R.drawable.vip1_icon);
        }else if(item.uLevel==3){
            holder.tuiJianImage.setImageResource(R.drawable.tuijian_icon);
            holder.vipImage.setImageResource(R.drawable.vip2_icon);
        }else{
            holder.tuiJianImage.setImageDrawable(null);
            holder.vipImage.setImageDrawable(null);
        }
        holder.userPhone.setText(item.cgPhone);
        holder.goodsPubDate.setText(item.cgDate);
        holder.fromAddress.setText(item.cgFprovince+item.cgFcity+item.cgFcounty);
        holder.toAddress.setText(item.cgTprovince+item.cgTcity+item.cgTcounty);
        // The icon is active only if memberType is non-zero and the phone is exactly 11 digits: 1,
        // then 3, 5, 7 or 8, then nine more digits. A value starting 15 with nine more digits
        // passes; a 12-digit value or one starting 12 does not.
        if(item.cgPhone!=null&&!item.cgPhone.isEmpty()&&memberType!=0&&item.cgPhone.matches("^[1][3578][0-9]{9}$")){
            holder.phoneImage.setImageResource(R.drawable.phone_icon);
            holder.phoneImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is final so the anonymous listener can capture it, and each bind
                    // replaces the listener, so it always matches the row's current item.
                    listItemClickCallBack.onClick(v,position);
                }
            });
        }else{
            holder.phoneImage.setImageResource(R.drawable.phone_p);
            // Removing the listener matters for recycled rows, which may still carry one from an
            // earlier valid phone.
            holder.phoneImage.setOnClickListener(null);
        }
        return convertView;
    }
    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    class ViewHolder{
        private TextView goodsName;
        private TextView transCost;
        private TextView carLength;
        private TextView goodsWeight;
        private TextView userName;
        private TextView userPhone;
        private TextView goodsPubDate;
        private TextView fromAddress;
        private TextView toAddress;
        private ImageView tuiJianImage;
        private ImageView vipImage;
        private ImageView phoneImage;
    }
    /**
     * Implemented by the owner to handle the phone icon; v is the clicked icon and position is the
     * row it belongs to.
     */
    public interface ListItemClick{
        void onClick(View v,int position);
    }
}
