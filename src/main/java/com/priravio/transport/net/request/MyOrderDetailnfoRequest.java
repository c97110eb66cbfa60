/*
 * Looks up one order by id, sent under the lowercase key orderid. The reply parses as Response
 * with MyOrderDetail, while the confirm requests below send orderId instead.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.data.MyOrderDetail;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MyOrderDetailnfoRequest extends IRequest {

	public MyOrderDetailnfoRequest(Context context,String OrderId) {
		super(context);
		mParams.put("orderid", OrderId);
	}

	@Override
	public String getUrl() {
		return "http://www.transport-app.example/orderInfo/getOrderById.shtml";
	}

	@Override
	public Type getParserType() {
		Type type = new TypeToken<Response<Object, MyOrderDetail>>(){}.getType();
		return type;
	}

}
