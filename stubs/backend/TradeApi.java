// Stand-in for the app's backend (the real servers can't be had here): the trade area - orders (waybills)
// and their confirmation, trades (settlements) and their statistics, evaluations of the other party,
// order receipt images; also publishing a car source and listing my car sources.
package backend;

import com.google.gson.JsonObject;
import com.priravio.transport.data.AddCarSourceInfo;
import com.priravio.transport.data.CarSourceListItem;
import com.priravio.transport.data.MyCarSourceListItem;
import com.priravio.transport.data.MyTradeItem;
import com.priravio.transport.data.OrderEvaluate;
import com.priravio.transport.data.TradeStatistics;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TradeApi {

	/** An order (waybill): the keys of MyOrderListItem and MyOrderDetail, plus its waybill number and codes. */
	public static final class Order {
		public String orderId, relpk, cgId, cgName, cgUserId, carUserId, carUserName, driverName, carTel, carPlate,
				carId, companyId, fromAddress, toAddress, orderDate, dgDate, carStart, carEnd = "";
		/** The consignee's receipt code, checked by both confirmations; never sent to the app. */
		public transient String orderCode;
		/** 1 pending, 2 executing, 3 settled, 8 cancelled. */
		public int orderStatus, carStatus;
		public double carCost, cgCost, carDeliveNum, carPayNum;
	}

	/** A receipt image (type 7) or any other image uploaded through img/newupload.shtml. */
	public static final class Image {
		public String imgId, imgUrl, imgIncUrl;
		public transient String userid, carPlate, orderId;
		public transient int type;
	}

	private final BackendServer server;
	private final Store store;
	public final List<Order> orders = new ArrayList<>();
	public final List<MyTradeItem> trades = new ArrayList<>();
	/** Evaluations as sent, with the rater's and the rated user's ids. */
	public final List<OrderEvaluate> evaluations = new ArrayList<>();
	private final Map<OrderEvaluate, String[]> raters = new HashMap<>();
	public final List<Image> images = new ArrayList<>();

	TradeApi(BackendServer s) {
		server = s;
		store = s.store();
		order("YD201603150004", "24680", "木材", "京A12345", 8, "2016-03-15 08:00:00", 1800, 1900, 15);
		Order o = order("YD201604200002", "54321", "水泥", "京A12345", 3, "2016-04-20 09:00:00", 2000, 2100, 30);
		o.carStart = "2016-04-20 10:00:00";
		o.carEnd = "2016-04-21 16:00:00";
		o.carPayNum = 30;
		MyTradeItem t = trade(o);
		t.settleStatus = 1;
		t.payTime = "2016-04-21 17:00:00";
		t.settleTime = "2016-04-22 09:00:00";
		o = order("YD201605010001", "12345", "钢材", "京A12345", 2, "2016-05-01 07:30:00", 3000, 3200, 20);
		o.carStart = "2016-05-01 08:00:00";
		trade(o);
		order("YD201605050003", "67890", "化肥", "京A12345", 1, "2016-05-05 08:00:00", 1500, 1600, 10);
		s.route("/carSourceInfo/addCarSourceInfo.shtml", this::addCarSource);
		s.route("/carSourceInfo/getusercsinfo.shtml", this::myCarSources);
		s.route("/orderInfo/getOrderListByCGuser.shtml", c -> orderList(c, 3));
		s.route("/orderInfo/getOrderListByCaruser.shtml", c -> orderList(c, 2));
		s.route("/orderInfo/getOrderListByComp.shtml", c -> orderList(c, 4));
		s.route("/orderInfo/getOrderById.shtml", this::orderDetail);
		s.route("/orderInfo/confirmByCarUser.shtml", this::confirmByCarUser);
		s.route("/orderInfo/confirmByCgUser.shtml", this::confirmByCgUser);
		s.route("/banlanceInfo/getPayByMy.shtml", c -> tradeList(c, true));
		s.route("/banlanceInfo/getReceiveByMy.shtml", c -> tradeList(c, false));
		s.route("/banlanceInfo/statByCondition.shtml", this::statistics);
		s.route("/user/urank.shtml", this::userRank);
		s.route("/orderEvaluate/addOrderEvaluate.shtml", this::evaluate);
		s.route("/img/newupload.shtml", this::upload);
		s.route("/img/realurl.shtml", this::imageList);
		s.route("/img/delimg.shtml", this::deleteImage);
	}

	/** A seed order between shipper u2 and driver u1 (a car of company u3), from Beijing to Shijiazhuang. */
	private Order order(String relpk, String code, String cgName, String plate, int status, String date, double carCost,
			double cgCost, double num) {
		Order o = new Order();
		User car = store.user("u1");
		o.orderId = store.newId("o");
		o.relpk = relpk;
		o.orderCode = code;
		o.cgId = store.newId("g");
		o.cgName = cgName;
		o.cgUserId = "u2";
		o.carUserId = car.userid;
		o.carUserName = car.realname;
		o.driverName = car.realname;
		o.carTel = car.mobile;
		o.carPlate = plate;
		o.carId = server.area(CarApi.class).carByPlate(plate).carId;
		o.companyId = car.companyId;
		o.fromAddress = "北京市北京市朝阳区";
		o.toAddress = "河北省石家庄市长安区";
		o.orderDate = date;
		o.dgDate = date.substring(0, 10);
		o.carStart = "";
		o.orderStatus = status;
		o.carStatus = status;
		o.carCost = carCost;
		o.cgCost = cgCost;
		o.carDeliveNum = num;
		orders.add(0, o);
		return o;
	}

	/** C1: publishes a car source from one of my cars into the public list (InfoApi). */
	private Reply addCarSource(Call c) {
		User u = c.requireUser();
		AddCarSourceInfo in = c.json(AddCarSourceInfo.class);
		CarApi.Car car = in == null ? null : server.area(CarApi.class).car(in.carId);
		if (car == null || !car.ownerUserid.equals(u.userid)) return Reply.fail("车辆不存在");
		if (empty(in.carFProvince) || empty(in.carFCity) || empty(in.carTProvince) || empty(in.carTCity)) {
			return Reply.fail("请选择出发地和目的地");
		}
		if (empty(in.carTime) || empty(in.carEndTime)) return Reply.fail("请选择发车时间和截止时间");
		if (in.carEndTime.compareTo(in.carTime) < 0) return Reply.fail("截止时间不能早于发车时间");
		CarSourceListItem cs = new CarSourceListItem();
		cs.userId = u.userid;
		cs.carId = car.carId;
		cs.carPlate = car.carPlate;
		cs.carType = empty(in.carType) ? car.carType : in.carType;
		cs.carSrcType = in.carSrcType;
		cs.carFProvince = in.carFProvince;
		cs.carFCity = in.carFCity;
		cs.carFCountry = in.carFCountry;
		cs.carTProvince = in.carTProvince;
		cs.carTCity = in.carTCity;
		cs.carTCountry = in.carTCountry;
		cs.carLen = car.carLength;
		cs.carToucount = car.carTonCount;
		cs.carTime = in.carTime;
		cs.carEndTime = in.carEndTime;
		cs.carComment = in.carComment == null ? "" : in.carComment;
		server.area(InfoApi.class).addCarSource(cs);
		return Reply.ok("车源发布成功");
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** B26: my published car sources, newest first, optionally those whose plate contains the keyword. */
	private Reply myCarSources(Call c) {
		User u = c.requireUser();
		String plate = c.param("plate", "").trim();
		List<MyCarSourceListItem> rows = new ArrayList<>();
		for (CarSourceListItem cs : server.area(InfoApi.class).carSources) {
			if (!u.userid.equals(cs.userId) || !cs.carPlate.contains(plate)) continue;
			CarApi.Car car = server.area(CarApi.class).carByPlate(cs.carPlate);
			MyCarSourceListItem m = BackendServer.GSON.fromJson(BackendServer.GSON.toJson(cs), MyCarSourceListItem.class);
			m.carLen = car != null ? car.carLength : cs.carLen == null ? 0 : cs.carLen;
			m.carWeight = car != null ? car.carTonCount : cs.carToucount == null ? 0 : cs.carToucount;
			m.carWidth = car != null ? car.carWidth : 0;
			m.carHeight = car != null ? car.carHeight : 0;
			m.phone = car != null && !car.carPhone.isEmpty() ? car.carPhone : cs.userPhone;
			m.picUrl = car != null ? car.picUrl : "";
			m.outdate = cs.carEndTime != null && cs.carEndTime.compareTo(Store.now()) < 0 ? 1 : 0;
			rows.add(m);
		}
		return Reply.page(rows, c);
	}

	/** The trade (settlement) of an order, not yet settled. */
	private MyTradeItem trade(Order o) {
		User cg = store.user(o.cgUserId), car = store.user(o.carUserId);
		MyTradeItem t = new MyTradeItem();
		t.banlanceId = store.newId("t");
		t.orderId = o.orderId;
		t.relpk = o.relpk;
		t.cargoId = o.cgId;
		t.cgName = o.cgName;
		t.cgType = "1";
		t.cgTradeType = "1";
		t.cgTransCost = o.cgCost;
		t.amount = o.carCost;
		t.cgWeight = o.carDeliveNum;
		t.cgUserId = cg.userid;
		t.cgUserName = cg.realname;
		t.carUserId = car.userid;
		t.carUserName = car.realname;
		t.carPlate = o.carPlate;
		t.orderDate = o.orderDate;
		t.flocation = o.fromAddress;
		t.tlocation = o.toAddress;
		t.payTime = "";
		t.settleTime = "";
		trades.add(0, t);
		return t;
	}

	public Order orderById(String orderId) {
		for (Order o : orders) if (o.orderId.equals(orderId)) return o;
		return null;
	}

	/** The order with this waybill number, or null. */
	public Order orderByRelpk(String relpk) {
		for (Order o : orders) if (o.relpk.equals(relpk)) return o;
		return null;
	}

	private static boolean party(Order o, String userid) {
		return userid.equals(o.cgUserId) || userid.equals(o.carUserId) || userid.equals(o.companyId);
	}

	/** The other party of the order for the given user: the car user for the shipper, else the shipper. */
	private String other(Order o, String userid) {
		return userid.equals(o.cgUserId) ? o.carUserId : o.cgUserId;
	}

	private boolean evaluated(String orderId, String userid) {
		for (String[] r : raters.values()) if (r[0].equals(orderId) && r[1].equals(userid)) return true;
		return false;
	}

	/** B10-B12: the shipper's (3), the car user's (2) or the company's (4) orders, newest first. */
	private Reply orderList(Call c, int side) {
		User u = c.requireUser();
		List<JsonObject> rows = new ArrayList<>();
		for (Order o : orders) {
			String who = side == 3 ? o.cgUserId : side == 2 ? o.carUserId : o.companyId;
			if (!u.userid.equals(who)) continue;
			JsonObject j = BackendServer.GSON.toJsonTree(o).getAsJsonObject();
			User other = store.user(other(o, u.userid));
			j.addProperty("picUrl", other.imgUrl);
			j.addProperty("userRank", other.rank);
			j.addProperty("evaStatus", evaluated(o.orderId, u.userid) ? 1 : 0);
			rows.add(j);
		}
		return Reply.page(rows, c);
	}

	private Reply orderDetail(Call c) {
		User u = c.requireUser();
		Order o = orderById(c.param("orderid", ""));
		if (o == null || !party(o, u.userid)) return Reply.fail("订单不存在");
		return Reply.ok("").rows(List.of(o));
	}

	/** B15: the consignee confirms the receipt with the receipt code and the quantity received. */
	private Reply confirmByCgUser(Call c) {
		User u = c.requireUser();
		Order o = orderById(c.param("orderId", ""));
		if (o == null || !u.userid.equals(o.cgUserId)) return Reply.fail("订单不存在");
		if (o.orderStatus != 2) return Reply.fail("订单不在执行中");
		if (!o.orderCode.equals(c.param("orderCode"))) return Reply.fail("收货码错误");
		if (c.doubleParam("payNum", -1) < 0) return Reply.fail("请输入实际交货量");
		o.carPayNum = c.doubleParam("payNum", 0);
		return Reply.ok("收货确认成功");
	}

	/** B14: the carrier confirms delivery with the code the consignee gave; the order and its trade are settled. */
	private Reply confirmByCarUser(Call c) {
		User u = c.requireUser();
		Order o = orderById(c.param("orderId", ""));
		if (o == null || !u.userid.equals(o.carUserId)) return Reply.fail("订单不存在");
		if (o.orderStatus != 2) return Reply.fail("订单不在执行中");
		if (!o.orderCode.equals(c.param("ordercode"))) return Reply.fail("确认码错误");
		o.orderStatus = 3;
		o.carStatus = 3;
		o.carEnd = Store.now();
		MyTradeItem t = null;
		for (MyTradeItem x : trades) if (x.orderId.equals(o.orderId)) t = x;
		if (t == null) t = trade(o);
		t.settleStatus = 1;
		t.payTime = o.carEnd;
		t.settleTime = o.carEnd;
		return Reply.ok("订单已确认完成");
	}

	private boolean mine(MyTradeItem t, User u, boolean paying) {
		if (paying) return u.userid.equals(t.cgUserId);
		Order o = orderById(t.orderId);
		return u.userid.equals(t.carUserId) || o != null && u.userid.equals(o.companyId);
	}

	/** B16 (what I pay, as shipper) and B17 (what I receive, as carrier or company), newest first. */
	private Reply tradeList(Call c, boolean paying) {
		User u = c.requireUser();
		List<MyTradeItem> rows = new ArrayList<>();
		for (MyTradeItem t : trades) {
			if (!mine(t, u, paying)) continue;
			t.evaStatus = evaluated(t.orderId, u.userid) ? 1 : 0;
			rows.add(t);
		}
		return Reply.page(rows, c);
	}

	/** B18: my trades whose order date is in [begin, end] (yyyy-MM-dd, whole days), optionally of one plate. */
	private Reply statistics(Call c) {
		User u = c.requireUser();
		String begin = c.param("begin", ""), end = c.param("end", ""), plate = c.param("plate", "").trim();
		if (!begin.matches("\\d{4}-\\d{2}-\\d{2}") || !end.matches("\\d{4}-\\d{2}-\\d{2}")) return Reply.fail("日期格式不正确");
		if (begin.compareTo(end) > 0) return Reply.fail("开始日期不能晚于结束日期");
		int count = 0;
		double cg = 0, cgPaid = 0, car = 0, carPaid = 0;
		for (MyTradeItem t : trades) {
			String day = t.orderDate.substring(0, 10);
			boolean pays = mine(t, u, true), receives = mine(t, u, false);
			if (day.compareTo(begin) < 0 || day.compareTo(end) > 0 || !plate.isEmpty() && !plate.equals(t.carPlate)
					|| !pays && !receives) continue;
			count++;
			if (pays) {
				cg += t.cgTransCost;
				if (t.settleStatus == 1) cgPaid += t.cgTransCost;
			}
			if (receives) {
				car += t.amount;
				if (t.settleStatus == 1) carPaid += t.amount;
			}
		}
		DecimalFormat f = new DecimalFormat("#,##0.##");
		TradeStatistics st = new TradeStatistics();
		st.tradeCount = String.valueOf(count);
		st.cgAmount = f.format(cg);
		st.cgPaidAmount = f.format(cgPaid);
		st.carAmount = f.format(car);
		st.carPaidAmount = f.format(carPaid);
		return Reply.ok("").rows(List.of(st));
	}

	/** C19: a user's rank and avatar, for the comment screen. */
	private Reply userRank(Call c) {
		c.requireUser();
		User u = store.user(c.param("uid", ""));
		if (u == null) return Reply.fail("用户不存在");
		Map<String, Object> row = new HashMap<>();
		row.put("carUserid", u.userid);
		row.put("userRank", u.rank);
		row.put("imgUrl", u.imgUrl);
		return Reply.ok("").rows(List.of(row));
	}

	/** C18: rates the other party of an order once; their rank becomes the mean of the overall ratings. */
	private Reply evaluate(Call c) {
		User u = c.requireUser();
		OrderEvaluate e = c.json(OrderEvaluate.class);
		Order o = e == null ? null : orderById(e.orderId);
		if (o == null || !party(o, u.userid)) return Reply.fail("订单不存在");
		if (o.orderStatus != 2 && o.orderStatus != 3) return Reply.fail("订单未执行，不能评价");
		if (evaluated(o.orderId, u.userid)) return Reply.fail("您已评价过该订单");
		if (e.totality < 1 || e.totality > 5) return Reply.fail("请选择总体评价");
		String rated = other(o, u.userid);
		evaluations.add(e);
		raters.put(e, new String[] { o.orderId, u.userid, rated });
		int sum = 0, n = 0;
		for (Map.Entry<OrderEvaluate, String[]> r : raters.entrySet()) {
			if (r.getValue()[2].equals(rated)) {
				sum += r.getKey().totality;
				n++;
			}
		}
		store.user(rated).rank = Math.round((float) sum / n);
		return Reply.ok("评价成功");
	}

	/** A10: stores an uploaded image of the user (id) with its type, and for receipts its plate and order. */
	private Reply upload(Call c) {
		User u = c.requireUser();
		Call.Upload f = c.file("file");
		if (f == null || f.data.length == 0) return Reply.fail("图片为空");
		if (!u.userid.equals(c.param("id"))) return Reply.fail("用户不一致");
		Image i = new Image();
		i.imgId = store.newId("i");
		i.imgUrl = store.putFile(f.data, "jpg");
		i.imgIncUrl = i.imgUrl;
		i.userid = u.userid;
		i.type = c.intParam("type", 0);
		i.carPlate = c.param("carPlate", "");
		i.orderId = c.param("orderid", "");
		images.add(i);
		return Reply.ok("上传成功").rows(List.of(i));
	}

	/** C8: the user's images of a type, filtered by plate and order when given. */
	private Reply imageList(Call c) {
		User u = c.requireUser();
		int type = c.intParam("type", 0);
		String plate = c.param("plate"), orderId = c.param("orderid");
		List<Image> rows = new ArrayList<>();
		for (Image i : images) {
			if (i.userid.equals(u.userid) && i.type == type && (plate == null || plate.equals(i.carPlate))
					&& (orderId == null || orderId.equals(i.orderId))) rows.add(i);
		}
		return Reply.ok("").rows(rows);
	}

	private Reply deleteImage(Call c) {
		User u = c.requireUser();
		for (Image i : images) {
			if (i.imgId.equals(c.param("imgid")) && i.userid.equals(u.userid)) {
				images.remove(i);
				return Reply.ok("删除成功");
			}
		}
		return Reply.fail("图片不存在");
	}
}
