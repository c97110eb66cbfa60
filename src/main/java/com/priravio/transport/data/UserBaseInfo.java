/*
 * Gson-mapped base profile of a user: id, names, ID number, location, mobile, registration date,
 * bank account data, member type and alias. Every field is text except memberType.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

public class UserBaseInfo {

    @SerializedName("id")
    public String id;
    @SerializedName("userName")
    public String userName;
    @SerializedName("userRealName")
    public String userRealName;
    @SerializedName("identiNO")
    public String identiNO;
    @SerializedName("province")
    public String province;
    @SerializedName("city")
    public String city;
    @SerializedName("county")
    public String county;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("regDate")
    public String regDate;

    @SerializedName("account")
    public String account;
    @SerializedName("bank")
    public String bank;

    /**
     * Primitive int, so a missing member type reads as 0, the same as a real 0.
     */
    @SerializedName("memberType")
    public int memberType;
    @SerializedName("accName")
    public String accName;
    @SerializedName("useralias")
    public String useralias; // 用户的别名


}
