// Stand-in for the app's backend (the real servers can't be had here): the in-memory model shared by all
// areas: users, sessions, SMS codes (printed to the log, as the phone would show them) and uploaded files.
// Each area keeps its own entity lists in its own class.
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class Store {

	static final Map<Integer, List<String>> PERMISSIONS = Map.of(
			2, Arrays.asList("info_lobby", "dealinfo", "userinfo", "carinfo", "messages", "publishs", "orderinfo",
					"waybillquery", "aboutus"),
			3, Arrays.asList("info_lobby", "dealinfo", "userinfo", "messages", "mycargos", "orderinfo", "waybillquery",
					"aboutus"),
			4, Arrays.asList("info_lobby", "dealinfo", "insure_product", "userinfo", "carinfo", "messages", "mycargos",
					"publishs", "orderinfo", "waybillquery", "aboutus"));
	/** A session ends after this long without a request. */
	public static final long SESSION_IDLE_MS = 30 * 60 * 1000;
	public static final long SMS_VALID_MS = 10 * 60 * 1000;
	public static final String FILE_URL = "http://www.freight-app.example/files/";

	public final List<User> users = new ArrayList<>();
	private final Map<String, String[]> sessions = new HashMap<>(); // sid -> {userid, last use}
	private final Map<String, String[]> sms = new HashMap<>(); // purpose|phone -> {code, time}
	private final Map<String, String> lastSms = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Random random = new Random();
	private int nextId = 100;

	Store() {
		User u = add(new User("u1", "driver01", "123456", "13800000001", "张三", 2));
		u.rank = 4;
		u.checkstatus = 2;
		u.province = "北京市";
		u.city = "北京市";
		u.county = "朝阳区";
		u.companyId = "u3";
		u = add(new User("u2", "shipper01", "123456", "13800000002", "李四", 3));
		u.rank = 3;
		u.province = "河北省";
		u.city = "石家庄市";
		u.county = "长安区";
		u = add(new User("u3", "company01", "123456", "13800000003", "王五", 4));
		u.rank = 5;
		u.uLevel = 2;
		u.checkstatus = 2;
		u.province = "天津市";
		u.city = "天津市";
		u.county = "和平区";
		u.companyId = "u3";
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A new id, unique in this store: prefix + number. */
	public synchronized String newId(String prefix) {
		return prefix + nextId++;
	}

	public User add(User u) {
		users.add(u);
		return u;
	}

	public User user(String userid) {
		for (User u : users) if (u.userid.equals(userid)) return u;
		return null;
	}

	/** The user whose username (or mobile, which also serves as a login name) is the given one. */
	public User findUser(String login) {
		for (User u : users) if (u.username.equals(login)) return u;
		for (User u : users) if (u.mobile.equals(login)) return u;
		return null;
	}

	public User userByMobile(String mobile) {
		for (User u : users) if (u.mobile.equals(mobile)) return u;
		return null;
	}

	/** Opens a new session for the user and returns its id. */
	public String login(User u) {
		String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		sessions.put(sid, new String[] { u.userid, String.valueOf(System.currentTimeMillis()) });
		return sid;
	}

	/** The user of a live session (and keeps it alive), or null for an unknown, ended or idle one. */
	public User sessionUser(String sid) {
		String[] s = sid == null ? null : sessions.get(sid);
		if (s == null) return null;
		long now = System.currentTimeMillis();
		if (now - Long.parseLong(s[1]) > SESSION_IDLE_MS) {
			sessions.remove(sid);
			return null;
		}
		s[1] = String.valueOf(now);
		return user(s[0]);
	}

	public void endSession(String sid) {
		if (sid != null) sessions.remove(sid);
	}

	/** Issues a 6-digit code for the phone and purpose, and prints it as the phone would show it. */
	public String sendSms(String phone, String purpose) {
		String code = String.format("%06d", random.nextInt(1000000));
		sms.put(purpose + "|" + phone, new String[] { code, String.valueOf(System.currentTimeMillis()) });
		lastSms.put(phone, code);
		System.out.println("[backend] SMS to " + phone + ": 验证码 " + code + " (" + purpose + ")");
		return code;
	}

	/** True if the code is the one last issued for the phone and purpose and still valid; it is used up. */
	public boolean checkSms(String phone, String purpose, String code) {
		String[] s = sms.get(purpose + "|" + phone);
		if (s == null || System.currentTimeMillis() - Long.parseLong(s[1]) > SMS_VALID_MS || !s[0].equals(code)) {
			return false;
		}
		sms.remove(purpose + "|" + phone);
		return true;
	}

	/** The last code sent to the phone (what its owner would read), or null. */
	public String lastSms(String phone) {
		return lastSms.get(phone);
	}

	/** Keeps an uploaded file and returns the URL it is served at (plain GET, no session). */
	public String putFile(byte[] data, String ext) {
		String name = newId("f") + "." + ext;
		files.put(name, data);
		return FILE_URL + name;
	}

	public byte[] file(String name) {
		return files.get(name);
	}

	/** A small PNG of one colour, for seed images. */
	static byte[] png(int rgb) {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 256; i++) img.setRGB(i % 16, i / 16, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}
}
