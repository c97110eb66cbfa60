/*
 * Builds a paged request for the user's car source list. Both constructors set page and the shared
 * PAGE_SIZE limit, and the three-argument form adds a plate filter. Replies parse as Response with
 * MyCarSourceListItem entries.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.data.MyCarSourceListItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MyCarSourceListRequest extends IRequest {

	public MyCarSourceListRequest(Context context,int idx) {
		super(context);
		mParams.put("page", idx);
		mParams.put("limit", PAGE_SIZE);
	}
	
	/**
	 * Duplicates the paging keys of the two-argument constructor, so both must change together if
	 * paging changes.
	 */
	public MyCarSourceListRequest(Context context,int idx,String content) {
        super(context);
        mParams.put("page", idx);
        mParams.put("limit", PAGE_SIZE);
        mParams.put("plate", content);
    }

	@Override
	public String getUrl() {
		return "http://www.transport-app.example/carSourceInfo/getusercsinfo.shtml";
	}

	@Override
	public Type getParserType() {
		Type type = new TypeToken<Response<Object, MyCarSourceListItem>>(){}.getType();
		return type;
	}

}
