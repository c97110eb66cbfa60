/*
 * Shows a grid of ImageItem thumbnails, optionally followed by one add-button cell whose click is
 * forwarded to onAddItemClick. Image cells load imgIncUrl through the shared ImageLoader, while
 * the add cell uses its own layout. notifyListChange replaces the content and setAddBtnStates
 * toggles the trailing cell, and both refresh the grid.
 */
package com.priravio.transport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.priravio.transport.R;
import com.priravio.transport.data.ImageItem;
import com.priravio.transport.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImgsGridviewAdapter extends BaseAdapter
{
    Context context;
    List<ImageItem> data;
    /**
     * Starts true, so a new adapter shows the add cell until setAddBtnStates(false) is called.
     */
    boolean hasAddBtn = true;
    private onAddItemClick onAddItemClick ;

    public ImgsGridviewAdapter(Context mContext,List<ImageItem> data, ImgsGridviewAdapter.onAddItemClick onAddItemClick)
    {
        this.context = mContext;
        this.data = data;
        this.onAddItemClick = onAddItemClick;
    }


    @Override
    public int getCount() {
        // Adds one slot when the add button is on: with 3 images the count is 4, positions 0 to 2
        // are images and position 3 is the add button. data must be non-null here.
        return hasAddBtn?data.size()+1:data.size();
    }

    @Override
    public ImageItem getItem(int position) {
        // Only valid below data.size(); the add-button slot has no item.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public void setAddBtnStates(boolean hasAdd){
        this.hasAddBtn = hasAdd;
        // Invalidates rather than only notifying a change, so the grid rebuilds its cells after
        // the count shifts by one.
        notifyDataSetInvalidated();
    }

    @Override
    public View getView(int position, View contentView, ViewGroup gruopView) {
        View view = null;
        // contentView is never reused; each call inflates a fresh layout, so recycling never mixes
        // up an image cell and the add cell.
        if(position<data.size()) {
            Holder holder = new Holder();
            view = LayoutInflater.from(gruopView.getContext()).inflate(R.layout.imgsitem, null);
            holder.imageView = (ImageView) view.findViewById(R.id.imageView1);

            view.setTag(holder);
            if(getItem(position) != null){
                LogUtils.i(getItem(position).toString());
                if(holder.imageView!= null ){
                    ImageLoader.getInstance().displayImage(getItem(position).imgIncUrl,holder.imageView);
                }else{
                    LogUtils.i("imageView+空::"+position);
                }
            }
        }else {
            // Every position from data.size() on is treated as the add button, which exists only
            // while hasAddBtn is true.
            view = LayoutInflater.from(context).inflate(R.layout.imagsadd, null);
            ImageView addBtn = (ImageView)view.findViewById(R.id.image_add);
            addBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_add));
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddItemClick.onAddClick(v);
                }
            });
        }

        return view;
    }
    public void notifyListChange(List<ImageItem> list){
        // Copies list's items first, since it may be the very list the adapter holds.
        List<ImageItem> items = new ArrayList<ImageItem>(list);
        // A null list is replaced so that clear and addAll have a target.
        if(data == null) data = new ArrayList<ImageItem>();
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    class Holder
    {
        CheckBox checkBox;
        ImageView imageView;
    }
    public interface onAddItemClick{
        public void onAddClick(View v);
    }
}
