/*
 * Registers a new account over https. It copies eight fields of UserRegistInfo into mParams and
 * also sends the whole object as a Gson JSON body; the reply is a raw Response.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.data.UserRegistInfo;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UserRegistReq extends IRequest {

	private UserRegistInfo mRegisterInfo = null;
	
	/**
	 * info must be non-null, since its fields are read here.
	 */
	public UserRegistReq(Context context, UserRegistInfo info) {
		super(context);
		mRegisterInfo = info;
		mParams.put("memberType", info.memberType);
		mParams.put("userName", info.userName);
		mParams.put("password", info.password);
		mParams.put("province", info.province);
		mParams.put("city", info.city);
		mParams.put("county", info.county);
		mParams.put("mobile", info.mobile);
		mParams.put("regCode", info.regCode);
	}

	@Override
	public String getUrl() {
		return "https://www.freight-app.example/user/register.shtml";
	}
	
	@Override
	public String getPostData() {
		// The JSON body covers every serialized field of UserRegistInfo, not only the eight put
		// into mParams.
		if(mRegisterInfo != null) {
			Gson gson = new Gson();
			return gson.toJson(mRegisterInfo);
		} else {
			return super.getPostData();
		}
	}

	@Override
	public Type getParserType() {
		return new TypeToken<Response>(){}.getType();
	}
}
