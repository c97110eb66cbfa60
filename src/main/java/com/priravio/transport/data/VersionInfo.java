/*
 * Version record parsed by Gson: a numeric version code, display name, download address and update
 * time, each under its annotated key.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

public class VersionInfo {

    @SerializedName("appVer")
    public int appVer;

    @SerializedName("versionName")
    public String versionName;

    @SerializedName("downUrl")
    public String downUrl;

    @SerializedName("updateTime")
    public String updateTime;
}
