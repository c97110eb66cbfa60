/*
 * Fetches the CommontUserInfo record for one user id, which is sent under the uid key. The reply
 * is parsed as Response with that type as its second argument.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.data.CommontUserInfo;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetCommentUserInfoReq extends IRequest {
 
	public GetCommentUserInfoReq(Context context,String uid ) {
		super(context);
		mParams.put("uid", uid);
	}

	@Override
	public String getUrl() {
		return "http://www.cargohub.example/user/urank.shtml";
	}

	@Override
	public Type getParserType() {
		return new TypeToken<Response<Object,CommontUserInfo>>(){}.getType();
	}
}
