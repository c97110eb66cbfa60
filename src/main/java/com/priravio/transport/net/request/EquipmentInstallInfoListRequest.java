/*
 * Lists install records one page at a time, filtered either by device-number text or by check
 * status, and parses entries as InstallInfoItem. Both constructors send page and PAGE_SIZE as the
 * limit to the same endpoint; they differ only in the filter key.
 */
package com.priravio.transport.net.request;

import android.content.Context;
import android.util.Log;

import com.priravio.transport.data.InstallInfoItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class EquipmentInstallInfoListRequest extends IRequest {

	public EquipmentInstallInfoListRequest(Context context, int page, String eqvNo) {
		super(context);
		mParams.put("page", page);
		mParams.put("limit", PAGE_SIZE);
		mParams.put("text", eqvNo);
	}

	/**
	 * Overload resolution picks the filter by argument type: passing an int calls this constructor
	 * and sends checkStatus instead of text.
	 */
	public EquipmentInstallInfoListRequest(Context context, int page, int checkStatus) {
		super(context);
		mParams.put("page", page);
		mParams.put("limit", PAGE_SIZE);
		mParams.put("checkStatus", checkStatus);
	}

	@Override
	public String getUrl() {
		Log.i("EquipInstallInfoList", "http://www.cargohub.example/eqvInstallInfo/getEqvInstallInfoByText.shtml");
		return "http://www.cargohub.example/eqvInstallInfo/getEqvInstallInfoByText.shtml";
	}

	@Override
	public Type getParserType() {
		return new TypeToken<Response<Object, InstallInfoItem>>() {
		}.getType();
	}
}
