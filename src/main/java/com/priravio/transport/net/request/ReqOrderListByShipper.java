/*
 * Pages through the order list from the CG-user endpoint, using page and PAGE_SIZE as the limit.
 * It matches the other two order list requests except for the URL, and parses replies as Response
 * with MyOrderListItem.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.data.MyOrderListItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ReqOrderListByShipper extends IRequest {

	public ReqOrderListByShipper(Context context,int page) {
		super(context);
		mParams.put("page", page);
		mParams.put("limit", PAGE_SIZE);
	}

	@Override
	public String getUrl() {
		return "http://www.transport-app.example/orderInfo/getOrderListByCGuser.shtml";
	}

	@Override
	public Type getParserType() {
		Type type = new TypeToken<Response<Object, MyOrderListItem>>(){}.getType();
		return type;
	}

}
