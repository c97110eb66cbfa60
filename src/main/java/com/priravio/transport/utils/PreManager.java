/*
 * Keeps the user's account details, last known location and a first-launch flag in the app's
 * default shared preferences, behind one lazily created shared instance. Each setter writes one
 * string or boolean under a fixed key and commits it at once. The matching getter reads that same
 * key back, and string getters return null for anything never stored.
 */
package com.priravio.transport.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreManager {
	private SharedPreferences mShare;
	private static PreManager preManager;
	public SharedPreferences getShare() {
		return mShare;
	}
	private PreManager(Context context){
		mShare=PreferenceManager.getDefaultSharedPreferences(context);
	}
	/**
	 * Synchronized so that two threads calling at once cannot each build an instance. Only the
	 * first caller's context is used; contexts passed on later calls are ignored.
	 */
	public synchronized static PreManager instance(Context context) {
		if (preManager == null) {
			preManager = new PreManager(context);
		}
		return preManager;
	}
	
	/**
	 * 以下是保存数据
	 */
	//用户信息
	public void setUserID(String userId){
		// The key "usetId" must match the one in getUserID exactly, or stored ids stop being
		// found. commit() writes on the calling thread before returning, and its success result is
		// dropped.
		mShare.edit().putString("usetId", userId).commit();
	}
	public String getUserID(){
		return mShare.getString("usetId", null);
	}
	public void setUserName(String username){
		mShare.edit().putString("username", username).commit();
	}
	public String getUserName(){
		return mShare.getString("username", null);
	}
	public void setPassWord(String psw){
		mShare.edit().putString("password", psw).commit();
	}
	public String getPassWord(){
		return mShare.getString("password", null);
	}
	public void setRealName(String realName){
		mShare.edit().putString("realname", realName).commit();
	}
	public String getRealName(){
		return mShare.getString("realname", null);
	}
	public void setMoblie(String moblile){
		mShare.edit().putString("moblile", moblile).commit();
	}
	public String getMoblie(){
		return mShare.getString("moblile", null);
	}
	public void setUserCode(String code){
		mShare.edit().putString("usercode", code).commit();
	}
	public String getUserCode(){
		return mShare.getString("usercode", null);
	}
	public void setProvince(String province){
		mShare.edit().putString("gps_province", province).commit();
	}
	public String getProvince(){
		return mShare.getString("gps_province", null);
	}
	public void setCity(String city){
		mShare.edit().putString("gps_city", city).commit();
	}
	public String getCity(){
		return mShare.getString("gps_city", null);
	}
	/**
	 * Coordinates are kept as strings, so callers must parse them themselves.
	 */
	public void setLongitude(String longitude){
		mShare.edit().putString("gps_longitude", longitude).commit();
	}
	public String getLongitude(){
		return mShare.getString("gps_longitude", null);
	}
	public void setLatitude(String latitude){
		mShare.edit().putString("gps_latitude", latitude).commit();
	}
	public String getLatitude(){
		return mShare.getString("gps_latitude", null);
	}
	public void setIsFristLoad(boolean flag){
		mShare.edit().putBoolean("isFristLoad", flag).commit();
	}
	public boolean getIsFristLoad(){
		// Defaults to true, so a fresh install counts as a first load until setIsFristLoad(false)
		// is called.
		return mShare.getBoolean("isFristLoad", true);
	}
}
