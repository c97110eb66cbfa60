/*
 * Fetches one page of cargo-info list items. It sends the page number with PAGE_SIZE as the limit
 * and parses entries as CargoInfoListItem.
 */
package com.priravio.transport.net.request;

import android.content.Context;
import android.util.Log;

import com.priravio.transport.data.CargoInfoListItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CargoInfoListReq extends IRequest {

	public CargoInfoListReq(Context context, int page) {
		super(context);
		mParams.put("page", page);
		mParams.put("limit", PAGE_SIZE);
	}

	@Override
	public String getUrl() {
		// Logs the endpoint each time getUrl is called, using the class name as the tag.
		Log.i("CargoInfoListReq", "http://www.cargohub.example/cargoInfo/CargoInfoList.shtml");
		return "http://www.cargohub.example/cargoInfo/CargoInfoList.shtml";
	}

	@Override
	public Type getParserType() {
		return new TypeToken<Response<Object, CargoInfoListItem>>() {
		}.getType();
	}

}
