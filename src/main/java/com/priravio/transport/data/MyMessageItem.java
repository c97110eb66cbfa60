/*
 * Gson-mapped system message record: message id, status, time, text and user id, all strings.
 */
package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyMessageItem implements Serializable {

    @SerializedName("messageId")
    public String messageId;

    /**
     * Status is text, so any comparison must be made against strings, not numbers.
     */
    @SerializedName("messageStatus")
    public String messageStatus;

    @SerializedName("messageTime")
    public String messageTime;

    @SerializedName("sysMessage")
    public String sysMessage;

    @SerializedName("userId")
    public String userId;

}
