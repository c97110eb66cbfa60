/*
 * Fetches base user info from the uinfo endpoint with no parameters of its own, and reads the
 * reply with UserBaseInfo as the Response's second type argument.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.data.UserBaseInfo;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UserBaseInfoReq extends IRequest {

	public UserBaseInfoReq(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "http://www.freight-app.example/user/uinfo.shtml";
	}

	@Override
	public Type getParserType() {
		return new TypeToken<Response<Object,UserBaseInfo>>(){}.getType();
	}
}
