/*
 * Asks for a registration code for one phone number, sent under the key phone. The reply parses as
 * the raw Response type.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ReqCheckCode extends IRequest {

	/**
	 * phone is stored without any format check.
	 */
	public ReqCheckCode(Context context,String phone) {
		super(context);
		mParams.put("phone", phone);
	}

	@Override
	public String getUrl() {
		return "http://www.transport-app.example/getregcode.shtml";
	}

	@Override
	public Type getParserType() {
		Type type = new TypeToken<Response>(){}.getType();
		return type;
	}

}
