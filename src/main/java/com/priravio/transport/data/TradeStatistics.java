package com.priravio.transport.data;

import com.google.gson.annotations.SerializedName;

//	{
//	"code" : 16,
//	"carAmount" : "65,100",
//	"tradeCount" : "63",
//	"msg" : "carimgs form is not exist find cars",
//	"carPaidAmount" : "7,800",
//	"cgAmount" : "372,000",
//	"cgPaidAmount" : "46,100"
//}

public class TradeStatistics {

	/**
	 * Amounts arrive as formatted Strings with commas, as in the sample above, so parsing them as
	 * numbers needs the separators removed.
	 */
	@SerializedName("carAmount")
	public String carAmount;

	/**
	 * tradeCount arrives as a numeric String, not an int.
	 */
	@SerializedName("tradeCount")
	public String tradeCount;

	@SerializedName("carPaidAmount")
	public String carPaidAmount;

	@SerializedName("cgAmount")
	public String cgAmount;

	@SerializedName("cgPaidAmount")
	public String cgPaidAmount;
}
