/*
 * Builds an upload of one image file tagged with an id and an integer type, sent to the https
 * newupload endpoint, and reads the reply with ImageItem as the Response's second type argument.
 * The three constructors fill the same parameter map. The longer ones also add a car plate and
 * then an order id.
 */
package com.priravio.transport.net.request;

import android.content.Context;
import android.util.Log;

import com.priravio.transport.R;
import com.priravio.transport.data.ImageItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.priravio.transport.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;

public class UploadImageRequest extends IRequest {

	/**
	 * A null imageFilePath sends the other fields with no file entry.
	 */
	public UploadImageRequest(Context context, String id, int imageType, String imageFilePath) {
		super(context);
		mParams.put("id", id);
		mParams.put("type", imageType);
		if(imageFilePath!=null) {
			try {
				// Putting a File into mParams can throw FileNotFoundException. The request is
				// still built without the file, after the error is logged and a toast is shown.
				mParams.put("file", new File(imageFilePath));
			} catch (FileNotFoundException e) {
				Log.e("log", "[UpdateInfoRequest]", e);
				ToastUtil.show(mContext, R.string.file_fail);
			}
		}
	}
	public UploadImageRequest(Context context, String id, int imageType,String plateNo, String imageFilePath) {
		super(context);
		mParams.put("id", id);
		mParams.put("type", imageType);
		mParams.put("carPlate", plateNo);
		if(imageFilePath!=null) {
			try {
				mParams.put("file", new File(imageFilePath));
			} catch (FileNotFoundException e) {
				Log.e("log", "[UpdateInfoRequest]", e);
				ToastUtil.show(mContext, R.string.file_fail);
			}
		}
	}
		public UploadImageRequest(Context context, String id, int imageType,String plateNo, String orderId, String imageFilePath) {
		super(context);
		mParams.put("id", id);
		mParams.put("type", imageType);
		mParams.put("carPlate", plateNo);
		mParams.put("orderid", orderId);
		if(imageFilePath!=null) {
			try {
				mParams.put("file", new File(imageFilePath));
			} catch (FileNotFoundException e) {
				Log.e("log", "[UpdateInfoRequest]", e);
				ToastUtil.show(mContext, R.string.file_fail);
			}
		}
	}

	@Override
	public String getUrl() {
		return "https://www.freight-app.example/img/newupload.shtml";
	}

	@Override
	public Type getParserType() {
		return new TypeToken<Response<Object, ImageItem>>(){}.getType();
	}
}
