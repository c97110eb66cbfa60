/*
 * Image helpers: a display configuration for Universal Image Loader, a storage path for new
 * photos, and two confirm dialogs that post an image upload through AsyncHttpUtil when the user
 * accepts. The two upload dialogs differ in the fields they send and in where the request id comes
 * from. Both take the user id from PreManager at the moment the user confirms.
 */
package com.priravio.transport.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;

import com.priravio.transport.R;
import com.priravio.transport.net.AsyncHttpUtil;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.request.UploadImageRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;

public class ImageUtils {

	/**
	 * Builds a new options object on each call: the launcher icon as placeholder while loading,
	 * for an empty URI and on failure, a one-second delay, no memory or disk caching, and
	 * power-of-two downsampling. new Handler() binds to the calling thread's Looper, so call this
	 * from a thread that has one, such as the main thread.
	 */
	public static DisplayImageOptions getImageOption() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_launcher)
		.showImageForEmptyUri(R.drawable.icon_launcher)
		.showImageOnFail(R.drawable.icon_launcher)
		.resetViewBeforeLoading(false)
		.delayBeforeLoading(1000)
		.cacheInMemory(false)
		.cacheOnDisk(false)
		.considerExifParams(false)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.displayer(new SimpleBitmapDisplayer())
		.handler(new Handler())
		.build();
		
		return options;
	}

	/**
	 * Upload tied to a plate and order. The request id is fixed at 263, so listeners must match
	 * that value.
	 */
	public static void showUpLoadDialog(final Context context, final int type, final String plate, final String orderid, final String imagepath, final AsyncHttpUtil mHttp, final AsyncHttpUtil.IHttpListener listener) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(context.getString(R.string.image_upload));
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
								int which) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
								int which) {
				UploadImageRequest uploadRequest = new UploadImageRequest(
						context, PreManager.instance(context).getUserID(),type,plate,orderid,imagepath);
				uploadRequest.setRequestId(IRequest.UPLOAD_IMAGE_REQUEST);
				mHttp.post(uploadRequest, listener);
			}
		});
		dialog.show();

	}
	/**
	 * Prefers the external cache when PickImage reports the card as available. It falls back to
	 * the external storage root if that cache is null, and uses the internal cache otherwise. The
	 * literal path is returned only when the chosen directory is still null.
	 */
	public static String getStoragePath(Context context) {
		File file = null;
		if (PickImage.getSDCardStatus()) {
			file = context.getExternalCacheDir();
			// getExternalCacheDir() 有可能返回null 即使已经挂载
			if (file == null) {
				file = new File(Environment.getExternalStorageDirectory(), "");
				if (file != null && !file.exists()) {
					file.mkdirs();
				}
			}
		} else {
			file = context.getCacheDir();
		}
		return file == null ? "/mnt/sdcard" : file.getAbsolutePath();
	}
	public static String getImagePath(Context context) {
		// The file name is the millisecond timestamp, so two calls within the same millisecond
		// return the same path.
		return getStoragePath(context) + "/" + System.currentTimeMillis() + ".jpg";
	}
	/**
	 * Same dialog as the other overload, but with no plate or order id, and with a request id
	 * chosen by the caller.
	 */
	public static void showUpLoadDialog(final Context context, final int type, final String imagepath,
										final AsyncHttpUtil mHttp, final AsyncHttpUtil.IHttpListener listener, final int RequestId) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(context.getString(R.string.image_upload));
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
								int which) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
								int which) {
				UploadImageRequest uploadRequest = new UploadImageRequest(
						context, PreManager.instance(context).getUserID(),type,imagepath);
				uploadRequest.setRequestId(RequestId);
				mHttp.post(uploadRequest, listener);
			}
		});
		dialog.show();

	}
	
}
