/*
 * Carries an order-placement reply as flat strings: response code and message, the tn, merchant
 * and transaction details, and the supported-bank and user-card lists, each held as a single
 * string rather than as objects.
 */
package com.garvolio.zhpay.data;

/**
 * 下单
 * 
 */
public class NewOrderData { 
	//返回码
	private String respCode = ""; 
	//返回信息
	private String respMsg = "";
	//TN码
	private String tn = "";
    private String subject = "";
    private String merId = "";
    private String merName = "";
    private String txnAmt = "";
    private String txnTime = "";
    private String merOrderId = "";
    /**
     * supportBankList alone has no initial value, so its getter returns null until set, while
     * every other getter returns a string from the start.
     */
    private String supportBankList;
    /**
     * PlaceOrderResponseInfo, by contrast, types its card and bank lists as List<CardInfo> and
     * List<BankInfo>.
     */
    private String userCardList = "";
    /**
     * 构造函数
     */
	public NewOrderData() {}

	/**
	 * 获取对应的值
	 * @return 返回码、返回信息、userCardList等等
	 */
	public String getMerId() {
		return merId;
	}

	public String getMerName() {
		return merName;
	}

	public String getMerOrderId() {
		return merOrderId;
	}

	public String getRespCode() {
		return respCode;
	}

	public String getRespMsg() {
		return respMsg;
	}

	public String getSupportBankList() {
		return supportBankList;
	}

	public String getTn() {
		return tn;
	}

	/**
	 * The amount is kept as text; no numeric format is enforced.
	 */
	public String getTxnAmt() {
		return txnAmt;
	}

	public String getTxnTime() {
		return txnTime;
	}

	public String getUserCardList() {
		return userCardList;
	}

	public void setMerId(String merId) {
		this.merId = merId;
	}

	public void setMerName(String merName) {
		this.merName = merName;
	}

	public void setMerOrderId(String merOrderId) {
		this.merOrderId = merOrderId;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}

	public void setSupportBankList(String supportBankList) {
		this.supportBankList = supportBankList;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public void setTxnAmt(String txnAmt) {
		this.txnAmt = txnAmt;
	}

	public void setTxnTime(String txnTime) {
		this.txnTime = txnTime;
	}

	public void setUserCardList(String userCardList) {
		this.userCardList = userCardList;
	}

}
