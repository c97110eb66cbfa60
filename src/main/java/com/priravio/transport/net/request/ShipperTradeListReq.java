/*
 * Pages through payment records, using page and PAGE_SIZE as the limit. It mirrors
 * OwnerTradeListReq with a different endpoint and parses replies as Response with MyTradeItem
 * entries.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.data.MyTradeItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ShipperTradeListReq extends IRequest {

	public ShipperTradeListReq(Context context,int page) {
		super(context);
		mParams.put("page",page);
		mParams.put("limit",PAGE_SIZE);
	}

	@Override
	public String getUrl() {
		return "http://www.transport-app.example/banlanceInfo/getPayByMy.shtml";
	}

	@Override
	public Type getParserType() {
		Type type = new TypeToken<Response<Object, MyTradeItem>>(){}.getType();
		return type;
	}

}
