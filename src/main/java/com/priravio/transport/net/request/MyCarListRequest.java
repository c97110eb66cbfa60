/*
 * Builds a paged car-list request. Each constructor puts the page index and the shared PAGE_SIZE
 * limit into the inherited mParams map, and the three-argument form also adds a plate filter.
 * Replies parse as Response with MyCarTotal and MyCarListItem.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.data.MyCarListItem;
import com.priravio.transport.data.MyCarTotal;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MyCarListRequest extends IRequest {

	public MyCarListRequest(Context context,int idx) {
		super(context);
		mParams.put("page", idx);
		mParams.put("limit", PAGE_SIZE);
	}
	
	/**
	 * Repeats the paging keys instead of delegating to the two-argument constructor, so a change
	 * to paging has to be made in both.
	 */
	public MyCarListRequest(Context context,int idx,String content) {
        super(context);
        mParams.put("page", idx);
        mParams.put("limit", PAGE_SIZE);
        mParams.put("plate", content);
    }

	@Override
	public String getUrl() {
		return "http://www.transport-app.example/appCarGroupInfo/getusercarlist.shtml";
	}

	@Override
	public Type getParserType() {
		Type type = new TypeToken<Response<MyCarTotal, MyCarListItem>>(){}.getType();
		return type;
	}

}
