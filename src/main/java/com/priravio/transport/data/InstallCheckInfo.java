/*
 * Plain all-string holder for checking an install; checkStatus is text here but an int in the
 * install list item.
 */
package com.priravio.transport.data;

/**
 * 审核车载设备安装实体类
 */
public class InstallCheckInfo {

    public String checkUser;
    public String installId;
    public String checkResult;
    public String checkStatus;

}
