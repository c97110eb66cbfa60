/*
 * Asks the version-info endpoint for the latest app version; AppUpdateManager sends it by GET
 * under UPDATE_CHECK_REQUEST and casts the first row of the reply to VersionInfo.
 */
package com.priravio.transport.net.request;

import android.content.Context;
import android.util.Log;

import com.priravio.transport.data.VersionInfo;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UpdateRequest extends IRequest {

	public UpdateRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		Log.i("UpdateRequest", "http://www.freight-app.example/verinfo.shtml");
		return "http://www.freight-app.example/verinfo.shtml";
	}

	@Override
	public Type getParserType() {
		
		return new TypeToken<Response<Object, VersionInfo>>(){}.getType();
	}

}
