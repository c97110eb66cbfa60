/*
 * Shows install photos in a grid, sizing each cell from the screen width. Each image is fetched
 * through AsyncImageLoader using the current session ID. getView tags the cell's ImageView with
 * the image URL. The loader callback, which may fire later, then searches the activity window for
 * whichever view still carries that URL and sets the drawable there.
 */
package com.priravio.transport.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.priravio.transport.R;
import com.priravio.transport.data.InstallImageInfo;
import com.priravio.transport.model.UserSessionManager;
import com.priravio.transport.utils.AsyncImageLoader;
import com.priravio.transport.utils.SysUtils;

import java.util.ArrayList;

public class InstallGridListAdapter extends BaseAdapter {

	Activity context;
	ArrayList<InstallImageInfo> images;
	/**
	 * One loader per adapter instance, and InstallListAdapter creates a new adapter for each row
	 * with images it binds.
	 */
	private AsyncImageLoader asyncImageLoader;
	
	public InstallGridListAdapter(Activity c,ArrayList<InstallImageInfo> list) {
		context = c;
		images = list;
		asyncImageLoader = new AsyncImageLoader();
	}
	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.install_grid_list_item, null);
			holder = new Holder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.install_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final InstallImageInfo imageInfo = images.get(position);
		Log.d("InstallGridListAdapter",imageInfo.imgUrl);
		// The URL tag links this view to the asynchronous callback below. A recycled cell has its
		// tag overwritten here, so a late callback for its old URL no longer finds this view.
		holder.imageView.setTag(imageInfo.imgUrl);
		holder.imageView.setFocusableInTouchMode(false);  
		holder.imageView.setFocusable(false);  
		
		Drawable cachedImage = asyncImageLoader.loadDrawable(imageInfo.imgUrl,UserSessionManager.shareInstance().getUserSessionID(),new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Drawable imageDrawable) {            	
            	// The callback searches the activity's window for the tagged view; if no view carries
            	// the URL, the image is dropped.
            	ImageView imageViewByTag = (ImageView) context.getWindow().getDecorView().findViewWithTag(imageInfo.imgUrl);
            	
            	if(imageDrawable != null && imageViewByTag != null){
            		imageViewByTag.setImageDrawable(imageDrawable);
            	}
            }
        });
        // A non-null return is set on the view at once; otherwise the view is filled only when the
        // callback runs.
        if (cachedImage != null){
        	holder.imageView.setImageDrawable(cachedImage);
        }
        
        int screenWidth = SysUtils.getScreenWidth(context);
        int paddingLeft = SysUtils.Dp2Px(context, 99);
        // Height is a third of what is left after taking 99 dp from the screen width. On a 1080 px
        // screen where 99 dp is 297 px, (1080 - 297) / 3 = 261 px.
        int imgHeight = (screenWidth-paddingLeft)/3;
        
        int listMarginLeft = SysUtils.Dp2Px(context, 8);
        int screenWidthNew = SysUtils.getScreenWidth(context);
        int listWidth = screenWidthNew - listMarginLeft*3;
        // Width is half of the screen minus three 8 dp gaps. With 8 dp as 24 px on that screen,
        // (1080 - 72) / 2 = 504 px.
        int itemwidth = listWidth/2;
          
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemwidth,imgHeight);
        convertView.setLayoutParams(layoutParams);
		
		return convertView;
	}

	class Holder {

		ImageView imageView;

	}

}
