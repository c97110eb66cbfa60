/*
 * Fills a grid of home-menu cells from a list of key strings. Each string is matched by substring
 * against a fixed chain of keys, and the first match sets the cell's icon and label from app
 * resources. Cells are inflated from home_gv_item once and reused through a ViewHolder stored as
 * the view tag. A string containing "empty" produces a blank cell, and a string matching no key
 * leaves the cell's views as they were.
 */
package com.priravio.transport.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priravio.transport.R;

import java.util.List;

public class HomeGVAdapter extends ArrayAdapter<String>{
    private Context context;
    /**
     * Resource id 0 is passed because getView is overridden and never uses the ArrayAdapter's own
     * layout inflation.
     */
    public HomeGVAdapter(Context context, List<String> objects) {
        super(context, 0,objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only new cells are inflated; reused cells hand back their holder from the tag.
        if(convertView == null){
            holder = new ViewHolder();

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_gv_item,null);
            holder.mImage = (ImageView)convertView.findViewById(R.id.iv_home_image);
            holder.mText = (TextView)convertView.findViewById(R.id.tv_home_text);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // getItem reads the list given to the constructor, and the value must be non-null since
        // contains is called on it.
        String itemValue = getItem(position);

        // Matching uses contains, so branch order decides overlaps: a value holding both carinfo
        // and dealinfo takes the earlier branch and shows the car entry.
        if (itemValue.contains("mycargos")){
            holder.mImage.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.wdhy_icon));
            holder.mText.setText(parent.getContext().getResources().getString(R.string.home_my_cargos));
        }else if(itemValue.contains("waybillquery")){ //运单查询
            holder.mImage.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.ydcx_icon));
            holder.mText.setText(parent.getContext().getResources().getString(R.string.home_my_waybill));
        }else if (itemValue.contains("carinfo")){
            holder.mImage.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.wodechelian_icon));
            holder.mText.setText(parent.getContext().getResources().getString(R.string.home_my_car));
        }else if(itemValue.contains("dealinfo")){
            // parent.getResources() returns the resources of the parent's context, so these
            // branches resolve the same way as the ones above that go through getContext().
            holder.mImage.setImageDrawable(parent.getResources().getDrawable(R.drawable.jiaoyi_icon));
            holder.mText.setText(parent.getResources().getString(R.string.home_my_trade));
        }else if (itemValue.contains("publishs")){
            holder.mImage.setImageDrawable(parent.getResources().getDrawable(R.drawable.wdcy_icon));
            holder.mText.setText(parent.getResources().getString(R.string.home_my_carsource));
        }else if(itemValue.contains("userinfo")){
            holder.mImage.setImageDrawable(parent.getResources().getDrawable(R.drawable.wodexinxi_icon));
            holder.mText.setText(parent.getResources().getString(R.string.home_my_info));
        }else if(itemValue.contains("messages")){
            holder.mImage.setImageDrawable(parent.getResources().getDrawable(R.drawable.message_icon));
            holder.mText.setText(parent.getResources().getString(R.string.home_my_offer));
        }else if(itemValue.contains("orderinfo")){
            holder.mImage.setImageDrawable(parent.getResources().getDrawable(R.drawable.wodedingdan_icon));
            holder.mText.setText(parent.getResources().getString(R.string.home_my_order));
        }else if (itemValue.contains("installrec")) { //安装记录
            holder.mImage.setImageDrawable(parent.getResources().getDrawable(R.drawable.anzhuangjilu_icon));
            holder.mText.setText(parent.getResources().getString(R.string.home_install_record));
        }else if (itemValue.contains("deviceinfo")) {//设备信息
            holder.mImage.setImageDrawable(parent.getResources().getDrawable(R.drawable.shebeixx_icon));
            holder.mText.setText(parent.getResources().getString(R.string.home_device_info));
        }else if (itemValue.contains("checkInstall")) {//审核信息
            holder.mImage.setImageDrawable(parent.getResources().getDrawable(R.drawable.shenhexx_icon));
            holder.mText.setText(parent.getResources().getString(R.string.home_check_info));
        }else if(itemValue.contains("info_lobby")){ //信息大厅
            holder.mImage.setImageDrawable(parent.getResources().getDrawable(R.drawable.xinxidating_icon));
            holder.mText.setText(parent.getResources().getString(R.string.info_lobby));
        }else if(itemValue.contains("insure_product")){
            holder.mImage.setImageDrawable(parent.getResources().getDrawable(R.drawable.baoxianchanpin_icon));
            holder.mText.setText(parent.getResources().getString(R.string.insure_product));
        }else if(itemValue.contains("aboutus")){ //关于我们
            holder.mImage.setImageDrawable(parent.getResources().getDrawable(R.drawable.gywm_icon));
            holder.mText.setText(parent.getResources().getString(R.string.aboutus));
        }else if(itemValue.contains("empty")){
            Log.i("IndexGVAdapter","empty cell");
            // Both views are cleared because the cell may be a reused one still showing an icon
            // and label.
            holder.mImage.setImageDrawable(null);
            holder.mText.setText("");
        }
        return convertView;
    }
    /**
     * Holds the icon and label views of one inflated cell.
     */
    class ViewHolder{
        private ImageView mImage;
        private TextView mText;
    }
}
