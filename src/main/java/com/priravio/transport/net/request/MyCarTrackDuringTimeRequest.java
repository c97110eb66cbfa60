/*
 * Runs the same track query as the plate-based request but is keyed by carId and goes to a
 * different endpoint. It uses the same Response2 parser type with CarTrackRect and MyCarTrackInfo.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.data.CarTrackRect;
import com.priravio.transport.data.MyCarTrackInfo;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response2;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MyCarTrackDuringTimeRequest extends IRequest {

	/**
	 * No ordering or format check is made on startTime and endTime before they are stored, so
	 * callers must pass values in the form the endpoint expects.
	 */
	public MyCarTrackDuringTimeRequest(Context context,String carId,String startTime,String endTime) {
		super(context);
		mParams.put("carId", carId);
		mParams.put("startTime", startTime);
		mParams.put("endTime", endTime);
	}

	@Override
	public String getUrl() {
		return "http://www.transport-app.example/appCarGroupInfo/queryCarTrackByIdTime.shtml";
	}

    @Override
    public int getResponseType() {
        return RESPONSE_ANY_TYPE;
    }

	@Override
	public Type getParserType() {
		Type type = new TypeToken<Response2<CarTrackRect, MyCarTrackInfo, Object>>(){}.getType();
		return type;
	}

}
