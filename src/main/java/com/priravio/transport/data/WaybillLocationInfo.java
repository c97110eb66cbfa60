/*
 * Serializable waybill position record; coordX and coordY are boxed Doubles, so either may be
 * null.
 */
package com.priravio.transport.data;

import java.io.Serializable;

/**
 * 货单位置信息
 */
public class WaybillLocationInfo implements Serializable {

    public String orderId;
    public String listState;
    public String carPlate;
    public String upTime;
    
    public Double coordX;
    public Double coordY;
}
