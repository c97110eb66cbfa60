/*
 * Looks up a vehicle's track by plate number. The reply is parsed as Response2 with
 * Carlocationlist in both of its last two type slots.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.data.Carlocationlist;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response2;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CarCurrentPositionReq extends IRequest {
	//车辆当前位置获取
	//plate 车牌号
	public CarCurrentPositionReq(Context context,String plate) {
		super(context);
		mParams.put("plate", plate);
	}

	@Override
	public String getUrl() {
		return "http://www.cargohub.example/carTrack/getCarTrackByPlate.shtml";
	}

	@Override
	public Type getParserType() {
		return new TypeToken<Response2<Object,Carlocationlist,Carlocationlist>>(){}.getType();
	}
	/**
	 * Replaces the base response type with RESPONSE_ANY_TYPE, as every Response2-based request in
	 * this package also does.
	 */
	@Override
	public int getResponseType() {
		return RESPONSE_ANY_TYPE;
	}
}
