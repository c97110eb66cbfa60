// Stand-in for the bank-card payment gateway that the SDK com.garvolio.zhpay talks to, because the real gateway
// and billing can't be had here; also the backend's recharge order-id endpoint (yfpay/getorderid.shtml).
// One endpoint answers each interfaceType (Init, NewOrder, CardBin, PayApply, SendSms, PayConfirm) in the shapes
// the SDK parses; SMS codes go through the Store (printed to the log). It answers unpaid: a confirmed payment is
// reported as not paid unless a test calls setPaying(true); then the amount (txnAmt, in fen) is credited to the
// account the order id was issued for.
package backend;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class PayGatewayApi {
	public static final String HOST = "gateway.garvolio-pay.example";
	/** The one merchant: the app's account recharge. */
	public static final String MER_ID = "800110000000001";
	static final String MER_NAME = "货运通";
	/** Card BIN (first six digits): bankId, bankName, dcType (0 debit, 1 credit). */
	private static final String[][] BINS = { { "622202", "01020000", "中国工商银行", "0" },
			{ "625330", "01020000", "中国工商银行", "1" }, { "622848", "01030000", "中国农业银行", "0" },
			{ "622836", "01030000", "中国农业银行", "1" }, { "621661", "01040000", "中国银行", "0" },
			{ "436742", "01050000", "中国建设银行", "0" }, { "621483", "03080000", "招商银行", "0" } };
	/** Banks the merchant accepts; dcType 9 is debit and credit. */
	private static final String[][] BANKS = { { "01020000", "中国工商银行", "9" }, { "01030000", "中国农业银行", "0" },
			{ "01040000", "中国银行", "0" }, { "01050000", "中国建设银行", "9" } };

	private static final class Order {
		String tn, merOrderId, userid, merId, txnAmt, txnTime, accNo, phone;
		Map<String, String> newCard;
		boolean paid;
	}

	private final Store store;
	private final Map<String, String> orderUsers = new HashMap<>(); // merOrderId -> userid
	private final Map<String, Order> orders = new HashMap<>(); // tn -> order
	private final Map<String, List<Map<String, String>>> cards = new HashMap<>(); // userid -> bound cards
	private boolean paying;

	PayGatewayApi(BackendServer s) {
		store = s.store();
		List<Map<String, String>> seeded = cards(store.findUser("driver01").userid);
		seeded.add(card("6222020200112345678", "13800000001"));
		seeded.add(card("4367423300012345678", "13900000001"));
		s.route("/yfpay/getorderid.shtml", c -> {
			String id = "R" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + store.newId("");
			orderUsers.put(id, c.requireUser().userid);
			return Reply.ok("").row(id);
		});
		s.route(HOST, "/zhpay/gateway", this::gateway);
	}

	/** Whether a confirmed payment is paid (a test's own call); the gateway answers unpaid by default. */
	public void setPaying(boolean paying) {
		this.paying = paying;
	}

	private Object gateway(Call c) {
		switch (c.param("interfaceType", "")) {
		case "Init":
			return reply("0000", "成功");
		case "NewOrder":
			return newOrder(c);
		case "CardBin":
			String[] bin = bin(c.param("accNo"));
			if (bin == null) return reply("3006", "无法识别的银行卡号");
			Map<String, Object> r = reply("0000", "成功");
			r.put("bankId", bin[1]);
			r.put("bankName", bin[2]);
			r.put("dcType", bin[3]);
			return r;
		case "PayApply":
			return payApply(c);
		case "SendSms":
			Order o = orders.get(c.param("tn", ""));
			if (o == null || o.phone == null) return reply("3009", "请先申请支付");
			store.sendSms(o.phone, "pay");
			return reply("0000", "验证码已发送");
		case "PayConfirm":
			return payConfirm(c);
		default:
			return reply("3001", "接口类型不正确");
		}
	}

	private Object newOrder(Call c) {
		JsonObject d;
		try {
			d = JsonParser.parseString(new String(Base64.getDecoder().decode(c.param("data", "")),
					StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (RuntimeException e) {
			return reply("3001", "交易数据不正确");
		}
		String merOrderId = str(d, "merOrderId"), txnAmt = str(d, "txnAmt"), userid = orderUsers.get(merOrderId);
		if (!MER_ID.equals(str(d, "merId"))) return reply("3004", "商户不存在");
		if (userid == null) return reply("3002", "订单不存在");
		if (txnAmt == null || !txnAmt.matches("[1-9]\\d{0,9}")) return reply("3005", "交易金额不正确");
		for (Order o : orders.values()) if (o.paid && o.merOrderId.equals(merOrderId)) return reply("3003", "订单已支付");
		Order o = new Order();
		o.tn = store.newId("TN");
		o.merOrderId = merOrderId;
		o.userid = userid;
		o.merId = MER_ID;
		o.txnAmt = txnAmt;
		o.txnTime = str(d, "txnTime");
		orders.put(o.tn, o);
		List<Map<String, String>> banks = new ArrayList<>();
		for (String[] b : BANKS) banks.add(Map.of("bankId", b[0], "bankName", b[1], "dcType", b[2]));
		Map<String, Object> r = reply("0000", "成功");
		r.put("tn", o.tn);
		r.put("subject", str(d, "subject"));
		r.put("merId", MER_ID);
		r.put("merName", MER_NAME);
		r.put("txnAmt", txnAmt);
		r.put("txnTime", o.txnTime);
		r.put("merOrderId", merOrderId);
		// Both lists travel as strings holding JSON arrays, as the SDK parses them.
		r.put("supportBankList", BackendServer.GSON.toJson(banks));
		r.put("userCardList", BackendServer.GSON.toJson(cards(userid)));
		return r;
	}

	private Object payApply(Call c) {
		Order o = orders.get(c.param("tn", ""));
		if (o == null || o.paid) return reply("3002", "交易不存在");
		String accNo = c.param("accNo", ""), phone = c.param("phoneNo");
		if ("true".equals(c.param("isNewCard"))) {
			String[] bin = bin(accNo);
			if (bin == null) return reply("3006", "无法识别的银行卡号");
			if (phone == null || c.param("customerNm") == null || c.param("certify_id") == null) {
				return reply("3007", "持卡人信息不完整");
			}
			if (bin[3].equals("1") && (c.param("cvv2") == null || c.param("expired") == null)) {
				return reply("3007", "请填写信用卡有效期和安全码");
			}
			o.newCard = card(accNo, phone);
		} else {
			Map<String, String> card = null;
			for (Map<String, String> k : cards(o.userid)) if (k.get("accNo").equals(accNo)) card = k;
			if (card == null) return reply("3008", "银行卡未绑定");
			phone = card.get("phoneNo");
			o.newCard = null;
		}
		o.accNo = accNo;
		o.phone = phone;
		return reply("0000", "成功");
	}

	private Object payConfirm(Call c) {
		Order o = orders.get(c.param("tn", ""));
		if (o == null || o.phone == null) return reply("3002", "交易不存在");
		if (o.paid) return reply("3003", "订单已支付");
		if (!o.merId.equals(c.param("merId"))) return reply("3004", "商户不存在");
		if (!store.checkSms(o.phone, "pay", c.param("smsCode"))) return reply("2015", "短信验证码错误");
		if (o.newCard != null && cards(o.userid).stream().noneMatch(k -> k.get("accNo").equals(o.accNo))) {
			cards(o.userid).add(o.newCard);
		}
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("txnType", "01");
		info.put("tn", o.tn);
		info.put("merId", o.merId);
		info.put("merOrderId", o.merOrderId);
		info.put("txnAmt", o.txnAmt);
		info.put("currency", "156");
		info.put("txnTime", o.txnTime);
		if (paying) {
			o.paid = true;
			User u = store.user(o.userid);
			u.banlance += Long.parseLong(o.txnAmt) / 100.0;
			u.avaBanlance += Long.parseLong(o.txnAmt) / 100.0;
			info.put("succTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
			info.put("respCode", "1001");
			info.put("respMsg", "交易成功");
		} else {
			info.put("respCode", "1002");
			info.put("respMsg", "交易未支付");
		}
		Map<String, Object> r = reply("0000", "成功");
		r.put("data", Base64.getEncoder().encodeToString(BackendServer.GSON.toJson(info).getBytes(StandardCharsets.UTF_8)));
		return r;
	}

	private static Map<String, Object> reply(String code, String msg) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("respCode", code);
		r.put("respMsg", msg);
		return r;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	private static String[] bin(String accNo) {
		for (String[] b : BINS) if (accNo != null && accNo.startsWith(b[0])) return b;
		return null;
	}

	private Map<String, String> card(String accNo, String phone) {
		String[] b = bin(accNo);
		Map<String, String> k = new LinkedHashMap<>();
		k.put("accNo", accNo);
		k.put("phoneNo", phone);
		k.put("bankId", b[1]);
		k.put("bankName", b[2]);
		k.put("dcType", b[3]);
		return k;
	}

	private List<Map<String, String>> cards(String userid) {
		return cards.computeIfAbsent(userid, k -> new ArrayList<>());
	}
}
