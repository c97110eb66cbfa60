/*
 * Starts the camera or gallery for a result, turns a returned image Uri into a file path, and
 * moves a compressed copy of an image to a target path. Results come back through the calling
 * activity under the given request code.
 */
package com.priravio.transport.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照/相册取图，以及压缩到指定路径
 */
public class PickImage {

	public static void pickImageFromCamera(Activity activity, String outPath, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the image to outPath, so the result intent may carry no data; read the
		// image from outPath instead.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
		activity.startActivityForResult(intent, requestCode);
	}

	public static void pickImageFromPhoto(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * file:// 直接取路径，content:// 从媒体库查询
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri already holds the path. Any other scheme is looked up in the content
		// resolver's DATA column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// An empty cursor gives null, and the cursor is closed on every path.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 用 GraphUtils 压缩后存到 dstPath
	 * @return dstPath；失败返回 null
	 */
	public static String compressImage(Activity activity, String srcPath, String dstPath, int maxSize, int quality) {
		File temp = GraphUtils.compressImage(activity, srcPath, quality);
		// renameTo moves the temporary file. If the move fails, for example across file systems,
		// null is returned and the temporary file stays where it is.
		if (temp == null || !temp.renameTo(new File(dstPath))) {
			return null;
		}
		return dstPath;
	}

	public static boolean getSDCardStatus() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
