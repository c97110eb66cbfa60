// Stand-in for the app's backend (the real servers can't be had here): cars with their document images,
// the track points their devices upload, and what is computed from the points - latest position, driving
// segments, distances, stay points, bounding box, statistics.
package backend;

import com.priravio.transport.data.CarSpeedInfo;
import com.priravio.transport.data.CarStopPoint;
import com.priravio.transport.data.CarTrackRect;
import com.priravio.transport.data.MyAptitudeItem;
import com.priravio.transport.data.MyCarItem;
import com.priravio.transport.data.MyCarListItem;
import com.priravio.transport.data.MyCarStatisticsInfo;
import com.priravio.transport.data.MyCarTotal;
import com.priravio.transport.data.MyCarTrackInfo;
import com.priravio.transport.data.MyCarTrackItem;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class CarApi {

	/** A car of a member (its owner), with its document images. */
	public static final class Car {
		public String carId, ownerUserid, carPlate, carType, carDriver, carPhone, carEngineNo;
		public double carLength, carWidth, carHeight, carTonCount;
		public String carProvince, carCity, carCountry, company = "", organization = "", picUrl = "";
		public final List<MyAptitudeItem> imgs = new ArrayList<>();
	}

	/** One position a car's device uploaded: time yyyy-MM-dd HH:mm:ss, x longitude, y latitude, km/h. */
	public static final class Point {
		public final String carId, time;
		public final double x, y, speed;
		public final int direction;

		public Point(String carId, String time, double x, double y, double speed, int direction) {
			this.carId = carId;
			this.time = time;
			this.x = x;
			this.y = y;
			this.speed = speed;
			this.direction = direction;
		}
	}

	/** A car is online (ignition on) while its device has reported within this time. */
	public static final long ONLINE_MS = 10 * 60 * 1000;
	/** Points further apart than this end a driving segment. */
	public static final long GAP_MS = 10 * 60 * 1000;
	/** A stop counts as a stay point when the car stood still at least this long. */
	public static final long STAY_MS = 10 * 60 * 1000;

	private final Store store;
	public final List<Car> cars = new ArrayList<>();
	/** All cars' points, in time order. */
	public final List<Point> points = new ArrayList<>();

	CarApi(BackendServer s) {
		store = s.store();
		long now = System.currentTimeMillis();
		seedTrack(car("c1", "u1", "京A12345", "厢式车", 4.2, 2.0, 2.0, 5, "张三", "13800000001", "北京市", "北京市", "朝阳区"),
				116.40, 39.90, 1, now);
		seedTrack(car("c2", "u1", "京B67890", "平板车", 9.6, 2.4, 0.6, 18, "赵六", "13900000006", "北京市", "北京市", "海淀区"),
				116.30, 39.95, 1.5, now - 3 * 3600 * 1000);
		seedTrack(car("c3", "u3", "津C11111", "高栏车", 13.0, 2.5, 2.8, 30, "孙七", "13900000007", "天津市", "天津市", "和平区"),
				117.20, 39.12, 0.8, now);
		car("c4", "u3", "津D22222", "冷藏车", 7.6, 2.3, 2.4, 10, "", "", "天津市", "天津市", "河西区");
		s.route("/appCarGroupInfo/getusercarlist.shtml", this::carList);
		s.route("/carInfoBase/getCarInfoDetail.shtml", this::carDetail);
		s.route("/appCarGroupInfo/getCarInfoByCarId.shtml", this::statistics);
		s.route("/appCarGroupInfo/queryCarTrackByIdTime.shtml", this::trackByIdTime);
		s.route("/carInfoLocation/queryCarTrackByPlate.shtml", this::trackByPlate);
		s.route("/carTrack/getAllCarTracks.shtml", this::latestPositions);
	}

	private Car car(String id, String owner, String plate, String type, double l, double w, double h, double tons,
			String driver, String phone, String province, String city, String county) {
		Car c = new Car();
		c.carId = id;
		c.ownerUserid = owner;
		c.carPlate = plate;
		c.carType = type;
		c.carLength = l;
		c.carWidth = w;
		c.carHeight = h;
		c.carTonCount = tons;
		c.carDriver = driver;
		c.carPhone = phone;
		c.carEngineNo = "LVSHCAMB0" + id.toUpperCase();
		c.carProvince = province;
		c.carCity = city;
		c.carCountry = county;
		c.company = owner.equals("u3") ? "天津王五物流有限公司" : "";
		String[] docs = { "行驶证", "驾驶证", "车辆照片" };
		for (int i = 0; i < docs.length; i++) {
			MyAptitudeItem img = new MyAptitudeItem();
			img.imgId = store.newId("img");
			img.imgTypeName = docs[i];
			img.imgUrl = img.imgIncUrl = store.putFile(png(new Color(0x336699 + i * 0x224400)), "png");
			c.imgs.add(img);
		}
		c.picUrl = c.imgs.get(2).imgUrl;
		cars.add(c);
		return c;
	}

	private static byte[] png(Color color) {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 256; i++) img.setRGB(i % 16, i / 16, color.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}

	/** Three past days with a morning trip (drive out, a half-hour stay, drive back) and a last drive ending at end. */
	private void seedTrack(Car c, double x, double y, double k, long end) {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 8);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.add(Calendar.DAY_OF_MONTH, -4);
		for (int d = 3; d >= 1; d--) {
			day.add(Calendar.DAY_OF_MONTH, 1);
			long t = day.getTimeInMillis();
			addPoint(c.carId, t, x, y, 0);
			t = drive(c.carId, t, 12, 0.012 * k, 0.008 * k);
			for (int i = 1; i <= 6; i++) addPoint(c.carId, t + i * 300000L, last(c.carId).x, last(c.carId).y, 0);
			drive(c.carId, t + 6 * 300000L, 12, -0.012 * k, -0.008 * k);
		}
		long t = end - 20 * 60000L;
		addPoint(c.carId, t, x, y, 0);
		drive(c.carId, t, 10, 0.01 * k, -0.006 * k);
	}

	/** Drives n two-minute steps of (dx, dy) degrees from the car's last point; returns the time of the last. */
	private long drive(String carId, long t, int n, double dx, double dy) {
		for (int i = 1; i <= n; i++) {
			Point p = last(carId);
			double x = Math.round((p.x + dx) * 1e6) / 1e6, y = Math.round((p.y + dy) * 1e6) / 1e6;
			addPoint(carId, t + i * 120000L, x, y, Math.round(km(p.x, p.y, x, y) * 30 * 10) / 10.0);
		}
		return t + n * 120000L;
	}

	private void addPoint(String carId, long t, double x, double y, double speed) {
		Point p = last(carId);
		int direction = p == null ? 0 : (int) ((Math.toDegrees(Math.atan2(x - p.x, y - p.y)) + 360) % 360);
		addPoint(new Point(carId, format(t), x, y, speed, direction));
	}

	/** Stores one uploaded point, keeping the points in time order. */
	public void addPoint(Point p) {
		points.add(p);
		points.sort(Comparator.comparing(q -> q.time));
	}

	public Car car(String carId) {
		for (Car c : cars) if (c.carId.equals(carId)) return c;
		return null;
	}

	public Car carByPlate(String plate) {
		for (Car c : cars) if (c.carPlate.equals(plate)) return c;
		return null;
	}

	/** The cars the user owns. */
	public List<Car> cars(User u) {
		List<Car> mine = new ArrayList<>();
		for (Car c : cars) if (c.ownerUserid.equals(u.userid)) mine.add(c);
		return mine;
	}

	/** The car's points from..to (inclusive; times compared as yyyy-MM-dd HH:mm:ss text). */
	public List<Point> track(String carId, String from, String to) {
		List<Point> list = new ArrayList<>();
		for (Point p : points) {
			if (p.carId.equals(carId) && p.time.compareTo(from) >= 0 && p.time.compareTo(to) <= 0) list.add(p);
		}
		return list;
	}

	/** The car's latest point, or null. */
	public Point last(String carId) {
		Point last = null;
		for (Point p : points) if (p.carId.equals(carId)) last = p;
		return last;
	}

	public boolean online(String carId) {
		Point p = last(carId);
		return p != null && System.currentTimeMillis() - time(p.time) <= ONLINE_MS;
	}

	/** Great-circle distance in km. */
	static double km(double x1, double y1, double x2, double y2) {
		double dLat = Math.toRadians(y2 - y1), dLon = Math.toRadians(x2 - x1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(y1)) * Math.cos(Math.toRadians(y2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371.0 * 2 * Math.asin(Math.sqrt(a));
	}

	/** Length of the track in km. */
	public static double distance(List<Point> track) {
		double d = 0;
		for (int i = 1; i < track.size(); i++) {
			d += km(track.get(i - 1).x, track.get(i - 1).y, track.get(i).x, track.get(i).y);
		}
		return d;
	}

	private static double round1(double d) {
		return Math.round(d * 10) / 10.0;
	}

	/** Driving segments: runs of moving points (speed > 0) with no gap longer than GAP_MS. */
	public static List<CarSpeedInfo> segments(List<Point> track) {
		List<CarSpeedInfo> list = new ArrayList<>();
		List<Point> run = new ArrayList<>();
		for (int i = 0; i <= track.size(); i++) {
			Point p = i < track.size() ? track.get(i) : null;
			boolean ends = p == null || p.speed <= 0
					|| !run.isEmpty() && time(p.time) - time(run.get(run.size() - 1).time) > GAP_MS;
			if (ends && run.size() > 1) {
				Point a = run.get(0), b = run.get(run.size() - 1);
				CarSpeedInfo s = new CarSpeedInfo();
				s.startTime = a.time + ".0";
				s.endTime = b.time + ".0";
				s.startX = a.x;
				s.startY = a.y;
				s.endX = b.x;
				s.endY = b.y;
				s.distance = round1(distance(run));
				s.runTime = (time(b.time) - time(a.time)) / 1000;
				s.speed = round1(s.runTime == 0 ? 0 : distance(run) * 3600 / s.runTime);
				list.add(s);
			}
			if (ends) run.clear();
			if (p != null && p.speed > 0) run.add(p);
		}
		return list;
	}

	/** Stay points: runs of standing points (speed 0) lasting at least STAY_MS. */
	public static List<CarStopPoint> stays(List<Point> track) {
		List<CarStopPoint> list = new ArrayList<>();
		int from = -1;
		for (int i = 0; i <= track.size(); i++) {
			boolean stands = i < track.size() && track.get(i).speed <= 0;
			if (stands && from < 0) from = i;
			if (!stands && from >= 0) {
				Point a = track.get(from), b = track.get(i - 1);
				long ms = time(b.time) - time(a.time);
				if (ms >= STAY_MS) {
					CarStopPoint s = new CarStopPoint();
					s.x = a.x;
					s.y = a.y;
					s.startTime = a.time;
					s.endTime = b.time;
					s.stayTime = ms / 1000;
					s.time = duration(ms);
					list.add(s);
				}
				from = -1;
			}
		}
		return list;
	}

	/** Bounding box, distance and stay points of a non-empty track. */
	public static CarTrackRect rect(List<Point> track) {
		CarTrackRect r = new CarTrackRect();
		r.minx = r.maxx = track.get(0).x;
		r.miny = r.maxy = track.get(0).y;
		for (Point p : track) {
			r.minx = Math.min(r.minx, p.x);
			r.maxx = Math.max(r.maxx, p.x);
			r.miny = Math.min(r.miny, p.y);
			r.maxy = Math.max(r.maxy, p.y);
		}
		r.distance = distance(track);
		r.stayPoint = new ArrayList<>(stays(track));
		return r;
	}

	static String duration(long ms) {
		long min = ms / 60000;
		return (min >= 60 ? min / 60 + "小时" : "") + min % 60 + "分钟";
	}

	static String format(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
	}

	/** Milliseconds of a yyyy-MM-dd HH:mm:ss time (anything after the seconds is ignored), or -1. */
	static long time(String s) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s.length() > 19 ? s.substring(0, 19) : s).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	private Car myCar(Call c, String carId) {
		for (Car car : cars(c.requireUser())) if (car.carId.equals(carId)) return car;
		return null;
	}

	private Reply carList(Call c) {
		User u = c.requireUser();
		String plate = c.param("plate", "").trim();
		List<MyCarListItem> rows = new ArrayList<>();
		MyCarTotal total = new MyCarTotal();
		for (Car car : cars(u)) {
			List<Point> track = track(car.carId, "", "~");
			MyCarListItem item = new MyCarListItem();
			item.carId = car.carId;
			item.carPlate = car.carPlate;
			item.carType = car.carType;
			item.carDriver = car.carDriver;
			item.carPhone = car.carPhone;
			item.picUrl = car.picUrl;
			item.carLength = String.valueOf(car.carLength);
			item.carTonCount = String.valueOf(car.carTonCount);
			item.accState = online(car.carId) ? 1 : 0;
			item.distance = round1(distance(track));
			if (!track.isEmpty()) {
				item.dx = track.get(track.size() - 1).x;
				item.dy = track.get(track.size() - 1).y;
			}
			total.totalCar++;
			total.online += item.accState;
			total.totalDistance += item.distance;
			if (car.carPlate.contains(plate)) rows.add(item);
		}
		return Reply.page(rows, c).attributes(total);
	}

	private Reply carDetail(Call c) {
		Car car = myCar(c, c.param("carid"));
		if (car == null) return Reply.fail("车辆不存在");
		User owner = store.user(car.ownerUserid);
		MyCarItem item = new MyCarItem();
		item.carId = car.carId;
		item.carPlate = car.carPlate;
		item.userRealName = owner.realname;
		item.userTel = owner.mobile;
		item.userIdenti = owner.identiNO;
		item.carDriver = car.carDriver;
		item.carPhone = car.carPhone;
		item.carEngineNo = car.carEngineNo;
		item.carType = car.carType;
		item.carLength = car.carLength;
		item.carWidth = car.carWidth;
		item.carHeight = car.carHeight;
		item.carTonCount = car.carTonCount;
		item.carProvince = car.carProvince;
		item.carCity = car.carCity;
		item.carCountry = car.carCountry;
		item.company = car.company;
		item.organization = car.organization;
		item.imgs = new ArrayList<>(car.imgs);
		return Reply.ok("").row(item).rows(List.of(item));
	}

	private Reply statistics(Call c) {
		Car car = myCar(c, c.param("carId"));
		if (car == null) return Reply.fail("车辆不存在");
		List<Point> track = track(car.carId, "", "~");
		MyCarStatisticsInfo info = new MyCarStatisticsInfo();
		Map<String, ArrayList<CarSpeedInfo>> days = new LinkedHashMap<>();
		for (CarSpeedInfo s : segments(track)) {
			days.computeIfAbsent(s.startTime.substring(0, 10), k -> new ArrayList<>()).add(s);
			info.distance = round1((info.distance == null ? 0 : info.distance) + s.distance);
		}
		info.speedList = new ArrayList<>(days.values());
		info.stopList = new ArrayList<>(stays(track));
		long stayMs = 0;
		for (CarStopPoint s : info.stopList) stayMs += s.stayTime * 1000;
		info.shopTime = duration(stayMs);
		info.mileage = round1(distance(track));
		info.msgNum = track.size();
		info.carState = online(car.carId) ? 1 : 0;
		if (!track.isEmpty()) {
			info.x = track.get(track.size() - 1).x;
			info.y = track.get(track.size() - 1).y;
		}
		return Reply.ok("").row(info);
	}

	private static Reply trackReply(List<Point> track) {
		if (track.isEmpty()) return Reply.fail("该时间段内没有轨迹");
		List<MyCarTrackInfo> rows = new ArrayList<>();
		for (Point p : track) {
			MyCarTrackInfo t = new MyCarTrackInfo();
			t.curTime = p.time;
			t.xx = p.x;
			t.yy = p.y;
			t.speed = p.speed;
			t.direction = String.valueOf(p.direction);
			rows.add(t);
		}
		return Reply.ok("").rows(rows).attributes(rect(track));
	}

	private Reply trackByIdTime(Call c) {
		c.requireUser();
		String start = c.param("startTime", ""), end = c.param("endTime", "");
		if (start.isEmpty()) return Reply.fail("起始时间不能为空！");
		if (end.isEmpty()) return Reply.fail("截止时间不能为空！");
		Car car = car(c.param("carId", ""));
		if (car == null) return Reply.fail("车辆不存在");
		return trackReply(track(car.carId, bound(start, " 00:00:00"), bound(end, " 23:59:59")));
	}

	/** A segment's time as sent back (yyyy-MM-dd HH:mm:ss.0), or a whole day's start or end for a date. */
	private static String bound(String time, String timeOfDay) {
		return time.length() == 10 ? time + timeOfDay : time.substring(0, Math.min(19, time.length()));
	}

	private Reply trackByPlate(Call c) {
		c.requireUser();
		String plate = c.param("plate", "").trim(), start = c.param("startTime", ""), end = c.param("endTime", "");
		if (plate.isEmpty()) return Reply.fail("车牌号不能为空！");
		if (start.isEmpty()) return Reply.fail("起始时间不能为空！");
		if (end.isEmpty()) return Reply.fail("截止时间不能为空！");
		Car car = carByPlate(plate);
		if (car == null) return Reply.fail("车辆不存在");
		return trackReply(track(car.carId, start + " 00:00:00", end + " 23:59:59"));
	}

	/** The latest position of one plate (plates=<plate>) or of all the user's cars (plates=""). */
	private Reply latestPositions(Call c) {
		User u = c.requireUser();
		String plate = c.param("plates", "").trim();
		List<MyCarTrackItem> rows = new ArrayList<>();
		List<Car> list = plate.isEmpty() ? cars(u) : new ArrayList<>();
		if (!plate.isEmpty() && carByPlate(plate) != null) list.add(carByPlate(plate));
		for (Car car : list) {
			Point p = last(car.carId);
			if (p == null) continue;
			MyCarTrackItem item = new MyCarTrackItem();
			item.carId = car.carId;
			item.plate = car.carPlate;
			item.x = p.x;
			item.y = p.y;
			item.direct = p.direction;
			item.uploadTime = p.time;
			item.accState = online(car.carId) ? 1 : 0;
			item.carState = p.speed + "km/h";
			long moved = time(p.time);
			for (Point q : track(car.carId, "", "~")) if (q.speed > 0) moved = time(q.time);
			item.stayTime = duration(System.currentTimeMillis() - moved);
			rows.add(item);
		}
		return rows.isEmpty() ? Reply.fail("没有车辆位置信息") : Reply.ok("").rows(rows);
	}
}
