/*
 * Fetches the location for a relpk value, sending a verify value and the session id as sid along
 * with it. The reply parses as Response2 with WaybillLocationInfo in its third slot, and
 * RESPONSE_ANY_TYPE is used as the response type.
 */
package com.priravio.transport.net.request;

import android.content.Context;
import android.util.Log;

import com.priravio.transport.data.WaybillLocationInfo;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response2;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetLocationByRelpkReq extends IRequest {

	public GetLocationByRelpkReq(Context context, String replk, String verify,
			String sessionId) {
		super(context);
		mParams.put("relpk", replk);
		mParams.put("verify", verify);
		mParams.put("sid", sessionId);
	}

	@Override
	public String getUrl() {
		// The logged string only goes to the log; the request uses the value returned below.
		Log.i("GoodsSourceListReq", "https://www.cargohub.example/orderInfo/getlocationbyrelpk.shtmll");

		return "https://www.cargohub.example/orderInfo/getlocationbyrelpk.shtml";
	}

	@Override
	public Type getParserType() {
		return new TypeToken<Response2<Object, Object, WaybillLocationInfo>>() {
		}.getType();
	}

	@Override
	public int getResponseType() {
		return RESPONSE_ANY_TYPE;
	}
}
