/*
 * Requests the user's account data without adding any parameters. The reply parses as Response2
 * with MyAccount in the third slot, the same parser type the cash checkout request declares.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.data.MyAccount;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response2;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MyInfoAccountBalanceReq extends IRequest {

	public MyInfoAccountBalanceReq(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return "http://www.transport-app.example/uacc/account.shtml";
	}

    /**
     * Replaces the base response kind with RESPONSE_ANY_TYPE.
     */
    @Override
    public int getResponseType() {
        return RESPONSE_ANY_TYPE;
    }

	@Override
	public Type getParserType() {
		Type type = new TypeToken<Response2<Object, Object, MyAccount>>(){}.getType();
		return type;
	}

}
