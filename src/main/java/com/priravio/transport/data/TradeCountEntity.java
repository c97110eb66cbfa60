/*
 * Plain query holder for trade counts: a plate plus begin and end strings.
 */
package com.priravio.transport.data;

/**
 * 查询交易量实体
 */
public class TradeCountEntity {

	public String plate;

	public String begin;

	public String end;

}
