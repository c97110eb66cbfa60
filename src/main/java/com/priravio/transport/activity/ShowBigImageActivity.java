/*
 * Shows one image in a zoomable PhotoView, loaded through Universal Image Loader with the app's
 * shared display options. The URL comes from the "imageUrl" extra that invoke puts on the intent.
 * Tapping the photo or the surrounding layout closes the screen.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.priravio.transport.R;
import com.priravio.transport.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowBigImageActivity extends ParentActivity {

	public static void invoke(Activity activity, String imageUrl) {
		Intent intent = new Intent(activity, ShowBigImageActivity.class);
		intent.putExtra("imageUrl",imageUrl);
		activity.startActivity(intent);
	}
	private PhotoView imageView;

	@Override
	protected int getLayoutId() { return R.layout.showbigview_acitvity; }

	@Override
	protected void initView(Bundle savedInstanceState) {
		mTitleView.setTitleName("大图展示");
		String imageUrl = getIntent().getStringExtra("imageUrl");
		// An alpha of 170 out of 255 makes the backdrop roughly two-thirds opaque white.
		findViewById(R.id.ll_bigimage).setBackgroundColor(Color.argb(170,255,255,255));
		imageView = (PhotoView) findViewById(R.id.iv_showbigimage_image);

		ImageLoader.getInstance().displayImage(imageUrl, imageView, ImageUtils.getImageOption());
		imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
		// Covers taps that land on the layout outside the photo, so a tap there also dismisses the
		// screen.
		findViewById(R.id.ll_bigimage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void initData() { }
}
