/*
 * Builds a request that sends one car identifier under the key carid. It declares a three-argument
 * Response2 parser type with MyCarItem in the second and third slots.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.data.MyCarItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response2;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MyCarDetailnfoRequest extends IRequest {

	public MyCarDetailnfoRequest(Context context,String carid) {
		super(context);
		mParams.put("carid", carid);
	}

	@Override
	public String getUrl() {
		return "http://www.transport-app.example/carInfoBase/getCarInfoDetail.shtml";
	}

    /**
     * Replaces the base response kind with RESPONSE_ANY_TYPE, as the other Response2-based
     * requests alongside it do.
     */
    @Override
    public int getResponseType() {
        return RESPONSE_ANY_TYPE;
    }

	@Override
	public Type getParserType() {
		Type type = new TypeToken<Response2<Object, MyCarItem, MyCarItem>>(){}.getType();
		return type;
	}

}
