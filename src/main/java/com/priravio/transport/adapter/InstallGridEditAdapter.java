/*
 * Shows InstallImageInfo images in a grid, reusing cells through a Holder kept as the view tag and
 * sizing each cell from the screen width. Images come from AsyncImageLoader. A drawable returned
 * at once is set directly. Otherwise the callback later finds the cell by its URL tag inside the
 * activity's gv_install_images grid and sets the image there.
 */
package com.priravio.transport.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.priravio.transport.R;
import com.priravio.transport.data.InstallImageInfo;
import com.priravio.transport.model.UserSessionManager;
import com.priravio.transport.utils.AsyncImageLoader;
import com.priravio.transport.utils.SysUtils;

import java.util.ArrayList;

public class InstallGridEditAdapter extends BaseAdapter
{
    Activity context;
    ArrayList<InstallImageInfo> images;
    private AsyncImageLoader asyncImageLoader;
    public InstallGridEditAdapter(Activity context, ArrayList<InstallImageInfo> images){
        this.context = context;
        this.images = images;
        asyncImageLoader = new AsyncImageLoader();
    }

    @Override
    public int getCount() {
        // images must be non-null.
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.install_grid_edit_item,null);
            holder = new Holder();
            holder.imageView = (ImageView)view.findViewById(R.id.install_image);
            view.setTag(holder);
        }else{
            holder = (Holder) view.getTag();
        }
        final InstallImageInfo imageInfo = images.get(position);
        // The URL tag lets the callback find this cell later; a recycled cell gets a new tag, so a
        // late image for the old URL no longer finds it.
        holder.imageView.setTag(imageInfo.imgUrl);
        Drawable testDrawable = null;
        // Passes the current session id along with the URL. A non-null return is set right away,
        // and a null one leaves the image to the callback.
        testDrawable = asyncImageLoader.loadDrawable(imageInfo.imgUrl, UserSessionManager.shareInstance().getUserSessionID(),
                new AsyncImageLoader.ImageCallback() {    //这里是对图片进行加载
                    @Override
                    public void imageLoaded(Drawable imageDrawable) {
                        // Looks up the grid by id in the activity, so the callback reaches this
                        // cell only if it lives in the activity's gv_install_images grid.
                        GridView gv_images = (GridView)context.findViewById(R.id.gv_install_images);
                        ImageView imageViewByTag = (ImageView)gv_images.findViewWithTag(imageInfo.imgUrl);
                        // Skips a null image and a cell whose tag no longer matches.
                        if(imageDrawable != null&&imageViewByTag != null){
                            imageViewByTag.setImageDrawable(imageDrawable);//加载获得的图片
                        }
                    }
                });

        if(testDrawable != null)
            holder.imageView.setImageDrawable(testDrawable);
        final int gridWidth;
        int margin = SysUtils.Dp2Px(context,8);
        // Height is a third of (screen width minus 99dp), and width is half of (screen width minus
        // three 8dp margins). On a 1080px screen at density 3 that is (1080 - 297) / 3 = 261px
        // high and (1080 - 72) / 2 = 504px wide.
        int imgHeight = (SysUtils.getScreenWidth(context) - SysUtils.Dp2Px(context,99))/3;
        int width = SysUtils.getScreenWidth(context)-3*margin;
        gridWidth = width/2;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(gridWidth,imgHeight );
        view.setLayoutParams(params);
        return view;
    }

    class Holder{
        ImageView imageView;
    }
}
