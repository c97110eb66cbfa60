/*
 * Holds a user's login profile as parsed by Gson, with each field mapped to the JSON key named in
 * its annotation. If the JSON has no rank, type or checkstatus key, those int fields stay 0, and a
 * missing string key leaves its field null. The public fields carry no checks.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

public class UserloginInfo {

    @SerializedName("account")
    public String account;

    @SerializedName("username")
    public String username;

    @SerializedName("alias")
    public String alias;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("userid")
    public String userid;

    @SerializedName("usercode")
    public String usercode;

    @SerializedName("rank")
    public int rank;

    @SerializedName("type")
    public int type;

   @SerializedName("typestr")
    public String typestr;

    @SerializedName("checkstatus")
    public int checkstatus;

    @SerializedName("realname")
    public String realname;

    @SerializedName("bank")
    public String bank;

    @SerializedName("addr")
    public String addr;

    @SerializedName("province")
    public String province;

    @SerializedName("city")
    public String city;

    @SerializedName("county")
    public String county;

    @SerializedName("imgUrl")
    public String imgUrl;
}
