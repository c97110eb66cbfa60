/*
 * Uploads a single File with no other fields to the plain http upload endpoint, and parses the
 * reply as a Response2 whose third type argument is InstallImageInfo.
 */
package com.priravio.transport.net.request;

import android.content.Context;
import android.util.Log;

import com.priravio.transport.R;
import com.priravio.transport.data.InstallImageInfo;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response2;
import com.priravio.transport.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;

//注意：这个接口返回的结构是3段的
public class UploadInstallImageRequest extends IRequest {

	/**
	 * A null file leaves the map with no parameters. A FileNotFoundException from put is logged
	 * and shown as a toast, not rethrown.
	 */
	public UploadInstallImageRequest(Context context, File imageFile) {
		super(context);
		if(imageFile!=null) {
			try {
				mParams.put("file", imageFile);
			} catch (FileNotFoundException e) {
				Log.e("log", "[UpdateInfoRequest]", e);
				ToastUtil.show(mContext, R.string.file_fail);
			}
		}
	}

	@Override
	public String getUrl() {
		return "http://www.freight-app.example/img/upload.shtml";
	}

	@Override
	public Type getParserType() {
		return new TypeToken<Response2<Object,Object, InstallImageInfo>>(){}.getType();
	}

	@Override
	public int getResponseType() {
		return RESPONSE_ANY_TYPE;
	}

}
