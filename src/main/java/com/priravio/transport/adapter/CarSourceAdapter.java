/*
 * Binds a list of car-source entries to row views, reusing rows through a ViewHolder kept in each
 * row's tag. Every row shows route, vehicle size, a label for the source type and badges picked by
 * the publisher's uLevel. The phone icon is active only when memberType is non-zero and the number
 * fits an 11-digit mobile pattern; a tap goes to the ListItemClick callback with the row position.
 * The list is kept by reference, so the caller changes rows by editing that list and calling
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
import com.priravio.transport.data.CarSourceListItem;

import java.util.List;

public class CarSourceAdapter extends BaseAdapter {

    private Context context;
    private List<CarSourceListItem> carSourceList;
    private ListItemClick listItemClickCallBack;
    /**
     * Viewer's member type; 0 makes the phone icon inactive on every row.
     */
    private int memberType;

    public CarSourceAdapter(Context context, int memberType, List<CarSourceListItem> carSourceList,
                            ListItemClick listItemClick) {
        this.context = context;
        this.memberType = memberType;
        this.listItemClickCallBack = listItemClick;
        this.carSourceList = carSourceList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never reached for it.
        return carSourceList == null ? 0 : carSourceList.size();
    }

    @Override
    public CarSourceListItem getItem(int position) {
        return carSourceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Recycled rows keep earlier values, so every field below is set on every call and each
        // else branch resets images and listeners.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(
                    parent.getContext()).inflate(
                    R.layout.car_source_item, null);
            holder.fromAddress = (TextView) convertView.findViewById(R.id.tv_from_address);
            holder.toAddress = (TextView) convertView.findViewById(R.id.tv_to_address);
            holder.carType = (TextView) convertView.findViewById(R.id.tv_car_type);
            holder.carSourceType = (TextView) convertView.findViewById(R.id.tv_car_source_type);
            holder.carLength = (TextView) convertView.findViewById(R.id.tv_car_length);
            holder.carWeight = (TextView) convertView.findViewById(R.id.tv_car_weight);
            holder.carUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.carPlate = (TextView) convertView.findViewById(R.id.tv_car_plate);
            holder.carPubDate = (TextView) convertView.findViewById(R.id.tv_car_pubdate);
            holder.tuiJianImage = (ImageView) convertView.findViewById(R.id.iv_tuijian);
            holder.vipImage = (ImageView) convertView.findViewById(R.id.iv_vip);
            holder.phoneImage = (ImageView) convertView.findViewById(R.id.iv_phone);
            holder.userPhone = (TextView) convertView.findViewById(R.id.tv_user_phone);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        CarSourceListItem item = getItem(position);

        // Parts are joined with no separator; a null part prints as "null" under Java string
        // concatenation.
        holder.fromAddress.setText(item.carFProvince+item.carFCity+item.carFCountry);
        holder.toAddress.setText(item.carTProvince+item.carTCity+item.carTCountry);
        holder.carType.setText(item.carType);
        // carSrcType 2 shows "return-trip vehicle"; any other value shows "local vehicle".
        holder.carSourceType.setText(item.carSrcType==2?"返程车":"本地车");
        // Units are appended as text: metres for length, tonnes for load.
        holder.carLength.setText(item.carLen+"米");
        holder.carWeight.setText(item.carToucount+"吨");
        holder.carUserName.setText(item.carUserName);
        // uLevel 1 shows only the VIP icon; 2 and 3 add the recommended badge with vip1 or vip2;
        // any other value clears both.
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
        holder.carPlate.setText(item.carPlate);
        holder.carPubDate.setText(item.carPubDate);
        holder.userPhone.setText(item.userPhone);
        // The pattern needs 11 digits: 1, then 3, 5, 7 or 8, then nine more. "13812345678" passes;
        // "14812345678" fails on the second digit; "1381234567" fails on length.
        if(item.userPhone!=null&&!item.userPhone.isEmpty()&&memberType!=0&&item.userPhone.matches("^[1][3578][0-9]{9}$")) {
            holder.phoneImage.setImageResource(R.drawable.phone_icon);
            holder.phoneImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the final parameter of this call, and a new listener is set on
                    // each bind, so a recycled row always reports its current index.
                    listItemClickCallBack.onClick(v,position);
                }
            });
        }else {
            // Clearing the listener keeps a recycled row from staying tappable after showing a
            // callable number.
            holder.phoneImage.setImageResource(R.drawable.phone_p);
            holder.phoneImage.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Receives the tapped phone icon and its row position.
     */
    public interface ListItemClick {
        public void onClick(View view, int position);
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    class ViewHolder {

        private TextView fromAddress;
        private TextView toAddress;
        private TextView carType;
        private TextView carSourceType;
        private TextView carLength;
        private TextView carWeight;
        private ImageView tuiJianImage;
        private ImageView vipImage;
        private TextView carUserName;
        private TextView carPlate;
        private TextView carPubDate;
        private ImageView phoneImage;
        private TextView userPhone;

    }
}
