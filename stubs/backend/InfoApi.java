// Stand-in for the app's backend (the real servers can't be had here): the info lobby area - car types,
// the public car-source list, cargo (goods) sources, special lines and route subscriptions.
package backend;

import com.priravio.transport.data.CarSourceListItem;
import com.priravio.transport.data.CargoInfoListItem;
import com.priravio.transport.data.MySubscribeListItem;
import com.priravio.transport.data.SpecialLineListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class InfoApi {
	private final Store store;
	public final List<String> carTypes = new ArrayList<>(Arrays.asList("厢式车", "平板车", "高栏车", "冷藏车"));
	/** The public car-source list, newest first. */
	public final List<CarSourceListItem> carSources = new ArrayList<>();
	/** Cargo (goods) sources, newest first. */
	public final List<CargoInfoListItem> cargos = new ArrayList<>();
	public final List<SpecialLineListItem> specialLines = new ArrayList<>();
	public final List<MySubscribeListItem> subscriptions = new ArrayList<>();

	InfoApi(BackendServer s) {
		store = s.store();
		String[][] cities = { { "北京市", "北京市", "朝阳区" }, { "广东省", "广州市", "天河区" },
				{ "广东省", "深圳市", "南山区" }, { "浙江省", "杭州市", "西湖区" } };
		for (int i = 12; i >= 1; i--) {
			CarSourceListItem cs = new CarSourceListItem();
			User u = store.user(i % 2 == 0 ? "u1" : "u3");
			String[] f = cities[i % 4], t = cities[(i + 1) % 4];
			cs.userId = u.userid;
			cs.carId = "c" + i;
			cs.carPlate = String.format("京A%05d", i);
			cs.carType = carTypes.get(i % 4);
			cs.carSrcType = i % 2 + 1;
			cs.carFProvince = f[0];
			cs.carFCity = f[1];
			cs.carFCountry = f[2];
			cs.carTProvince = t[0];
			cs.carTCity = t[1];
			cs.carTCountry = t[2];
			cs.carLen = 4.2 + i;
			cs.carToucount = 2.0 + i;
			cs.carTime = "2016-05-" + (10 + i) + " 08:00:00";
			cs.carEndTime = "2016-05-" + (12 + i) + " 18:00:00";
			cs.carComment = "";
			cs.carPubDate = "2016-05-" + (10 + i) + " 07:00:00";
			addCarSource(cs);
		}
		cargo("u2", "钢材", 20.0, 0.0, cities[2], cities[0]);
		cargo("u2", "家具", 0.0, 30.0, cities[0], cities[3]);
		cargo("u3", "水果", 8.0, 0.0, cities[3], cities[1]);
		line("u3", "王五物流", 1, cities[1], cities[0], "每天一班");
		line("u3", "王五物流", 2, cities[1], cities[2], "每周三班");
		line("u2", "李四专线", 0, cities[2], cities[3], "隔天一班");
		subscription("u1", cities[0], cities[2], "钢材");
		subscription("u2", cities[1], cities[3], "");
		s.route("/carSourceInfo/getbycondition.shtml", c -> Reply.page(carSources, c));
		s.route("/carInfoBase/getAllCarTypelist.shtml", c -> Reply.ok("").rows(carTypes));
		s.route("/cargoInfo/querybycondition.shtml", c -> Reply.page(cargos, c));
		s.route("/cargoInfo/CargoInfoList.shtml", this::myCargos);
		s.route("/cargoInfo/addCargoInfo.shtml", this::addCargo);
		s.route("/spline/getbycondition.shtml", c -> Reply.page(specialLines, c));
		s.route("/usub/sublist.shtml", this::mySubscriptions);
		s.route("/usub/addsub.shtml", this::addSubscription);
		s.route("/usub/delsub.shtml", this::deleteSubscription);
	}

	/** Puts a car source at the top of the public list (sourceId and carPubDate are set if missing). */
	public CarSourceListItem addCarSource(CarSourceListItem cs) {
		if (cs.sourceId == null) cs.sourceId = store.newId("s");
		if (cs.carPubDate == null) cs.carPubDate = Store.now();
		User u = store.user(cs.userId);
		if (u != null) {
			if (cs.carUserName == null) cs.carUserName = u.realname;
			if (cs.userPhone == null) cs.userPhone = u.mobile;
			cs.uLevel = u.uLevel;
		}
		carSources.add(0, cs);
		return cs;
	}

	private void cargo(String userid, String name, double weight, double volume, String[] f, String[] t) {
		User u = store.user(userid);
		CargoInfoListItem cg = new CargoInfoListItem();
		cg.cgId = store.newId("g");
		cg.cgName = name;
		cg.cgType = 1;
		cg.cgWeight = weight;
		cg.cgVolume = volume;
		cg.cgUnit = weight > 0 ? 1 : 2;
		cg.cgTransCost = 1500.0;
		cg.cgCarLength = 9.6;
		cg.cgCarType = carTypes.get(0);
		cg.cgDate = "2016-05-20 08:00:00";
		cg.cgEndDate = "2016-05-22 18:00:00";
		cg.cgFprovince = f[0];
		cg.cgFcity = f[1];
		cg.cgFcounty = f[2];
		cg.cgTprovince = t[0];
		cg.cgTcity = t[1];
		cg.cgTcounty = t[2];
		cg.cgUserId = u.userid;
		cg.cgUserName = u.username;
		cg.cgLinkman = u.realname;
		cg.cgPhone = u.mobile;
		cg.uLevel = u.uLevel;
		cg.cgPubTime = Store.now();
		cargos.add(0, cg);
	}

	private void line(String userid, String comp, int type, String[] f, String[] t, String freq) {
		User u = store.user(userid);
		SpecialLineListItem l = new SpecialLineListItem();
		l.splineId = store.newId("l");
		l.userId = userid;
		l.compName = comp;
		l.spLineName = f[1] + "-" + t[1] + "专线";
		l.slType = type;
		l.lineFreq = freq;
		l.timeLine = "2天";
		l.uLevel = u.uLevel;
		l.hcgPrice = "200";
		l.lcgPrice = "150";
		l.fProv = f[0];
		l.fCity = f[1];
		l.fCounty = f[2];
		l.fAddr = f[1] + f[2] + "物流园1号";
		l.fBranch = f[2] + "营业部";
		l.fLinkMan = u.realname;
		l.fLinkTel = u.mobile;
		l.tProv = t[0];
		l.tCity = t[1];
		l.tCounty = t[2];
		l.tAddr = t[1] + t[2] + "货运站";
		l.tBranch = t[2] + "营业部";
		l.tLinkMan = "赵六";
		l.tLinkTel = "13900000009";
		specialLines.add(l);
	}

	private MySubscribeListItem subscription(String userid, String[] f, String[] t, String goods) {
		MySubscribeListItem sub = new MySubscribeListItem();
		sub.scribeId = store.newId("b");
		sub.userId = userid;
		sub.fProv = f[0];
		sub.fCity = f[1];
		sub.fCounty = f[2];
		sub.tProv = t[0];
		sub.tCity = t[1];
		sub.tCounty = t[2];
		sub.goodName = goods;
		sub.upTime = Store.now();
		subscriptions.add(0, sub);
		return sub;
	}

	private Reply myCargos(Call c) {
		String me = c.requireUser().userid;
		List<CargoInfoListItem> mine = new ArrayList<>();
		for (CargoInfoListItem cg : cargos) if (me.equals(cg.cgUserId)) mine.add(cg);
		return Reply.page(mine, c);
	}

	private Reply addCargo(Call c) {
		User u = c.requireUser();
		CargoInfoListItem cg = BackendServer.GSON.fromJson(BackendServer.GSON.toJsonTree(c.params()),
				CargoInfoListItem.class);
		if (cg.cgName == null || cg.cgName.trim().isEmpty()) return Reply.fail("请填写货物名称");
		if (cg.cgFprovince == null || cg.cgFprovince.isEmpty() || cg.cgTprovince == null
				|| cg.cgTprovince.isEmpty()) return Reply.fail("请选择起止地");
		cg.cgId = store.newId("g");
		cg.cgUserId = u.userid;
		cg.cgUserName = u.username;
		cg.cgUserTel = u.mobile;
		cg.uLevel = u.uLevel;
		cg.cgPubTime = Store.now();
		cg.cgPubuserId = u.userid;
		cg.cgPubuserName = u.username;
		if (cg.cgWeight == null) cg.cgWeight = 0.0;
		cargos.add(0, cg);
		return Reply.ok("货源发布成功");
	}

	private Reply mySubscriptions(Call c) {
		String me = c.requireUser().userid;
		List<MySubscribeListItem> mine = new ArrayList<>();
		for (MySubscribeListItem sub : subscriptions) if (me.equals(sub.userId)) mine.add(sub);
		return Reply.page(mine, c);
	}

	private Reply addSubscription(Call c) {
		User u = c.requireUser();
		if (c.param("fProv", "").isEmpty() || c.param("tProv", "").isEmpty()) return Reply.fail("请选择起止省份");
		String[] f = { c.param("fProv"), c.param("fCity", ""), c.param("fCounty", "") };
		String[] t = { c.param("tProv"), c.param("tCity", ""), c.param("tCounty", "") };
		subscription(u.userid, f, t, c.param("goodName", ""));
		return Reply.ok("订阅成功");
	}

	private Reply deleteSubscription(Call c) {
		String me = c.requireUser().userid;
		for (MySubscribeListItem sub : subscriptions) {
			if (sub.scribeId.equals(c.param("scribeId")) && me.equals(sub.userId)) {
				subscriptions.remove(sub);
				return Reply.ok("删除成功");
			}
		}
		return Reply.fail("订阅不存在");
	}
}
