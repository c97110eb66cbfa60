/*
 * Sends the user's x and y coordinates as numbers to the location endpoint and parses the reply as
 * a raw Response.
 */
package com.priravio.transport.net.request;

import android.content.Context;
import android.util.Log;

import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UploadUserLocationRequest extends IRequest {

	public UploadUserLocationRequest(Context context, String x, String y) {
		super(context);
		// Double.parseDouble throws on null or non-numeric text, so both strings must be parsable
		// when the request is built.
		mParams.put("x", Double.parseDouble(x));
		mParams.put("y", Double.parseDouble(y));
	}

	@Override
	public String getUrl() {
		Log.i("UploadUserLocationRequest", "http://www.freight-app.example/user/location.shtml");
		return "http://www.freight-app.example/user/location.shtml";
	}

	@Override
	public Type getParserType() {
		return new TypeToken<Response>(){}.getType();
	}

}
