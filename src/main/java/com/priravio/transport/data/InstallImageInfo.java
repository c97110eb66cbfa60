/*
 * Gson-mapped id and URL pair for one install image; being Serializable lets it sit in the image
 * list of the serializable install item.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InstallImageInfo implements Serializable {

    @SerializedName("imgId")
    public String imgId;

    @SerializedName("imgUrl")
    public String imgUrl;

}
