/*
 * One mutable name/value pair, shown as a row by InfoListAdapter.
 */
package com.priravio.transport.model;

/**
 * 详情列表中的一行：名称与值
 */
public class InfoListItem {

	public String key;
	public String value;

	public InfoListItem(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
