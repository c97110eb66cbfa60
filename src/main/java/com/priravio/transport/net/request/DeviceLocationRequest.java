/*
 * Fetches the latest track point of one device, keyed by eqvId. The reply is parsed as Response2
 * with DeviceListItem as its third type argument.
 */
package com.priravio.transport.net.request;

import android.content.Context;
import android.util.Log;

import com.priravio.transport.data.DeviceListItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response2;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DeviceLocationRequest extends IRequest {
	public DeviceLocationRequest(Context context,String deviceId) {
		super(context);
		mParams.put("eqvId", deviceId);
	}

	@Override
	public String getUrl() {
		Log.i("DeviceLocationRequest", "http://www.cargohub.example/appInfoBase/getLatestEqvTrackByEqvId.shtml");
		return "http://www.cargohub.example/appInfoBase/getLatestEqvTrackByEqvId.shtml";
	}

	/**
	 * RESPONSE_ANY_TYPE replaces the base class's default response type, matching the other
	 * Response2 requests.
	 */
	@Override
	public int getResponseType() {
		return RESPONSE_ANY_TYPE;
	}

	@Override
	public Type getParserType() {
		return new TypeToken<Response2<Object,Object,DeviceListItem>>(){}.getType();
	}
 
}
