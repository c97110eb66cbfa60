/*
 * Changes the user's password and parses the reply as the raw Response.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ReqChangepwd extends IRequest {

	/**
	 * Both passwords go in as given, with no comparison or length check here. The endpoint is
	 * HTTPS and the keys are oldpass and newpass.
	 */
	public ReqChangepwd(Context context,String oldpsw,String newpws) {
		super(context);
		mParams.put("oldpass", oldpsw);
		mParams.put("newpass", newpws);
	}

	@Override
	public String getUrl() {
		return "https://www.transport-app.example/user/changepwd.shtml";
	}

	@Override
	public Type getParserType() {
		Type type = new TypeToken<Response>(){}.getType();
		return type;
	}

}
