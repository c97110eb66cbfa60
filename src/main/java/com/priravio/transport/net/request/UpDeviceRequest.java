/*
 * Reports a device code to the updevice endpoint with a fixed system value of android, and parses
 * the reply as a raw Response with no type arguments.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UpDeviceRequest extends IRequest {

	public UpDeviceRequest(Context context,String code) {
		super(context);
		mParams.put("device", code);
		mParams.put("system", "android");
	}

	@Override
	public String getUrl() {
		return "http://www.freight-app.example/updevice.shtml";
	}

	@Override
	public Type getParserType() {
		return new TypeToken<Response>(){}.getType();
	}	
}
