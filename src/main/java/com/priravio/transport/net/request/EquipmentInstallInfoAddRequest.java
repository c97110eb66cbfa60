/*
 * Adds an equipment install record. The constructor both keeps the InstallAddInfo and copies six
 * of its fields into mParams, and getPostData sends the whole object as Gson JSON. The reply
 * parses as Response with InstallInfoItem as its second type argument.
 */
package com.priravio.transport.net.request;

import android.content.Context;
import android.util.Log;

import com.priravio.transport.data.InstallAddInfo;
import com.priravio.transport.data.InstallInfoItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class EquipmentInstallInfoAddRequest extends IRequest {

	private InstallAddInfo info;

	/**
	 * installInfo must not be null, because its fields are read right away and a null would throw
	 * NullPointerException.
	 */
	public EquipmentInstallInfoAddRequest(Context context,
			InstallAddInfo installInfo) {
		super(context);
		info = installInfo;
		mParams.put("eqvNo", installInfo.eqvNo);
		mParams.put("carPlate", installInfo.carPlate);
		mParams.put("installUser", installInfo.installUser);
		mParams.put("x", installInfo.x);
		mParams.put("y", installInfo.y);
		mParams.put("imgIds", installInfo.imgIds);
	}

	@Override
	public String getUrl() {
		Log.i("EquipInstallInfoAdd", "http://www.cargohub.example/eqvInstallInfo/addEqvInstallInfo.shtml");
		return "http://www.cargohub.example/eqvInstallInfo/addEqvInstallInfo.shtml";
	}

	@Override
	public Type getParserType() {
		return new TypeToken<Response<Object, InstallInfoItem>>() {
		}.getType();
	}

	@Override
	public String getPostData() {
		if (info != null) {
			Gson gson = new Gson();
			// The JSON carries every serializable field of info, not just the six copied into
			// mParams.
			return gson.toJson(info);
		}
		return super.getPostData();
	}
}
