/*
 * One province as read from JSON: its name and its cities, each holding a name and its district
 * names. The getters return the stored lists as they are.
 */
package com.priravio.transport.data;

import java.util.List;

/**
 * 省份，来自 assets/area.json：省名及其城市，每个城市带区县列表
 */
public class CityGsonListBean {

	private String name;
	private List<InnerCityBean> cityList;

	public String getName() {
		return name;
	}

	public List<InnerCityBean> getCityList() {
		return cityList;
	}

	public static class InnerCityBean {
		private String name;
		private List<String> areaList;

		public String getName() {
			return name;
		}

		public List<String> getAreaList() {
			return areaList;
		}
	}
}
