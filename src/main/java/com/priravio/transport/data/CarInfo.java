/*
 * Holds one vehicle's full record as Gson maps it from JSON. Each field takes the key named in its
 * @SerializedName, and a key missing from the JSON leaves the field at its Java default: 0 for int
 * and double, null for String. The class has no logic, so any checks on these values happen where
 * it is used. Because it is Serializable, a whole record can be written out with Java
 * serialization.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarInfo implements Serializable {
	/**
	 * Flags such as this one, delFlag, gpsFlag and isBindBank are plain ints whose codes are not
	 * interpreted in this class; an absent key reads as 0, the same as a 0 that was sent.
	 */
	@SerializedName("activeFlag")
	public int activeFlag;
	@SerializedName("agentCity")
	public String agentCity;
	@SerializedName("agentCounty")
	public String agentCounty;
	@SerializedName("agentName")
	public String agentName;
	@SerializedName("agentProv")
	public String agentProv;
	/**
	 * Numbers stored as double, from here on, read 0.0 when absent, so a missing value cannot be
	 * told apart from a real zero.
	 */
	@SerializedName("carAxleNum")
	public double carAxleNum;
	@SerializedName("carBodyHeight")
	public double carBodyHeight;
	@SerializedName("carBodyLen")
	public double carBodyLen;
	@SerializedName("carBodyWidth")
	public double carBodyWidth;
	/**
	 * Text fields stay null when their key is absent, so code that reads them must allow for null.
	 */
	@SerializedName("carBrand")
	public String carBrand;
	@SerializedName("carCarrierNum")
	public int carCarrierNum;
	@SerializedName("carCity")
	public String carCity;
	@SerializedName("carColor")
	public String carColor;
	@SerializedName("carCountry")
	public String carCountry;
	@SerializedName("carDriver")
	public String carDriver;
	@SerializedName("carEngineNo")
	public String carEngineNo;
	@SerializedName("carEnginePower")
	public double carEnginePower;
	@SerializedName("carEngineType")
	public String carEngineType;
	@SerializedName("carFrontNum")
	public int carFrontNum;
	@SerializedName("carFuelPerHun")
	public double carFuelPerHun;
	@SerializedName("carFuelCheck")
	public double carFuelCheck;
	@SerializedName("carFuelType")
	public String carFuelType;
	@SerializedName("carId")
	public String carId;
	@SerializedName("carLength")
	public double carLength;
	@SerializedName("carWeight")
	public double carWeight;
	@SerializedName("carName")
	public String carName;
	@SerializedName("carPhone")
	public String carPhone;
	@SerializedName("carPlate")
	public String carPlate;
	@SerializedName("carProvince")
	public String carProvince;
	@SerializedName("carFuelStan")
	public double carFuelStan; // 标准油耗
	/**
	 * Uses the F and T naming that AddCarSourceInfo marks as departure and arrival, each split
	 * into province, city and county.
	 */
	@SerializedName("carSourceFCity")
	public String carSourceFCity;
	@SerializedName("carSourceFCounty")
	public String carSourceFCounty;
	@SerializedName("carSourceFProv")
	public String carSourceFProv;
	@SerializedName("carSourceTCity")
	public String carSourceTCity;
	@SerializedName("carSourceTCounty")
	public String carSourceTCounty;
	@SerializedName("carSourceTProv")
	public String carSourceTProv;
	/**
	 * Status codes here and in checkStatus are kept as the ints received, with no meaning fixed in
	 * this class.
	 */
	@SerializedName("carStatus")
	public int carStatus;
	@SerializedName("carTCity")
	public String carTCity;
	@SerializedName("carTCounty")
	public String carTCounty;
	@SerializedName("carTProvince")
	public String carTProvince;
	@SerializedName("carType")
	public String carType;
	@SerializedName("carTyreNum")
	public int carTyreNum;
	@SerializedName("carTyreType")
	public String carTyreType;
	@SerializedName("carVinno")
	public String carVinno;
	@SerializedName("carVolume")
	public double carVolume;
	@SerializedName("carTonCount")
	public double carTonCount;
	@SerializedName("carWidth")
	public double carWidth;
	@SerializedName("carHeight")
	public double carHeight;
	@SerializedName("delFlag")
	public int delFlag;
	@SerializedName("gpsFlag")
	public int gpsFlag;
	@SerializedName("isBindBank")
	public int isBindBank;
	@SerializedName("checkStatus")
	public int checkStatus;
	@SerializedName("userIdenti")
	public String userIdenti;
	@SerializedName("phoneCheck")
	public String phoneCheck;
	@SerializedName("userRealName")
	public String userRealName;
	@SerializedName("userTel")
	public String userTel;
	@SerializedName("uploadTime")
	public String uploadTime;
	@SerializedName("uploadUserId")
	public String uploadUserId;
	@SerializedName("uploadUserName")
	public String uploadUserName;
	@SerializedName("userId")
	public String userId;
	@SerializedName("provAgId")
	public String provAgId;
	@SerializedName("cityAgId")
	public String cityAgId;
	@SerializedName("countyAgId")
	public String countyAgId;
	/**
	 * Times such as checkTime and uploadTime are kept as the strings sent; nothing here parses
	 * them.
	 */
	@SerializedName("checkTime")
	public String checkTime;
	@SerializedName("checkUser")
	public String checkUser;
	@SerializedName("checkUserName")
	public String checkUserName;
	@SerializedName("carServId")
	public String carServId;
}
