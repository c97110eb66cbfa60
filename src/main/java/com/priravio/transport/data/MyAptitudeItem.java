/*
 * Gson-mapped image record with an id, two URLs and a type name; it is the element type of the car
 * detail record's image list.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

public class MyAptitudeItem {

    @SerializedName("imgId")
    public String imgId;

    @SerializedName("imgIncUrl")
    public String imgIncUrl;

    @SerializedName("imgTypeName")
    public String imgTypeName;

    @SerializedName("imgUrl")
    public String imgUrl;


}
