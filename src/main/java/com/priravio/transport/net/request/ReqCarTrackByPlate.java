/*
 * Requests a car track by plate and parses the reply as the raw Response type. Of its constructor
 * arguments, only plate is put into the request parameters.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ReqCarTrackByPlate extends IRequest {

	public ReqCarTrackByPlate(Context context,String plate,int confirmtype) {
		super(context);
		mParams.put("plate", plate);
	}

	@Override
	public String getUrl() {
		return "http://www.transport-app.example/carTrack/getCarTrackByPlate.shtml";
	}

	@Override
	public Type getParserType() {
		Type type = new TypeToken<Response>(){}.getType();
		return type;
	}

}
