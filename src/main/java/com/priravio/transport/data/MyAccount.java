/*
 * Gson-mapped account summary for one user: account type, user id and names, and four balances.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyAccount implements Serializable {

    /*
     * 可用余额 avaBanlance; 圈存金额 futureBanlance; 锁定金额 lockBanlance
     */

    @SerializedName("accType")
    public String accType;

    @SerializedName("avaBanlance")
    public double avaBanlance;

    /**
     * All four balances are primitive double, so a key missing from the JSON reads as 0.0, not
     * null.
     */
    @SerializedName("banlance")
    public double banlance;

    @SerializedName("futureBanlance")
    public double futureBanlance;

    @SerializedName("lockBanlance")
    public double lockBanlance;

    @SerializedName("userId")
    public String userId;

    @SerializedName("userName")
    public String userName;

    @SerializedName("userRealName")
    public String userRealName;

}
