/*
 * Plain holder for a new subscription: goods name plus from and to province, city and county, all
 * text.
 */
package com.priravio.transport.data;

public class MySubscribeAddItem {

    public String fCity;

    public String fCounty;

    public String fProv;

    public String goodName;

    public String tCity;

    public String tCounty;

    public String tProv;

}
