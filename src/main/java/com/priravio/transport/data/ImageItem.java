/*
 * Gson-mapped image record holding an id and two URL strings, with no logic beyond the mapping.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

public class ImageItem {

    @SerializedName("imgUrl")
    public String imgUrl;

    @SerializedName("imgIncUrl")
    public String imgIncUrl;

    @SerializedName("imgId")
    public String imgId;

    /**
     * Prints all three fields in a fixed bracketed form, showing null for any unset field.
     */
    @Override
    public String toString() {
        return "ImageItem [imgUrl=" + imgUrl + ", imgIncUrl=" + imgIncUrl + ", imgId=" + imgId + "]";
    }

}
