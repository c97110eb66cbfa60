/*
 * Gson-mapped install record with plate, device number, install and check details, coordinates and
 * images. Images arrive both as id-and-URL objects and as a bare id list.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车载设备子Item
 */
public class InstallInfoItem implements Serializable {

    @SerializedName("carPlate")
    public String carPlate;

    @SerializedName("checkResult")
    public String checkResult;

    /**
     * Primitive int, so a missing status reads as 0.
     */
    @SerializedName("checkStatus")
    public int checkStatus;

    @SerializedName("checkTime")
    public String checkTime;

    @SerializedName("checkUser")
    public String checkUser;

    @SerializedName("eqvNo")
    public String eqvNo;

    @SerializedName("images")
    public ArrayList<InstallImageInfo> images;

    @SerializedName("imgIds")
    public ArrayList<String> imgIds;

    @SerializedName("installId")
    public String installId;

    @SerializedName("installTime")
    public String installTime;

    @SerializedName("installUser")
    public String installUser;

    /**
     * Boxed Double, like y, so absent coordinates stay null and must be checked before any
     * arithmetic.
     */
    @SerializedName("x")
    public Double x;

    @SerializedName("y")
    public Double y;

}
