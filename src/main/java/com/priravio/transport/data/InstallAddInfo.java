/*
 * Plain holder for adding a device install; x and y are text here, unlike the Double coordinates
 * in the install list item.
 */
package com.priravio.transport.data;

/**
 * 新增车载设备安装实体类
 */
public class InstallAddInfo {

    public String carPlate;
    public String eqvNo;
    public String installId;
    public String installUser;
    public String x;
    public String y;
    public String imgIds;

}
