/*
 * Fetches one page of car-source list items. The caller supplies the page number, and the page
 * size comes from the base class's PAGE_SIZE.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.data.CarSourceListItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CarSourceListReq extends IRequest {

	public CarSourceListReq(Context context,int page) {
		super(context);
		mParams.put("page", page);
		mParams.put("limit", PAGE_SIZE);
	}

	@Override
	public String getUrl() {
		 return "http://www.cargohub.example/carSourceInfo/getbycondition.shtml";
	}

	@Override
	public Type getParserType() {
		// Entries deserialize as CarSourceListItem in Response's second type slot.
		return new TypeToken<Response<Object,CarSourceListItem>>(){}.getType();
	}
}
