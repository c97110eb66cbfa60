/*
 * Completes a password reset over HTTPS by sending the username, the phone, the received code and
 * the new password as pwd. The reply is parsed as a raw Response.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ForgetPSWReq extends IRequest {
	public ForgetPSWReq(Context context,String username,String phone,String code,String pwd) {
		super(context);
		mParams.put("username", username);
		mParams.put("phone",phone);
		mParams.put("code", code);
		// pwd is stored as given; nothing in this class hashes or checks it.
		mParams.put("pwd",pwd);
	}

	@Override
	public String getUrl() {
		return "https://www.cargohub.example/resetpwd.shtml";
	}

	@Override
	public Type getParserType() {
		return new TypeToken<Response>() {
		}.getType();
	}
}
