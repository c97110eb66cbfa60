/*
 * Hosts the payment flow in one fragment container and tracks the visible screen in currentStep,
 * which the back key reads. onCreate stores this activity and the screen size in PayContext,
 * decodes the "data" extra into PayContext.payInfo, and starts InitTask. showPlaceOrder builds
 * orderInfo from PayContext and shows the order screen. onAction switches screens by action code,
 * and for code 2 starts CardBinTask with the entered card number. showCardInput checks the
 * looked-up card against the merchant's card-type limit and bank list before showing the input
 * form.
 */
package com.garvolio.zhpay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garvolio.zhpay.PayContext;
import com.garvolio.zhpay.Async.CardBinTask;
import com.garvolio.zhpay.Async.InitTask;
import com.garvolio.zhpay.data.BankInfo;
import com.garvolio.zhpay.data.PlaceOrderResponseInfo;
import com.garvolio.zhpay.data.TransData;
import com.garvolio.zhpay.fragment.AddBankCardFragment;
import com.garvolio.zhpay.fragment.InputCardInfoFragment;
import com.garvolio.zhpay.fragment.PayResultFragment;
import com.garvolio.zhpay.fragment.PlaceOrderFragment;
import com.garvolio.zhpay.interfaces.CardActionListener;
import com.garvolio.zhpay.util.CipherUtil;
import com.garvolio.zhpay.util.PayUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Activity初始化类
 */
public class InitActivity extends FragmentActivity implements CardActionListener {
    /**
     * Gives order times such as "yyyy-MM-dd HH:mm:ss" in the device's default time zone.
     */
    @SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Built by showPlaceOrder or initOrderInfo. onAction codes 0, 1 and 3 and findBankMatchCode
     * dereference it, so it must exist before any of them runs.
     */
    private PlaceOrderResponseInfo orderInfo = null;
    
    private Button actionButton;
    
    /**
     * Set only by onAction to 0–3; onKeyDown acts on 0–2, so at step 3 the back key does nothing.
     */
    private int currentStep = 0;//当前步骤，初始时为在订单界面
    
    /**
     * 判断卡是否适合当前交易
     * @param bankInfo 待检查的银行卡信息
     * @return 匹配结果
     */
    private int findBankMatchCode(BankInfo bankInfo)
    {
    	// The card-type check runs before the bank list, so a type mismatch is reported even for a
    	// bank that is not listed.
    	int result = 0;// 0-支持当前银行卡， 1-仅支持借记卡，2-仅支持信用卡，3-不支持当前银行
    	//借贷记标示，dcType为null，说明商户是不限定借贷记卡的
    	if (PayContext.payInfo.dcType != null) {
    		// Example: merchant dcType "0", card "1" returns 1. A mismatch with any merchant value
    		// other than "0" or "1" falls through to the bank list.
    		if (!bankInfo.getDcType().equals(PayContext.payInfo.dcType)) {
    			// 0-仅支持借记卡，1-仅支持信用卡
    			if (PayContext.payInfo.dcType.equals("0")) {
    				result = 1;
    				return result;
    			} else if (PayContext.payInfo.dcType.equals("1")) {
    				result = 2;
    				return result;
    			}
    		}
    	}    	
		List<BankInfo> banks = orderInfo.getSupportBankList();
		// An empty or null list rejects every card with 3.
		if (banks == null || banks.size() == 0){
			result = 3;
			return result;
		} else {
			for (int i = 0; i < banks.size(); i++) {
				BankInfo b = banks.get(i);
				String bankId = b.getBankId();
				String dcType = b.getDcType();
				// An entry of type "9" accepts any card of that bank; other entries need bankId
				// and dcType both equal. Example: list [{A,"9"}] and card {A,"1"} gives 0; list
				// [{A,"0"}] and the same card gives 3. The first match returns.
				if (b.getDcType().equals("9")) {//适合借贷记
					//如果银行一致的话就可以使用
					if (bankId.equals(bankInfo.getBankId())) { 
						result = 0;
						return result;
					}
				} else {//适合借记或贷记
					//如果银行以及类型都一致则OK，
					if (bankId.equals(bankInfo.getBankId()) && dcType.equals(bankInfo.getDcType())) {
						result = 0;
						return result;
					}				
				}
			}
		}
 	
		result = 3;
		return result;
    }
    
    /**
     * 读取Intent中的数据
     */
	private void readIntentExtras() {
		// getExtras is null when the intent carries no extras, so the "version", "signature",
		// "signMethod" and "data" extras must be supplied.
		Bundle bundle = getIntent().getExtras();
		PayContext.version = bundle.getString("version");// 版本号
		PayContext.signature = bundle.getString("signature");// 签名
		PayContext.signMethod = bundle.getString("signMethod");// 签名方法

		Gson gson = new Gson();
		try {
			// The raw string is kept as well as decoded, so PayContext holds both forms.
			PayContext.encodedData = bundle.getString("data");// 获取数据串
			// 解码数据串
			byte[] encryptedBytes = CipherUtil.decode(bundle.getString("data"));
			// Only the charset lookup is caught; other decode or parse errors leave the method.
			String json = new String(encryptedBytes, "UTF-8");
			// Cleared first so a failed decode leaves payInfo null rather than holding a
			// previous transaction's data.
			PayContext.payInfo = null;
			PayContext.payInfo = gson.fromJson(json, TransData.class);// 交易相关信息
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		//隐藏数据加载
		hideLoading();
	}
	
	/**
	 * 隐藏加载
	 */
	private static void hideLoading(){
		PayUtils.hideLoading();
	}
	

	
	/**
	 * 初始化请求下单信息
	 * 
	 */
    private void initOrderInfo(){
    	// Fills the same fields as showPlaceOrder; PayContext.payInfo must be non-null because its
    	// subject is read.
    	orderInfo = new PlaceOrderResponseInfo();
    	orderInfo.setMerName(PayContext.merName);//商户名称
		orderInfo.setMerOrderId(PayContext.merOrderId);//订单号
		orderInfo.setSubject(PayContext.payInfo.subject);//商品描述
		orderInfo.setTn(PayContext.tn);//系统返回的交易流水号
		orderInfo.setTxnAmt(PayContext.txnAmt);//交易金额
		orderInfo.setTxnTime(dateFormat.format(new Date()));//交易时间
		orderInfo.setUserCardList(PayContext.cardInfoList);//用户已绑定列表信息
		orderInfo.setSupportBankList(PayContext.bankInfoList);//支持银行卡列表信息
    }

	/**
	 * 初始化显示加载Fragment
	 */
    public final void showPlaceOrder(){
    	// orderInfo is rebuilt on every call, so txnTime is stamped again each time the order
    	// screen is shown this way.
    	PlaceOrderFragment fragment = new PlaceOrderFragment();
    	orderInfo = new PlaceOrderResponseInfo();
    	orderInfo.setMerName(PayContext.merName);//商户名称
		orderInfo.setMerOrderId(PayContext.merOrderId);//订单号
		orderInfo.setSubject(PayContext.payInfo.subject);//商品描述
		orderInfo.setTn(PayContext.tn);//系统返回的交易流水号
		orderInfo.setTxnAmt(PayContext.txnAmt);//交易金额
		orderInfo.setTxnTime(dateFormat.format(new Date()));//交易时间
		orderInfo.setUserCardList(PayContext.cardInfoList);//用户已绑定列表信息
		orderInfo.setSupportBankList(PayContext.bankInfoList);//支持银行卡列表信息
		Bundle bundle = new Bundle(); 
		bundle.putSerializable("place_order_response_info", orderInfo); 
		fragment.setArguments(bundle);
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		
		// The container id is looked up by name under PayUtils.packageName, which onCreate sets
		// before any screen is shown.
		fragmentTransaction.replace(PayUtils.getResourceId(PayUtils.packageName,"id", "fragment_layout"), fragment); 
		// Lets the replace go through even after the activity state has been saved, at the cost of
		// the change being lost if that state is restored.
		fragmentTransaction.commitAllowingStateLoss();
    }
   
	
	/**
	 * 处理CardActionListener通知消息
	 * 
	 * @param actionCode 动作代码
	 * @param info 附加信息
	 */
	@Override
	public void onAction(int actionCode, String info) {
		// Handle the navigation action
        Fragment fragment = null;        
        //支付主页
        if(actionCode == 0){
        	// Reuses the existing orderInfo, so txnTime is not refreshed here, unlike
        	// showPlaceOrder.
        	currentStep = 0;
        	fragment = new PlaceOrderFragment();
    		Bundle bundle = new Bundle(); 
    		bundle.putSerializable("place_order_response_info", orderInfo); 
    		fragment.setArguments(bundle);
        }
        //添加新卡/用户选择新银行
        else if(actionCode == 1){
        	currentStep = 1;
        	
        	fragment = new AddBankCardFragment();
    		Bundle bundle = new Bundle(); 
    		// The cast needs the list's runtime class to implement Serializable, or
    		// putSerializable fails with a ClassCastException.
    		bundle.putSerializable("support_bank_list", (Serializable) orderInfo.getSupportBankList()); 
    		fragment.setArguments(bundle);
        }
        //卡号输入完成
        else if(actionCode == 2){
        	// No fragment is made for this code, so the screen stays as it is and the else branch
        	// below logs an error.
        	currentStep = 2;
        	PayContext.cardNum = info;
			CardBinTask cardBinTask = new CardBinTask(PayContext.cardNum);
			cardBinTask.execute(new Integer[0]);  	        	
        		
        }
        //支付结果显示
        else if(actionCode == 3){ 
           currentStep = 3;
        	fragment = new PayResultFragment();
    		Bundle bundle = new Bundle(); 
    		bundle.putSerializable("place_order_response_info", orderInfo); 
    		// The info argument is passed on only here; codes 0 and 1 ignore it.
    		bundle.putString("pay_result", info);
    		fragment.setArguments(bundle);
        }        
               
        if (fragment != null) {
        	FragmentManager fm = getSupportFragmentManager();
    		FragmentTransaction fragmentTransaction = fm.beginTransaction();
			fragmentTransaction.replace(PayUtils.getResourceId(PayUtils.packageName,"id", "fragment_layout"), fragment);
			fragmentTransaction.commitAllowingStateLoss();
        } else {
            // error in creating fragment
            Log.e("MainActivity", "Error in creating fragment");
        }
	}
	
	/**
	 * 显示信息输入界面
	 */
    public final void showCardInput(){    	
    	// Built from PayContext's bankId, bankName and dcType, which must already hold the entered
    	// card's values.
    	BankInfo card = new BankInfo();
    	card.setBankId(PayContext.bankId); // 支持银行代码
    	card.setBankName(PayContext.bankName); // 发卡行名称
    	card.setDcType(PayContext.dcType); // 0借记，1贷记
    	//判断卡是否适合当前交易
    	int code = findBankMatchCode(card);
    	Fragment fragment = null;
    	// Only a full match changes the screen. Codes 1–3 show a toast, leave fragment null, and
    	// reach the logging branch.
    	if (code == 0) { //支持当前金融卡交易
    		//用于显示信息输入界面
    		fragment = new InputCardInfoFragment();
    		Bundle bundle = new Bundle(); 
    		bundle.putCharSequence("card_num", PayContext.cardNum); 
    		bundle.putSerializable("bank_info", card); 
    		fragment.setArguments(bundle);   		
    		
    	} else if (code == 1) { //仅支持借记卡，请使用支持的银行卡
    		//不支持信用卡
    		Toast.makeText(this, "仅支持借记卡业务，请使用支持的银行卡！", Toast.LENGTH_SHORT).show();
    	} else if (code == 2) { //仅支持信用卡，请使用支持的银行卡
    		//不支持借记卡
    		Toast.makeText(this, "仅支持信用卡业务，请使用支持的银行卡！", Toast.LENGTH_SHORT).show();
    	} else { //不支持该银行
    		// The message joins the bank name with the type name that PayUtils gives for the
    		// card's dcType.
    		Toast.makeText(this, "暂不支持" + card.getBankName() + PayUtils.getDcTypeName(card.getDcType()) + "业务，请使用支持的银行卡！", Toast.LENGTH_SHORT).show();
    	}
    	
		if (fragment != null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			fragmentTransaction.replace(PayUtils.getResourceId(PayUtils.packageName,"id", "fragment_layout"), fragment);
			fragmentTransaction
					.commitAllowingStateLoss();
		} else {
			// error in creating fragment
			Log.e("MainActivity", "Error in creating fragment");
		}
	}
    
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Stored statically so code outside the activity can use it for setResult, finish and
		// resources.
		PayContext.activity = this;//保存上下文信息
		PayContext.context = this;//保存上下文信息
		
		//获取屏幕信息并保留
		DisplayMetrics dm = new DisplayMetrics();
		//获取运行平台信息
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		PayContext.screenWidth = dm.widthPixels;
		PayContext.screenHeight = dm.heightPixels;
		//获取所属包
		String packageName = PayContext.activity.getPackageName();
		// Must run before setContentView, because the layout id is resolved under this package
		// name.
		PayUtils.setPackageName(packageName);	
		
		//初始化主界面数据
		this.setContentView(PayUtils.getResourceId(PayUtils.packageName,"layout", "zhpay_activity_fragment_layout"));
		
		//显示加载条
		PayUtils.showLoading();
		
		PayContext.deviceId= PayUtils.getDeviceId(this);//获取设备ID

		// Same extras parse as readIntentExtras, done inline here.
		Bundle bundle = getIntent().getExtras();
		PayContext.version = bundle.getString("version");// 版本号	
		PayContext.signature = bundle.getString("signature");// 签名
		PayContext.signMethod = bundle.getString("signMethod");// 签名方法
		
		Gson gson = new Gson();
		try {
			PayContext.encodedData = bundle.getString("data");// 获取数据串
			
			// 解码数据串
			byte[] encryptedBytes =CipherUtil.decode( bundle.getString("data"));
			String json = new String(encryptedBytes, "UTF-8");
			// Cleared first so a failed decode leaves payInfo null rather than holding a
			// previous transaction's data.
			PayContext.payInfo = null;
			// payInfo is set before InitTask starts, so the task can read it.
			PayContext.payInfo = gson.fromJson(json, TransData.class);// 交易相关信息			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		//初始化，成功后下单
		new InitTask().execute();
		//隐藏数据加载
		PayUtils.hideLoading();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 是否点击返回键
			switch(currentStep) {
			case 0: // 1.在订单界面
				// 调用退出接口
				Intent resultIntent = new Intent();
				Bundle bundle = new Bundle();
				// The caller gets RESULT_CANCELED with resp_code and resp_msg extras before the
				// activity finishes.
				bundle.putString("resp_code", "2026");
				bundle.putString("resp_msg", "交易放弃！");
				resultIntent.putExtras(bundle);
				// 设置返回的值
				PayContext.activity.setResult(Activity.RESULT_CANCELED, resultIntent);
				// 结束界面
				PayContext.activity.finish();
				break;
			case 1: // 2.在添加新卡界面
				// Back from adding a card returns to the order screen, and back from step 2
				// returns to adding a card.
				onAction(0, "cash_desk");
				break;
			case 2: // 3.在登记信息界面
				onAction(1, "add_card");	
				break;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		
		// Every back press is consumed, so the default back behaviour never runs for this key.
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
