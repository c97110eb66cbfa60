/*
 * An OrmLite table of places by province, city and county, with a toString that lists all three.
 */
package com.priravio.transport.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "CityInfo")
public class CityInfo implements Serializable {

	/**
	 * city is the id column, so two rows with the same city name cannot both be stored.
	 */
	@DatabaseField(columnName = "city", id = true)
	public String city;
	@DatabaseField(columnName = "provice")
	public String provice;
	@DatabaseField(columnName = "county")
	public String county;

	@Override
	public String toString() {
		return "CityInfo [provice=" + provice + ", city=" + city + ", county="
				+ county + "]";
	}

}
