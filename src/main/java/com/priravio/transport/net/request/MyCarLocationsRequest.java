/*
 * Requests all car locations without adding any parameters of its own. The reply is parsed as
 * Response with Object and MyCarLocationItem as its type arguments.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.data.MyCarLocationItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MyCarLocationsRequest extends IRequest {

	public MyCarLocationsRequest(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "http://www.transport-app.example/carInfoLocation/allcarLocate.shtml";
	}

	@Override
	public Type getParserType() {
		// Object fills the first type slot because no specific class is bound to it for this
		// reply.
		Type type = new TypeToken<Response<Object, MyCarLocationItem>>(){}.getType();
		return type;
	}

}
