/*
 * Sends an order evaluation. The OrderEvaluate passed to the constructor is held until getPostData
 * turns it into a JSON body with Gson, and the reply is parsed as a raw Response.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.data.OrderEvaluate;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AddOrderEvaluateRequset extends IRequest {

	private OrderEvaluate mOrderEvaluate;

	public AddOrderEvaluateRequset(Context context, OrderEvaluate info) {
		super(context);
		mOrderEvaluate = info;
	}

	@Override
	public String getUrl() {
		return "http://www.cargohub.example/orderEvaluate/addOrderEvaluate.shtml";
	}

	@Override
	public String getPostData() {
		// A null evaluation falls back to the base class's body, so constructing with null does
		// not fail here.
		if (mOrderEvaluate != null) {
			Gson gson = new Gson();
			return gson.toJson(mOrderEvaluate);
		}
		return super.getPostData();
	}

	@Override
	public Type getParserType() {
		return new TypeToken<Response>() {
		}.getType();
	}
}
