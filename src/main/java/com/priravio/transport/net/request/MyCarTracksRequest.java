/*
 * Fetches tracks for several cars in one call by passing the caller's plates string as a single
 * value under the key plates. The reply parses as Response with MyCarTrackItem entries.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.data.MyCarTrackItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MyCarTracksRequest extends IRequest {

	/**
	 * plates is one string, so any joining of several plates must be done by the caller.
	 */
	public MyCarTracksRequest(Context context,String plates) {
		super(context);
		mParams.put("plates", plates);
	}

	@Override
	public String getUrl() {
		return "http://www.transport-app.example/carTrack/getAllCarTracks.shtml";
	}

	@Override
	public Type getParserType() {
		Type type = new TypeToken<Response<Object, MyCarTrackItem>>(){}.getType();
		return type;
	}

}
