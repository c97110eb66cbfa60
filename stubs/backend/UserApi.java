// Stand-in for the app's backend (the real servers can't be had here): the member's own data - system
// messages, base information, account balance and withdrawal (the payment gateway credits recharges to
// User's balance), qualification document slots (the images are TradeApi's uploads), and the
// waybill search with its captcha (a PNG drawn here with the code kept for that captcha session).
package backend;

import com.priravio.transport.data.MyAccount;
import com.priravio.transport.data.MyAptitudeItem;
import com.priravio.transport.data.MyMessageItem;
import com.priravio.transport.data.UserBaseInfo;
import com.priravio.transport.data.WaybillLocationInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class UserApi {
	private final Store store;
	/** userid -> {lockBanlance, futureBanlance}; banlance and avaBanlance are User's (a recharge adds to both). */
	private final Map<String, double[]> held = new HashMap<>();
	/** All users' system messages; messageStatus "1" new, "2" read. */
	private final List<MyMessageItem> messages = new ArrayList<>();
	/** Document slot names by image type code (CommonValue.ImageType_*), and the slots of each member type. */
	private static final String[] SLOT_NAMES = { "", "身份证图片（正）", "身份证图片（反）", "交易卡片", "行驶证", "驾驶证", "车辆照片",
			"收货回单", "经营范围", "税务登记", "组织机构代码", "个人头像", "危险品证" };
	private static final Map<Integer, int[]> SLOTS = Map.of(2, new int[] { 1, 2, 5, 4, 6 }, 3, new int[] { 1, 2, 3 },
			4, new int[] { 8, 9, 10, 12 });
	private static final String CAPTCHA_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
	private final BackendServer server;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> captchas = new HashMap<>(); // captcha session id -> code
	private String lastCaptcha;

	UserApi(BackendServer s) {
		server = s;
		store = s.store();
		message("u1", "您的车辆京A12345已通过审核", "2016-04-28 10:15:00", "2");
		message("u1", "您有一笔运费3000.0元待结算，运单号YD201605010001", "2016-05-01 09:00:00", "1");
		message("u2", "您发布的货源“钢材”已成交，运单号YD201605010001", "2016-05-01 07:40:00", "1");
		message("u3", "您的企业资质已通过审核", "2016-04-01 14:00:00", "2");
		seedAccount("u2", 5000, 0, 0); // driver01's account starts empty
		seedAccount("u3", 18000, 2000, 1500);
		s.route("/uacc/account.shtml", c -> Reply.ok("").row(account(c.requireUser())));
		s.route("/uacc/acccheckout.shtml", this::checkout);
		s.route("/userMessage/getUserMessageList.shtml", this::messageList);
		s.route("/user/uinfo.shtml", c -> Reply.ok("").rows(List.of(baseInfo(c.requireUser()))));
		s.route("/user/updateuser.shtml", this::updateUser);
		s.route("/user/uimgs.shtml", this::documents);
		s.route("www.freight-portal.example", "/verifycode/img.shtml", this::captcha);
		s.route("/orderInfo/getlocationbyrelpk.shtml", this::waybillLocation);
	}

	private void message(String userid, String text, String time, String status) {
		MyMessageItem m = new MyMessageItem();
		m.messageId = store.newId("m");
		m.userId = userid;
		m.sysMessage = text;
		m.messageTime = time;
		m.messageStatus = status;
		messages.add(m);
	}

	/** B9: the user's messages, newest first, paged. */
	private Reply messageList(Call c) {
		User u = c.requireUser();
		List<MyMessageItem> mine = new ArrayList<>();
		for (MyMessageItem m : messages) if (m.userId.equals(u.userid)) mine.add(m);
		mine.sort((a, b) -> b.messageTime.compareTo(a.messageTime));
		return Reply.page(mine, c);
	}

	private static UserBaseInfo baseInfo(User u) {
		UserBaseInfo i = new UserBaseInfo();
		i.id = u.userid;
		i.userName = u.username;
		i.userRealName = u.realname;
		i.identiNO = u.identiNO;
		i.province = u.province;
		i.city = u.city;
		i.county = u.county;
		i.mobile = u.mobile;
		i.regDate = u.regDate;
		i.account = u.account;
		i.bank = u.bank;
		i.memberType = u.memberType;
		i.accName = u.accName;
		i.useralias = u.alias;
		return i;
	}

	/** Saves the editable base information of the session's user (not the login name, type or date). */
	private Reply updateUser(Call c) {
		User u = c.requireUser();
		UserBaseInfo i = c.json(UserBaseInfo.class);
		if (i == null || !u.userid.equals(i.id)) return Reply.fail("用户不一致");
		if (i.userRealName == null || i.userRealName.isEmpty()) return Reply.fail("请输入真实姓名");
		if (i.mobile == null || !i.mobile.matches("1[3-9]\\d{9}")) return Reply.fail("手机号码格式不正确");
		User other = store.userByMobile(i.mobile);
		if (other != null && other != u) return Reply.fail("该手机号已被其他用户使用");
		u.realname = i.userRealName;
		u.mobile = i.mobile;
		if (i.identiNO != null) u.identiNO = i.identiNO;
		if (i.province != null) u.province = i.province;
		if (i.city != null) u.city = i.city;
		if (i.county != null) u.county = i.county;
		if (i.bank != null) u.bank = i.bank;
		if (i.accName != null) u.accName = i.accName;
		if (i.account != null) u.account = i.account;
		if (i.useralias != null) u.alias = i.useralias;
		return Reply.ok("个人信息已保存");
	}

	/** One row per document slot of the user's member type, with the latest image uploaded for it. */
	private Reply documents(Call c) {
		User u = c.requireUser();
		List<MyAptitudeItem> rows = new ArrayList<>();
		for (int type : SLOTS.get(u.memberType)) {
			MyAptitudeItem item = new MyAptitudeItem();
			item.imgTypeName = SLOT_NAMES[type];
			item.imgId = item.imgUrl = item.imgIncUrl = "";
			for (TradeApi.Image i : server.area(TradeApi.class).images) {
				if (i.userid.equals(u.userid) && i.type == type) {
					item.imgId = i.imgId;
					item.imgUrl = i.imgUrl;
					item.imgIncUrl = i.imgIncUrl;
				}
			}
			rows.add(item);
		}
		return Reply.ok("").rows(rows);
	}

	/** D1: a new captcha session (JSESSIONID cookie) and its code drawn as a PNG. */
	private byte[] captcha(Call c) throws Exception {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) code.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
		String sid = Long.toHexString(random.nextLong() & Long.MAX_VALUE).toUpperCase();
		captchas.put(sid, code.toString());
		lastCaptcha = code.toString();
		BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 80, 30);
		for (int i = 0; i < 6; i++) {
			g.setColor(new Color(random.nextInt(0xFFFFFF)));
			g.drawLine(random.nextInt(80), random.nextInt(30), random.nextInt(80), random.nextInt(30));
		}
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
		for (int i = 0; i < 4; i++) {
			g.setColor(new Color(random.nextInt(0x80), random.nextInt(0x80), random.nextInt(0x80)));
			g.drawString(String.valueOf(code.charAt(i)), 6 + i * 18, 22 + random.nextInt(5) - 2);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		c.header("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
		c.header("Content-Type", "image/png");
		return out.toByteArray();
	}

	/** The code of the captcha drawn last, as its viewer reads it. */
	public String lastCaptcha() {
		return lastCaptcha;
	}

	/** C22: with the captcha of session sid, the latest position of the car carrying waybill relpk. */
	private Reply waybillLocation(Call c) {
		String code = captchas.get(c.param("sid", ""));
		if (code == null || !code.equalsIgnoreCase(c.param("verify", ""))) return Reply.fail("验证码错误");
		TradeApi.Order o = server.area(TradeApi.class).orderByRelpk(c.param("relpk", ""));
		if (o == null) return Reply.fail("运单不存在");
		CarApi cars = server.area(CarApi.class);
		CarApi.Car car = cars.carByPlate(o.carPlate);
		CarApi.Point p = car == null ? null : cars.last(car.carId);
		if (p == null) return Reply.fail("暂无该运单车辆的位置");
		WaybillLocationInfo w = new WaybillLocationInfo();
		w.orderId = o.orderId;
		w.listState = String.valueOf(o.orderStatus);
		w.carPlate = o.carPlate;
		w.upTime = p.time;
		w.coordX = p.x;
		w.coordY = p.y;
		return Reply.ok("查询成功").row(w);
	}

	/** Seeds an account; banlance = avaBanlance + lockBanlance (a withdrawal is locked until paid out). */
	private void seedAccount(String userid, double available, double locked, double future) {
		User u = store.user(userid);
		u.avaBanlance = available;
		u.banlance = available + locked;
		held.put(userid, new double[] { locked, future });
	}

	private MyAccount account(User u) {
		double[] h = held.computeIfAbsent(u.userid, k -> new double[2]);
		MyAccount a = new MyAccount();
		a.accType = "1";
		a.userId = u.userid;
		a.userName = u.username;
		a.userRealName = u.realname;
		a.banlance = u.banlance;
		a.avaBanlance = u.avaBanlance;
		a.lockBanlance = h[0];
		a.futureBanlance = h[1];
		return a;
	}

	/** B5: moves the amount from the available balance to the locked part until it is paid out. */
	private Reply checkout(Call c) {
		User u = c.requireUser();
		double val = c.doubleParam("val", 0);
		if (val <= 0) return Reply.fail("提现金额必须大于0");
		if (val > u.avaBanlance) return Reply.fail("提现金额超过可用余额（" + u.avaBanlance + " 元）");
		u.avaBanlance -= val;
		held.computeIfAbsent(u.userid, k -> new double[2])[0] += val;
		return Reply.ok("提现申请已提交，" + val + " 元待转出").row(account(u));
	}
}
