/*
 * Calls the logout endpoint with no parameters of its own and reads the reply as a Response with
 * both type arguments left as Object.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UserLogoutReq extends IRequest {

	public UserLogoutReq(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "http://www.freight-app.example/applogout.shtml";
	}

	@Override
	public Type getParserType() {
		return new TypeToken<Response<Object,Object>>(){}.getType();
	}
}
