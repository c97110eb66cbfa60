/*
 * Fetches an order id from the server without adding any parameters of its own. The reply parses
 * as the raw Response type, so no item class is bound.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class RetrieveOrderIdReq extends IRequest {

	public RetrieveOrderIdReq(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "http://www.transport-app.example/yfpay/getorderid.shtml";
	}

	@Override
	public Type getParserType() {
		Type type = new TypeToken<Response>(){}.getType();
		return type;
	}

}
