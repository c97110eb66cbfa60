/*
 * Plain holder for an image upload: a kind code, a file string, and user, plate and order ids. If
 * type is never set it stays 0.
 */
package com.priravio.transport.data;

public class UploadImageParams {

    public int type; // 0 普通文件， 1 身份证, 2车辆登记证,资质证明，3设备照片，4货物照片,5 二维码上传

    public String file;

    public String userid;
    public String plate;
    public String orderid;
}
