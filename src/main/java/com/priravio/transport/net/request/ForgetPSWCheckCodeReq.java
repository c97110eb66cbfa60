/*
 * Requests the code step of a password reset for a username and phone number over HTTPS, parsing
 * the reply as a raw Response. ForgetPSWReq sends the same two keys plus code and pwd.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ForgetPSWCheckCodeReq extends IRequest {
	public ForgetPSWCheckCodeReq(Context context,String username,String phone) {
		super(context);
		mParams.put("username", username);
		mParams.put("phone",phone);
	}

	@Override
	public String getUrl() {
		return "https://www.cargohub.example/getcode.shtml";
	}

	@Override
	public Type getParserType() {
		return new TypeToken<Response>() {
		}.getType();
	}
}
