/*
 * Requests the full list of car types without adding any parameters of its own. The reply is
 * parsed as Response whose second type argument is String.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CarTypeListReq extends IRequest {

	public CarTypeListReq(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "http://www.cargohub.example/carInfoBase/getAllCarTypelist.shtml";
	}

	@Override
	public Type getParserType() {
		return new TypeToken<Response<Object,String>>(){}.getType();
	}
}
