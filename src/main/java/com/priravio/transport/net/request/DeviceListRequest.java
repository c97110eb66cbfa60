/*
 * Requests one page of devices filtered by a search string. The string is sent under the text key,
 * along with page and PAGE_SIZE as the limit, and entries parse as DeviceListItem.
 */
package com.priravio.transport.net.request;

import android.content.Context;
import android.util.Log;

import com.priravio.transport.data.DeviceListItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DeviceListRequest extends IRequest {

	public DeviceListRequest(Context context,int page,String search) {
		super(context);
		mParams.put("page", page);
		mParams.put("limit", PAGE_SIZE);
		// search is stored as given, with no trimming or null check here.
		mParams.put("text", search);
	}

	@Override
	public String getUrl() {
		Log.i("DeviceListRequest", "http://www.cargohub.example/appInfoBase/queryAllEqvInfoByCondition.shtml");
		return "http://www.cargohub.example/appInfoBase/queryAllEqvInfoByCondition.shtml";
	}

	@Override
	public Type getParserType() {
		return new TypeToken<Response<Object,DeviceListItem>>(){}.getType();
	}
}
