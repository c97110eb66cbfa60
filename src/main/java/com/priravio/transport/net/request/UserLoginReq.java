/*
 * Sends username and password over https to the login endpoint. Unlike most requests here, the
 * reply's first type argument is UserloginInfo and the second is String.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.data.UserloginInfo;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UserLoginReq extends IRequest {

	public UserLoginReq(Context context, String username, String psw) {
		super(context);
		mParams.put("username", username);
		mParams.put("password", psw);
	}

	@Override
	public String getUrl() {
		return "https://www.freight-app.example/applogin.shtml";
	}

	@Override
	public Type getParserType() {
		return new TypeToken<Response<UserloginInfo,String>>(){}.getType();
	}

}
