/*
 * Loads a photo from a path at reduced resolution, turns it upright according to its EXIF
 * orientation tag, and writes it as JPEG into a temp folder under the app's external files
 * directory. compressImage drives the flow, calling readPictureDegree and then rotaingImageView.
 */
package com.priravio.transport.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GraphUtils {

	/**
	 * Returns 90, 180 or 270 for the matching rotation tags, and 0 for a normal or missing tag,
	 * for any other tag value such as a mirror flag, or when reading fails.
	 */
	public static int readPictureDegree(String path) {  
		int degree = 0;  
		try {  
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(  
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {  
			case ExifInterface.ORIENTATION_ROTATE_90:  
				degree = 90;  
				break;  
			case ExifInterface.ORIENTATION_ROTATE_180:  
				degree = 180;  
				break;  
			case ExifInterface.ORIENTATION_ROTATE_270:  
				degree = 270;  
				break;  
			}  
		} catch (IOException e) {  
			e.printStackTrace();  
		}  
		return degree;  
	}  
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {  
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
        // 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		// The input bitmap is recycled, so callers must use only the returned one.
		bitmap.recycle();
		return resizedBitmap;  
	}
	public static File compressImage(Context ctx, String localPath, int	quality) {
		File temp = null;
        if (!TextUtils.isEmpty(localPath)) {
            File file = new File(localPath);
            if (file.exists()) {
                BitmapFactory.Options bmpF = new BitmapFactory.Options();
				// The first pass reads only the dimensions and allocates no pixels.
				bmpF.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(localPath, bmpF);
				// Width picks the subsample: up to 640 keeps full size, 641 to 2000 halves each
				// side, and anything wider quarters it, so 3000 px becomes 750.
				if (bmpF.outWidth <= 640) {
					bmpF.inSampleSize = 1;
				} else if (bmpF.outWidth > 640 && bmpF.outWidth <= 2000) {
					bmpF.inSampleSize = 2;
				} else {
					bmpF.inSampleSize = 4;
				}
				bmpF.inJustDecodeBounds = false;
                Bitmap bmp = BitmapFactory.decodeFile(localPath, bmpF);
                if (bmp != null) {
					int degree = readPictureDegree(localPath);
					if(degree>0)
						bmp = rotaingImageView(degree,bmp);
					// The path needs a '.', because lastIndexOf returns -1 otherwise and substring
					// then throws.
					String ext = localPath.substring(localPath.lastIndexOf(".") , localPath.length());
					File tempDir = new File(ctx.getExternalFilesDir(null),"temp");
                    if (tempDir.exists() || tempDir.mkdirs()) {
						// The name is the current time in milliseconds followed by the source
						// file's extension.
						temp = new File(tempDir, System.currentTimeMillis() + ext);
                    	FileOutputStream out = null;
                        try {
							out = new FileOutputStream(temp);
							bmp.compress(Bitmap.CompressFormat.JPEG, quality,out);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						finally{
							bmp.recycle();
							if(out != null){
								try {
									out.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
                    }
                }
            }
        }
        // null when the path is empty, the file is missing, decoding fails or the folder cannot be
        // created.
        return temp;
	}
	
}
