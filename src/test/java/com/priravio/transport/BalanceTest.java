/*
 * Checks company01's account and withdrawal screens against the test server. withdraw opens the
 * account screen from the profile hub and waits for the balances. It then opens the withdrawal
 * screen, types the amount and submits. The tests inspect the toast, the finishing state and the
 * server store. account stays in a field so shown and the later pause and resume use the same
 * controller.
 */
package com.priravio.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.priravio.transport.activity.CheckOutCashActivity;
import com.priravio.transport.activity.MyAccountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class BalanceTest extends UserAreaTest {

	private ActivityController<MyAccountActivity> account;

	/** company01's account screen from the profile hub, then its withdrawal screen with the amount typed. */
	private CheckOutCashActivity withdraw(String amount) {
		// A controller is built here, instead of taking the started activity, so a test can pause
		// and resume this screen later.
		account = Robolectric.buildActivity(MyAccountActivity.class,
				shadowOf(hub("company01", R.id.tv_myinfo_myaccount)).getNextStartedActivity()).setup();
		// The expected value marks the end of the first load. Available equals account minus
		// frozen: 20000 - 2000 = 18000.
		waitUntil(() -> shown(R.id.available_balance).equals("18000.0 元"));
		assertEquals("20000.0 元 2000.0 元 1500.0 元",
				shown(R.id.account_balance) + " " + shown(R.id.freezing_balance) + " " + shown(R.id.unreceived_balance));
		account.get().findViewById(R.id.bt_apply_cash).performClick();
		CheckOutCashActivity cash = next(account.get(), CheckOutCashActivity.class);
		type(cash, R.id.et_checkout_cash, amount);
		cash.findViewById(R.id.bt_apply_cash).performClick();
		return cash;
	}

	private String shown(int id) {
		return text(account.get(), id);
	}

	@Test
	public void showsTheBalanceAndAWithdrawalMovesAvailableMoneyToFrozen() {
		CheckOutCashActivity cash = withdraw("500");
		// A successful submit closes the withdrawal screen.
		waitUntil(cash::isFinishing);
		assertEquals("提现申请已提交，500.0 元待转出", ShadowToast.getTextOfLatestToast());
		// Pausing and resuming makes the account screen load again. The new figures keep the rule:
		// 20000 - 2500 = 17500.
		account.pause().resume();
		waitUntil(() -> shown(R.id.available_balance).equals("17500.0 元"));
		assertEquals("20000.0 元 2500.0 元", shown(R.id.account_balance) + " " + shown(R.id.freezing_balance));
		assertTrue(server.seen().contains("https://www.transport-app.example/uacc/acccheckout.shtml"));
	}

	@Test
	public void withdrawalAboveTheAvailableBalanceIsRefusedWithTheServersMessage() {
		// 18000.5 is 0.5 over the available 18000, so the server refuses it and the toast shows
		// the server's text.
		CheckOutCashActivity cash = withdraw("18000.5");
		waitForToast("提现金额超过可用余额（18000.0 元）");
		assertFalse(cash.isFinishing());
		// The refused request left the stored available balance unchanged.
		assertEquals(18000.0, server.store().findUser("company01").avaBanlance, 0);
	}

	@Test
	public void anEmptyAmountIsRefusedOnTheScreen() {
		CheckOutCashActivity cash = withdraw("");
		// The empty amount is refused by the screen with its own message, and the withdrawal
		// screen stays open.
		assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
		assertFalse(cash.isFinishing());
	}
}
