/*
 * Submits a check result for an install record. The constructor keeps the InstallCheckInfo and
 * copies the checker, status, result and installId into mParams, and getPostData posts the whole
 * object as JSON. The reply parses as Response with Object in both type slots.
 */
package com.priravio.transport.net.request;

import android.content.Context;
import android.util.Log;

import com.priravio.transport.data.InstallCheckInfo;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class EquipmentInstallInfoCheckRequest extends IRequest {

	private InstallCheckInfo info;

	/**
	 * checkInfo must not be null, because its fields are read in the constructor and a null would
	 * throw NullPointerException.
	 */
	public EquipmentInstallInfoCheckRequest(Context context, InstallCheckInfo checkInfo) {
		super(context);
		info = checkInfo;
		mParams.put("checkUser", checkInfo.checkUser);
		mParams.put("checkStatus", checkInfo.checkStatus);
		mParams.put("checkResult", checkInfo.checkResult);
		mParams.put("installId", checkInfo.installId);
	}

	@Override
	public String getUrl() {
		Log.i("EquipInstallInfoCheck", "http://www.cargohub.example/eqvInstallInfo/checkEqvInstallInfo.shtml");
		return "http://www.cargohub.example/eqvInstallInfo/checkEqvInstallInfo.shtml";
	}

	@Override
	public Type getParserType() {
		return new TypeToken<Response<Object, Object>>() {
		}.getType();
	}

	@Override
	public String getPostData() {
		if (info != null) {
			Gson gson = new Gson();
			return gson.toJson(info);
		}
		return super.getPostData();
	}
}
