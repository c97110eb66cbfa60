/*
 * Confirms an order with orderId, orderCode and a double payNum. Its key spelling orderCode
 * differs from the ordercode sent by OwenerConfirmReq, so the two cannot share a builder without
 * changing what is sent.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ShipperConfirmReq extends IRequest {

	/**
	 * payNum is boxed as a Double with no range check.
	 */
	public ShipperConfirmReq(Context context,String orderId,String ordercode,double payNum) {
		super(context);
		mParams.put("orderId", orderId);
		mParams.put("orderCode", ordercode);
		mParams.put("payNum", payNum);
	}

	@Override
	public String getUrl() {
		return "http://www.transport-app.example/orderInfo/confirmByCgUser.shtml";
	}

	@Override
	public Type getParserType() {
		Type type = new TypeToken<Response>(){}.getType();
		return type;
	}

}
