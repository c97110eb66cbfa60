/*
 * Deletes an install record by its id, which is sent under the installId key. The reply is parsed
 * as Response with Object in both type slots.
 */
package com.priravio.transport.net.request;

import android.content.Context;
import android.util.Log;

import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class EquipmentInstallInfoDeleteRequest extends IRequest {

	public EquipmentInstallInfoDeleteRequest(Context context,String installId) {
		super(context);
		mParams.put("installId", installId);
	}

	@Override
	public String getUrl() {
		// Log lines from this call share the tag used by the edit request, so filter on the URL to
		// tell the two apart.
		Log.i("EquipInstallInfoEdit", "http://www.cargohub.example/eqvInstallInfo/deleteEqvInstallInfo.shtml");
		return "http://www.cargohub.example/eqvInstallInfo/deleteEqvInstallInfo.shtml";
	}

	@Override
	public Type getParserType() {
		return new TypeToken<Response<Object, Object>>() {
		}.getType();
	}
}
