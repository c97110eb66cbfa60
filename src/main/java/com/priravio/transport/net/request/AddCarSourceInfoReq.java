/*
 * Builds a request that posts a car-source record as JSON. The constructor keeps the
 * AddCarSourceInfo, getPostData serializes it with Gson, and the reply is parsed as a raw Response
 * with no type arguments.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.data.AddCarSourceInfo;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AddCarSourceInfoReq extends IRequest {
	 AddCarSourceInfo info;
	public AddCarSourceInfoReq(Context context,AddCarSourceInfo info ) {
		super(context);
		 this.info=info;
	}

	@Override
	public String getUrl() {
		return "http://www.cargohub.example/carSourceInfo/addCarSourceInfo.shtml";
	}
	@Override
	public Type getParserType() {
		return new TypeToken<Response>(){}.getType();
	}
	@Override
	public String getPostData() {
		// When info is null, the body comes from the base class's getPostData instead.
		if(info!=null){
			 Gson  gson = new Gson();
			 return gson.toJson(info);
		}
		return super.getPostData();
		
		
	}
}
