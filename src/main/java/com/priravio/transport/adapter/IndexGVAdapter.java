/*
 * Fills a grid of index-screen cells from key strings, inflating index_gv_item once per cell and
 * reusing it through a ViewHolder stored as the view tag. Each string is tested by substring
 * against a chain of eight keys plus "empty", and the first hit picks the icon and label
 * resources. Here publishs uses fabu_icon. A string containing "empty" blanks the cell, and any
 * other unmatched string leaves the cell as it was.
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

public class IndexGVAdapter extends ArrayAdapter<String>{
    private Context context;
    public IndexGVAdapter(Context context, List<String> objects) {
        // Resource 0 is unused because getView builds every cell itself.
        super(context, 0,objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New cells are inflated and their views cached; reused cells recover the holder from the
        // tag.
        if(convertView == null){
            holder = new ViewHolder();

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_gv_item,null);
            holder.mImage = (ImageView)convertView.findViewById(R.id.iv_home_image);
            holder.mText = (TextView)convertView.findViewById(R.id.tv_home_text);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // Must be non-null, since contains is called on it.
        String itemValue = getItem(position);

        // Branch order settles overlaps because contains matches anywhere: a value with both
        // messages and orderinfo shows the messages cell.
        if (itemValue.contains("carinfo")){
            holder.mImage.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.wodechelian_icon));
            holder.mText.setText(parent.getContext().getResources().getString(R.string.home_my_car));
        }else if(itemValue.contains("dealinfo")){
            holder.mImage.setImageDrawable(parent.getResources().getDrawable(R.drawable.jiaoyi_icon));
            holder.mText.setText(parent.getResources().getString(R.string.home_my_trade));
        }else if (itemValue.contains("publishs")){
            holder.mImage.setImageDrawable(parent.getResources().getDrawable(R.drawable.fabu_icon));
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
        }else if(itemValue.contains("info_lobby")){ //信息大厅
            holder.mImage.setImageDrawable(parent.getResources().getDrawable(R.drawable.xinxidating_icon));
            holder.mText.setText(parent.getResources().getString(R.string.info_lobby));
        }else if(itemValue.contains("insure_product")){
            holder.mImage.setImageDrawable(parent.getResources().getDrawable(R.drawable.baoxianchanpin_icon));
            holder.mText.setText(parent.getResources().getString(R.string.insure_product));
        }
        else if(itemValue.contains("empty")){
            Log.i("IndexGVAdapter","empty cell");
            holder.mImage.setImageDrawable(null);
            holder.mText.setText("");
        }
        return convertView;
    }
    /**
     * Cached icon and label of one cell.
     */
    class ViewHolder{
        private ImageView mImage;
        private TextView mText;
    }

}
