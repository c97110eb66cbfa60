/*
 * Abstract base for API calls. A subclass supplies the URL and the Gson target type, and fills
 * mParams; the base holds the context, the session manager and a caller-set request id.
 * AsyncHttpUtil reads these to send the call, attach the JSESSIONID cookie and choose how to parse
 * and deliver the reply. The id table at the end gives each call a distinct tag that listeners
 * compare in onSuccess to tell responses apart. PAGE_SIZE is the page length the list screens test
 * against to decide whether more pages exist.
 */
package com.priravio.transport.net;

import android.content.Context;
import android.net.Uri;

import com.priravio.transport.model.UserSessionManager;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

public abstract class IRequest {
	public static final String SERVER_HOST = "http://www.freight-portal.example";
	public static final int RESPONSE_ARRAY_TYPE = 1002; // 数组型相应
	public static final int RESPONSE_OBJECT_TYPE = 1001; // 对象类型相应默认
	public static final int RESPONSE_ANY_TYPE = 1003;	//任意类型响应
	
	public static final int RESPONSE_TYPE = 1000; // 响应类型
	

	
	protected Context mContext;
	protected RequestParams mParams;
	protected UserSessionManager userSessionManager;

	/**
	 * Starts with empty form parameters; subclasses add theirs to mParams before the request is
	 * posted.
	 */
	public IRequest(Context context) {
		this.mContext = context;
		mParams = new RequestParams();
		userSessionManager = UserSessionManager.shareInstance();
	}

	public RequestParams getParams() {
		return mParams;
	}
	
	public String getHeadJsessionID(){
		return userSessionManager.getUserSessionID();
	}
	
	/**
	 * Builds a loopj PersistentCookieStore, which is backed by SharedPreferences, so the added
	 * cookie is also saved on the device. The cookie's domain is the host parsed from getUrl(),
	 * and path "/" sends it with every path on that host.
	 */
	public CookieStore getCookie(String sessionId){
		PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);   
        BasicClientCookie basicClientCookie = new BasicClientCookie("JSESSIONID",sessionId);   
        basicClientCookie.setVersion(1);   
        basicClientCookie.setDomain(Uri.parse(getUrl()).getHost());   
        basicClientCookie.setPath("/");
        myCookieStore.addCookie(basicClientCookie);   
        return myCookieStore;
	}

	public abstract Type getParserType();

	/**
	 * Returns null by default; only requests sent through postEntity need a body.
	 */
	public String getPostData() {
		return null;
	}

	public Context getContext() {
		return this.mContext;
	}
	
	public abstract String getUrl();
	
	/**
	 * Stays 0 unless setRequestId is called; 0 matches no id in the table below, so listeners
	 * comparing ids reject the reply.
	 */
	private int mRequestId = 0;
	
	public int getRequestId() {
		return mRequestId;
	}

	public void setRequestId(int mRequestId) {
		this.mRequestId = mRequestId;
	}
	
	/**
	 * Defaults to object parsing; subclasses override it to get list or Response2 delivery.
	 */
	public int getResponseType(){
		return RESPONSE_OBJECT_TYPE;
	}
	
	/**
	 * List screens treat a reply with exactly 10 rows as a full page and then enable loading the
	 * next one.
	 */
	public static final int PAGE_SIZE = 10;
	
	// 登录
	public static final int USER_LOGIN_REQUEST = 257;
	// 退出
	public static final int USER_LOGOUT_REQUEST = 258;
	// 查询订阅
	public static final int QUERY_SUBSCRIBE_REQUEST = 259;
	// 删除订阅
	public static final int DELETE_SUBSCRIBE_REQUEST = 260;
	// 获取资质图片
	public static final int GET_APTITIDE_REQUEST = 261;
	// 删除资质图片
	public static final int DELETE_IAMGE_REQUEST = 262;
	// 上传图片
	public static final int UPLOAD_IMAGE_REQUEST = 263;
	// 查询车辆定位
	public static final int CAR_LOCATION_REQUEST = 264;
	// 修改密码
	public static final int CHANGE_PASSWORD_REQUEST = 265;
	// 请求提现
	public static final int CHECKOUT_CASH_REQUEST = 266;
	// 获取评价者用户信息
	public static final int GET_COMMONT_USERINFO = 267;
	// 提交评价
	public static final int COMMENT_COMMIT_REQUEST = 268;
	// 设备列表
	public static final int DEVICE_LIST_REQUEST = 269;
	// 设备位置查询
	public static final int DEVICE_LOCATION_REQUEST = 270;
	
	// 提交忘记密码
	public static final int FORGET_PSW_COMMIT = 271;
	// 校验验证码
	public static final int CHECK_CODE_REQUEST = 272;
	// 上传安装码和身份证照片
	public static final int UPLOAD_TOKEN_CODE = 273;
	// 上传安装位置照片
	public static final int UPLOAD_POSITION_CODE = 274;
	// 提交安装码
	public static final int SUBMIT_INSTALL_CODE = 275;
	// 删除安装验证码
	public static final int DELETE_INSTALL_CODE = 277;
	// 软件安装列表
	public static final int INSTALL_LIST_REQUEST = 278;
	// 账户信息
	public static final int ACCOUNT_BALANCE_REQUEST = 279;
	// 车辆历史轨迹
	public static final int CAR_TRACKS_REQUEST = 280;
	// 车辆带时间轨迹
	public static final int CAR_TRACK_DURING_TIME = 281;
	// 根据车牌查询车辆轨迹
	public static final int CAR_TRACK_BY_PLATE = 282;
	// 消息列表
	public static final int MESSAGE_LIST_REQUEST = 283;
	// 订单列表
	public static final int ORDER_LIST_REQUEST = 284;
	// 订单详情
	public static final int ORDER_INFO_REQUEST = 285;
	//货主订单完成
	public static final int OWNER_COMFIRM_REQUEST = 286;
	//车主订单验收
	public static final int SHIPPER_CONFIRM_REQUEST = 287;
	//资质图片
	public static final int APTITUDE_IMAGE_REQUEST = 288;
	//为我订阅
	public static final int ADD_SUBSCRIBE_REQUEST = 289;
	//基本资料
	public static final int USER_BASIC_INFO = 290;
	//修改基本资料
	public static final int MODIFY_BASIC_INFO = 291;
	
	/**
	 * Ids run upward from 257, and each one must stay unique because handlers reject replies whose
	 * id differs from the one they set.
	 */
	public static final int RETRIEVE_ORDER_ID = 292;
	//登记车源
	public static final int ADD_CAR_SOURCE = 293;
	//检查更新
	public static final int UPDATE_CHECK_REQUEST = 294;
	//用户注册
	public static final int USER_REGIST_REQUEST = 295;
	//运单查询
	public static final int WAY_BILL_SEARCH = 296;
	//我的车辆
	public static final int CAR_LIST_REQUEST = 297;
	//发布货源
	public static final int PUBLISH_CARGO_REQUEST = 298;
	//车源列表
	public static final int CAR_SOURCE_LIST_REQUEST = 299;
	//货源列表
	public static final int GOODS_SOURCE_LIST_REQUEST = 300;
	//安装通过列表
	public static final int INSTALL_PASS_REQUEST = 301;
	//安装未审核列表
	public static final int INSTALL_UNCHECK_LIST_REQUEST = 302;
	//安装未通过列表
	public static final int INSTALL_UNPASS_LIST_REQUEST = 303;
	//查询车源详情
	public static final int CAR_DETAILS_REQUEST = 304;
	//货物列表
	public static final int CARGO_LIST_REQUEST = 305;
	//查询车辆位置
	public static final int CAR_LOCATIONS_REQUEST = 306;
	//统计信息
	public static final int STATISTICS_INFO_REQUEST = 307;
	//交易量
	public static final int TRADE_COUNT_LIST_REQUEST = 308;
	//交易列表
	public static final int TRADE_LIST_REQUEST = 309;
	//专线列表
	public static final int SPECIAL_LINE_LIST_REQUEST = 310;
	//心跳
	public static final int HEART_BEAT_REQUEST = 311;
}
