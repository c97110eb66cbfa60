/*
 * Sends an order confirmation with orderId and ordercode. The code key is lowercase, unlike the
 * orderCode key used by ShipperConfirmReq. The reply parses as the raw Response.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class OwenerConfirmReq extends IRequest {

	public OwenerConfirmReq(Context context,String orderId,String orderCode) {
		super(context);
		mParams.put("orderId", orderId);
		mParams.put("ordercode",orderCode);
	}

	@Override
	public String getUrl() {
		return "http://www.transport-app.example/orderInfo/confirmByCarUser.shtml";
	}

	@Override
	public Type getParserType() {
		Type type = new TypeToken<Response>(){}.getType();
		return type;
	}

}
