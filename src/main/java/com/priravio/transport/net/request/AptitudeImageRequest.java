/*
 * Asks for the images tied to a user id and a numeric type, optionally narrowed by plate and then
 * by order id. Each constructor adds one more key to mParams than the one before it. The reply is
 * parsed as Response with ImageItem as its second type argument.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.data.ImageItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AptitudeImageRequest extends IRequest {

	public AptitudeImageRequest(Context context, String userid, int type) {
		super(context);
		mParams.put("userid", userid);
		mParams.put("type", type);
	}

	public AptitudeImageRequest(Context context, String userid, int type,
			String plate) {
		super(context);
		mParams.put("userid", userid);
		mParams.put("type", type);
		mParams.put("plate", plate);

	}

	public AptitudeImageRequest(Context context, String userid, int type,
			String plate, String orderid) {
		super(context);
		mParams.put("userid", userid);
		mParams.put("type", type);
		mParams.put("plate", plate);
		mParams.put("orderid", orderid);

	}

	@Override
	public String getUrl() {
		return "http://www.cargohub.example/img/realurl.shtml";
	}

	@Override
	public Type getParserType() {
		// The anonymous TypeToken subclass keeps the generic arguments, which erasure would drop
		// from a plain class literal.
		return new TypeToken<Response<Object, ImageItem>>() {
		}.getType();
	}
}
