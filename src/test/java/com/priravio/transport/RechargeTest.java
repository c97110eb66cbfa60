/*
 * Runs account recharge from the account screen into the payment SDK's cashier. It asserts on the
 * cashier's pages, on the toasts handed back to the recharge screen, and on the user's balance in
 * the store. openCashier must run first in each test, since it sets the account controller, the
 * recharge screen and the cashier screen that the other helpers use. Covered paths: cancel by the
 * back key, paying with a saved card chosen from a popup, a wrong SMS code, a paid recharge that
 * credits the balance, binding a new card, the supported-bank dialog and a refused card.
 */
package com.priravio.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvolio.zhpay.activity.InitActivity;
import com.priravio.transport.activity.MyAccountActivity;
import com.priravio.transport.activity.RechargeCashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.PayGatewayApi;
import backend.User;

/** J33 recharge through the payment SDK's screens (P1-P5) against the backend and gateway stand-ins. */
public class RechargeTest extends AppTest {
	/**
	 * Set by openCashier. The controller is kept so that the account screen can later be paused
	 * and resumed to show the new balance.
	 */
	private ActivityController<MyAccountActivity> account;
	private RechargeCashActivity recharge;
	/**
	 * The cashier activity swaps its pages within itself, so the helpers wait for a page's view id
	 * to appear rather than for a new activity.
	 */
	private InitActivity pay;

	/** Logs in, enters the amount on the recharge screen and opens the SDK's cashier with the order. */
	private User openCashier(String username, String amount) {
		login(username);
		account = Robolectric.buildActivity(MyAccountActivity.class).setup();
		account.get().findViewById(R.id.bt_recharge_cash).performClick();
		recharge = next(account.get(), RechargeCashActivity.class);
		type(recharge, R.id.et_checkout_cash, amount);
		click(recharge, R.id.bt_recharge_cash);
		// The recharge screen starts the cashier asynchronously, so the test waits for a started
		// intent before next takes it.
		waitUntil(() -> shadowOf(recharge).peekNextStartedActivity() != null);
		pay = next(recharge, InitActivity.class);
		// The order id view marks the order page as shown.
		waitUntil(() -> pay.findViewById(R.id.place_order_order_id) != null);
		return server.store().findUser(username);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Types the code of the last SMS the phone got (altered when wrong) and pays. */
	private void enterCodeAndPay(int codeId, int payId, String phone, boolean wrong) {
		String code = server.store().lastSms(phone);
		// A wrong code drops the first digit and appends 0, so 123456 becomes 234560. That differs
		// from the real code unless every digit is 0.
		type(pay, codeId, wrong ? code.substring(1) + "0" : code);
		// The toast count is taken before the click. The wait then ends either on the result page
		// or on a toast shown after the click, such as the wrong-code message, and never on an
		// older one.
		int toasts = ShadowToast.shownToastCount();
		click(pay, payId);
		waitUntil(() -> pay.findViewById(R.id.pay_result_status) != null || ShadowToast.shownToastCount() > toasts);
	}

	/** Gets a code for the card shown on the cashier. */
	private void getCode() {
		click(pay, R.id.place_order_get_verification_code);
		waitForToast("验证码发送成功！");
	}

	/** Returns from the result screen to the recharge screen and gives back what it then shows. */
	private String returnToRecharge() {
		click(pay, R.id.pay_result_return);
		assertTrue(pay.isFinishing());
		// Finishing alone delivers nothing under Robolectric, so the cashier's result code and
		// intent are fed to the recharge screen by hand; the toast it then shows is returned.
		shadowOf(recharge).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		return ShadowToast.getTextOfLatestToast();
	}

	private void openAddCard(String username) {
		// The amount 8 is never asserted by the tests that use this helper.
		openCashier(username, "8");
		click(pay, R.id.place_order_bind_or_immediate_payment);
		waitUntil(() -> pay.findViewById(R.id.add_bank_card_num) != null);
	}

	@Test
	public void cashierShowsTheOrderAndBackCancels() {
		openCashier("driver01", "10.5");
		assertEquals("10.50元", text(pay, R.id.place_order_order_amount));
		assertEquals("货运通", text(pay, R.id.place_order_merchant_name));
		assertEquals("账户充值", text(pay, R.id.place_order_goods_name));
		assertTrue(text(pay, R.id.place_order_order_id).startsWith("R"));
		assertEquals("中国工商银行 借记卡****5678", text(pay, R.id.place_order_card_bank_and_type_and_end_four_num));
		assertEquals("138****0001", text(pay, R.id.place_order_phone_number));
		// The back key finishes the cashier with resp_code 2026, which the recharge screen turns
		// into the 交易放弃！ toast.
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(pay.isFinishing());
		assertEquals("2026", shadowOf(pay).getResultIntent().getStringExtra("resp_code"));
		shadowOf(recharge).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertEquals("交易放弃！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedCardChosenFromThePopupPaysButEndsUnpaidAndBalanceStays() {
		User u = openCashier("driver01", "20");
		click(pay, R.id.place_order_more_card);
		// The card chooser is a PopupWindow taken from the application shadow; item 1 is the
		// second saved card.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView cards = (ListView) popup.getContentView().findViewById(R.id.select_card_wheel_list);
		cards.performItemClick(cards.getAdapter().getView(1, null, cards), 1, 1);
		waitUntil(() -> !popup.isShowing());
		assertEquals("中国建设银行 借记卡****5678", text(pay, R.id.place_order_card_bank_and_type_and_end_four_num));
		getCode();
		// The SMS code is read for 13900000001, the chosen card's phone, not the 13800000001 used
		// with the default card.
		enterCodeAndPay(R.id.place_order_input_verification_code, R.id.place_order_bind_or_immediate_payment, "13900000001", false);
		assertEquals("支付失败", text(pay, R.id.pay_result_status));
		assertEquals("交易未支付", text(pay, R.id.pay_result_reason));
		assertEquals("交易未支付", returnToRecharge());
		assertFalse(recharge.isFinishing());
		// Without setPaying(true), the payment ends unpaid, the recharge screen stays open and the
		// balance stays 0.
		assertEquals(0.0, u.banlance, 0);
	}

	@Test
	public void wrongSmsCodeIsRefusedWithTheSdkMessage() {
		openCashier("driver01", "20");
		getCode();
		enterCodeAndPay(R.id.place_order_input_verification_code, R.id.place_order_bind_or_immediate_payment, "13800000001", true);
		assertEquals("短信验证码错误,请重新输入", ShadowToast.getTextOfLatestToast());
		assertNotNull(pay.findViewById(R.id.place_order_order_id));
	}

	@Test
	public void paidRechargeShowsSuccessAndCreditsTheAccount() {
		// setPaying(true) makes the gateway report the trade as paid; the tests that end unpaid do
		// not call it.
		server.area(PayGatewayApi.class).setPaying(true);
		User u = openCashier("driver01", "25");
		getCode();
		enterCodeAndPay(R.id.place_order_input_verification_code, R.id.place_order_bind_or_immediate_payment, "13800000001", false);
		assertEquals("支付成功", text(pay, R.id.pay_result_status));
		assertEquals("25.00元", text(pay, R.id.pay_result_order_amount));
		assertEquals("交易成功", returnToRecharge());
		assertTrue(recharge.isFinishing());
		assertEquals(25.0, u.banlance, 0);
		// Pausing and resuming the account screen makes it load the balance again, shown as 25.0
		// 元, while the cashier showed 25.00元.
		account.pause().resume();
		TextView balance = (TextView) account.get().findViewById(R.id.account_balance);
		waitUntil(() -> "25.0 元".equals(balance.getText().toString()));
	}

	@Test
	public void newCardAddedFromThePopupIsLookedUpBoundAndPaid() {
		openCashier("driver01", "30");
		// The popup's add-card entry leads to the card-number page; the issuing bank and card type
		// are then looked up from the typed number.
		click(pay, R.id.place_order_more_card);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.select_card_add_card).performClick();
		waitUntil(() -> pay.findViewById(R.id.add_bank_card_num) != null);
		type(pay, R.id.add_bank_card_num, "6228480012345678");
		click(pay, R.id.add_bank_card_next);
		waitUntil(() -> pay.findViewById(R.id.input_info_issuing_bank) != null);
		assertEquals("中国农业银行", text(pay, R.id.input_info_issuing_bank));
		assertEquals("借记卡", text(pay, R.id.input_info_card_type));
		type(pay, R.id.input_info_owner_name, "张三");
		type(pay, R.id.input_info_document_num, "11010519800101123X");
		type(pay, R.id.input_info_phone_num, "13700000007");
		click(pay, R.id.input_info_get_verification_code);
		waitForToast("验证码发送成功！");
		enterCodeAndPay(R.id.input_info_verification_code, R.id.input_info_bind_and_pay, "13700000007", false);
		assertEquals("交易未支付", text(pay, R.id.pay_result_reason));
	}

	@Test
	public void supportedBanksAreShownByCardType() {
		openAddCard("shipper01");
		click(pay, R.id.add_bank_card_support);
		// The supported-bank dialog fills its debit and credit lists after it appears, so the test
		// waits for the debit list first.
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.support_debit_card) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(4, ((ListView) dialog.findViewById(R.id.support_debit_card)).getAdapter().getCount());
		ListView credit = (ListView) dialog.findViewById(R.id.support_credit_card);
		assertEquals(2, credit.getAdapter().getCount());
		assertEquals("中国建设银行", ((TextView) credit.getAdapter().getView(1, null, credit).findViewById(R.id.item_bank_name)).getText());
	}

	@Test
	public void cardTheMerchantDoesNotAcceptIsRefused() {
		openAddCard("shipper01");
		// This number is refused after lookup with a toast naming the bank and credit card, and
		// the card-number page stays shown.
		type(pay, R.id.add_bank_card_num, "6228360012345678");
		click(pay, R.id.add_bank_card_next);
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("暂不支持中国农业银行信用卡业务，请使用支持的银行卡！", ShadowToast.getTextOfLatestToast());
		assertNotNull(pay.findViewById(R.id.add_bank_card_num));
	}
}
