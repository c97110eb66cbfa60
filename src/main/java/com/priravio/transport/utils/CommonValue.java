/*
 * Holds shared integer codes for image and member kinds, plus non-final static fields that act as
 * process-wide state any code can read or change.
 */
package com.priravio.transport.utils;

/**
 * 常用的static的常量
 */
public class CommonValue {
	/** 身份证图片（正） */
	public static final int ImageType_IDCard_Positive = 1;
	/** 身份证图片（反） */
	public static final int ImageType_IDCard_Negative = 2;
	/** 交易卡片 */
	public static final int ImageType_TradingCards = 3;
	/** 行驶证 */
	public static final int ImageType_DrivingCard = 4;
	/** 驾驶证 */
	public static final int ImageType_DriverLicense = 5;
	/** 车辆照片 */
	public static final int ImageType_VehiclePhoto = 6;
	/** 收货回单 */
	public static final int  ImageType_GoodsReceipt = 7;
	/** 经营范围 */
	public static final int ImageType_Business = 8;
	/** 税务登记 */
	public static final int ImageType_Tax = 9;
 	/** 组织机构代码 */
  	public static final int ImageType_Organization = 10;
 	/** 个人头像 */
  	public static final int ImageType_UserAvatar = 11; 
	/** 危险品证*/
  	public static final int ImageType_Dangerous = 12;
	
	/**
	 * Member codes start at 2; no member type here uses 1.
	 */
	public static final int MemberType_Owner = 2;
	public static final int MemberType_Shipper = 3;
	public static final int MemberType_Company = 4;
	
	public static final String memberType = "userFlag";
	public static String Api_Token = "";
	public static String UserInfo_headPath = "";
	
	
	/**
	 * rank and checkstatues start at -1, outside the pass (2) and no-pass (1) codes below.
	 */
	public static int rank = -1;
	
	public static int checkstatues = -1;
	
	public static int checkstatues_pass = 2;
	public static int checkstatues_nopass = 1;
}
