// Stand-in for the app's backend (the real servers can't be had here): the account endpoints - version
// check and the offered version's download, log in/out, heartbeat, register with an SMS code, reset and
// change password, push device and location upload.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AccountApi {
	private final Store store;
	/** The newest app version; appVer is compared with the installed versionCode (newer = greater). */
	private final Map<String, Object> version = new HashMap<>();
	/** The offered version's file (not an installable package), served at its downUrl with its length. */
	private byte[] download;

	AccountApi(BackendServer s) {
		store = s.store();
		setLatestVersion(1, "1.0");
		s.route("/verinfo.shtml", c -> Reply.ok("").rows(List.of(version)));
		s.route("/download/", c -> c.path().equals("/download/freightapp_" + version.get("versionName") + ".apk")
				? download : null);
		s.route("/applogin.shtml", this::login);
		s.route("/applogout.shtml", this::logout);
		s.route("/heartbeat.shtml", c -> {
			c.requireUser();
			return Reply.ok("在线");
		});
		s.route("/getregcode.shtml", this::regCode);
		s.route("/user/register.shtml", this::register);
		s.route("/getcode.shtml", this::resetCode);
		s.route("/resetpwd.shtml", this::resetPassword);
		s.route("/user/changepwd.shtml", this::changePassword);
		s.route("/updevice.shtml", this::upDevice);
		s.route("/user/location.shtml", this::location);
	}

	/** Sets the version verinfo.shtml offers, e.g. a newer one for a test of the update dialog. */
	public void setLatestVersion(int appVer, String versionName) {
		version.put("appVer", appVer);
		version.put("versionName", versionName);
		version.put("downUrl", "http://www.freight-app.example/download/freightapp_" + versionName + ".apk");
		version.put("updateTime", Store.now());
		download = ("freightapp " + versionName + "\n").repeat(400).getBytes(StandardCharsets.UTF_8);
	}

	private Reply login(Call c) {
		User u = store.findUser(c.param("username", ""));
		if (u == null || !u.password.equals(c.param("password"))) return Reply.fail("用户名或密码错误");
		Map<String, Object> a = new HashMap<>();
		a.put("userid", u.userid);
		a.put("username", u.username);
		a.put("realname", u.realname);
		a.put("mobile", u.mobile);
		a.put("usercode", u.usercode);
		a.put("imgUrl", u.imgUrl);
		a.put("rank", u.rank);
		a.put("type", u.memberType);
		a.put("typestr", u.typestr);
		a.put("checkstatus", u.checkstatus);
		a.put("alias", u.alias);
		a.put("account", u.account);
		a.put("bank", u.bank);
		a.put("addr", u.addr);
		a.put("province", u.province);
		a.put("city", u.city);
		a.put("county", u.county);
		return Reply.ok("登录成功").row(store.login(u)).rows(u.permissions).attributes(a);
	}

	private Reply logout(Call c) {
		c.requireUser();
		store.endSession(c.sessionId());
		return Reply.ok("已退出登录");
	}

	private static boolean isMobile(String s) {
		return s != null && s.matches("1[3-9]\\d{9}");
	}

	private static boolean validPassword(String s) {
		return s != null && s.length() >= 6 && s.length() <= 15;
	}

	private Reply regCode(Call c) {
		String phone = c.param("phone");
		if (!isMobile(phone)) return Reply.fail("手机号码格式不正确");
		if (store.userByMobile(phone) != null) return Reply.fail("该手机号已注册");
		store.sendSms(phone, "register");
		return Reply.ok("验证码已发送，请注意查收");
	}

	private Reply register(Call c) {
		String name = c.param("userName", ""), pwd = c.param("password"), phone = c.param("mobile");
		int type = c.intParam("memberType", 0);
		if (name.length() < 6 || name.length() > 20) return Reply.fail("用户名长度应为6-20位");
		if (!validPassword(pwd)) return Reply.fail("密码长度应为6-15位");
		if (!isMobile(phone)) return Reply.fail("手机号码格式不正确");
		if (type < 2 || type > 4) return Reply.fail("会员类型不正确");
		if (c.param("province", "").isEmpty() || c.param("city", "").isEmpty()) return Reply.fail("请选择所在地区");
		if (store.findUser(name) != null) return Reply.fail("用户名已存在");
		if (store.userByMobile(phone) != null) return Reply.fail("该手机号已注册");
		if (!store.checkSms(phone, "register", c.param("regCode"))) return Reply.fail("验证码错误或已过期");
		User u = store.add(new User(store.newId("u"), name, pwd, phone, name, type));
		u.province = c.param("province");
		u.city = c.param("city");
		u.county = c.param("county", "");
		return Reply.ok("注册成功");
	}

	/** The user named by username, if phone is that user's mobile. */
	private User owner(Call c) {
		User u = store.findUser(c.param("username", ""));
		return u != null && u.mobile.equals(c.param("phone")) ? u : null;
	}

	private Reply resetCode(Call c) {
		User u = owner(c);
		if (u == null) return Reply.fail("用户名与手机号不匹配");
		store.sendSms(u.mobile, "reset");
		return Reply.ok("验证码已发送，请注意查收");
	}

	private Reply resetPassword(Call c) {
		User u = owner(c);
		if (u == null) return Reply.fail("用户名与手机号不匹配");
		if (!validPassword(c.param("pwd"))) return Reply.fail("密码长度应为6-15位");
		if (!store.checkSms(u.mobile, "reset", c.param("code"))) return Reply.fail("验证码错误或已过期");
		u.password = c.param("pwd");
		return Reply.ok("密码重置成功，请重新登录");
	}

	private Reply changePassword(Call c) {
		User u = c.requireUser();
		if (!u.password.equals(c.param("oldpass"))) return Reply.fail("原密码错误");
		if (!validPassword(c.param("newpass"))) return Reply.fail("新密码长度应为6-15位");
		u.password = c.param("newpass");
		return Reply.ok("密码修改成功");
	}

	private Reply upDevice(Call c) {
		User u = c.requireUser();
		String device = c.param("device", "");
		if (device.isEmpty()) return Reply.fail("设备号为空");
		if (!u.devices.contains(device)) u.devices.add(device);
		return Reply.ok("设备已登记");
	}

	private Reply location(Call c) {
		User u = c.requireUser();
		if (c.param("x") == null || c.param("y") == null) return Reply.fail("位置为空");
		u.x = c.doubleParam("x", 0);
		u.y = c.doubleParam("y", 0);
		u.locTime = Store.now();
		return Reply.ok("位置已上传");
	}
}
