package com.priravio.transport.data;

/**
 * Fields of a car source entry; names beginning with F are the departure side and T the arrival
 * side.
 */
public class AddCarSourceInfo {
	public String carId; 
	public String carType;
	public int carSrcType;
	public String carComment;
	public String carFCountry; // 出发地址 县区
	public String carFProvince; // 出发地址 省份
	public String carFCity; // 出发地址 城市
	public String carTCountry; // 到达地址 县区
	public String carTProvince; // 到达地址 省份
	public String carTCity; // 到达地址 城市
	public String carEndTime; // 截至日期
	public String carTime; // 发车日期
}
