// Stand-in for the app's backend (the real servers can't be had here): the member's own data - account
// balance and withdrawal (recharges are credited by the payment gateway through credit()).
package backend;

import com.priravio.transport.data.MyAccount;

import java.util.HashMap;
import java.util.Map;

public final class UserApi {
	private final Store store;
	/** userid -> account; banlance = avaBanlance + lockBanlance (a withdrawal is locked until paid out). */
	private final Map<String, MyAccount> accounts = new HashMap<>();

	UserApi(BackendServer s) {
		store = s.store();
		seedAccount("u1", 1000, 200, 300);
		seedAccount("u2", 5000, 0, 0);
		seedAccount("u3", 18000, 2000, 1500);
		s.route("/uacc/account.shtml", c -> Reply.ok("").row(account(c.requireUser())));
		s.route("/uacc/acccheckout.shtml", this::checkout);
	}

	private void seedAccount(String userid, double available, double locked, double future) {
		MyAccount a = account(store.user(userid));
		a.avaBanlance = available;
		a.lockBanlance = locked;
		a.banlance = available + locked;
		a.futureBanlance = future;
	}

	/** The user's account, opened empty on first use. */
	public MyAccount account(User u) {
		MyAccount a = accounts.get(u.userid);
		if (a == null) {
			a = new MyAccount();
			a.accType = "1";
			a.userId = u.userid;
			a.userName = u.username;
			a.userRealName = u.realname;
			accounts.put(u.userid, a);
		}
		return a;
	}

	/** Adds a paid amount (yuan) to the user's balance, e.g. a recharge. */
	public void credit(String userid, double amount) {
		MyAccount a = account(store.user(userid));
		a.banlance += amount;
		a.avaBanlance += amount;
	}

	private Reply checkout(Call c) {
		MyAccount a = account(c.requireUser());
		double val = c.doubleParam("val", 0);
		if (val <= 0) return Reply.fail("提现金额必须大于0");
		if (val > a.avaBanlance) return Reply.fail("提现金额超过可用余额（" + a.avaBanlance + " 元）");
		a.avaBanlance -= val;
		a.lockBanlance += val;
		return Reply.ok("提现申请已提交，" + val + " 元待转出").row(a);
	}
}
