// Stand-in for the app's backend (the real servers can't be had here): the equipment area - GPS devices
// with their latest position, equipment installation records, their review, and the install photos.
package backend;

import com.priravio.transport.data.DeviceListItem;
import com.priravio.transport.data.InstallImageInfo;
import com.priravio.transport.data.InstallInfoItem;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class InstallApi {
	private final Store store;
	public final List<DeviceListItem> devices = new ArrayList<>();
	/** eqvId -> userid of the company the device belongs to (its users see it). */
	public final Map<String, String> deviceOwners = new HashMap<>();
	/** Installation records, newest first. */
	public final List<InstallInfoItem> records = new ArrayList<>();
	/** Uploaded install photos by imgId; a record links them through imgIds. */
	public final Map<String, InstallImageInfo> images = new HashMap<>();

	InstallApi(BackendServer s) {
		store = s.store();
		device("u3", "EQ1001", "津A10001", "王五", "13800000003", "天津王五物流", "厢式车", 2, 117.200983, 39.084158);
		device("u3", "EQ1002", "京A20002", "张三", "13800000001", "天津王五物流", "平板车", 1, 116.397128, 39.916527);
		device("u3", "EQ1003", "冀B30003", "赵六", "13900000006", "天津王五物流", "高栏车", 1, 0, 0);
		device("u2", "EQ2001", "冀A40004", "李四", "13800000002", "石家庄李四货运", "冷藏车", 2, 114.514859, 38.042306);
		record("EQ1003", "冀B30003", "陈工", 1, "王五", 0, 0, null);
		record("EQ1002", "京A20002", "刘工", 2, "王五", 116.397128, 39.916527, null);
		record("EQ1001", "津A10001", "刘工", 0, null, 117.200983, 39.084158, image(png(0x3366cc), "png"));
		record("EQ2001", "冀A40004", "陈工", 0, null, 114.514859, 38.042306, null);
		s.route("/img/upload.shtml", this::upload);
		s.route("/eqvInstallInfo/addEqvInstallInfo.shtml", this::add);
		s.route("/eqvInstallInfo/editEqvInstallInfo.shtml", this::edit);
		s.route("/eqvInstallInfo/checkEqvInstallInfo.shtml", this::check);
		s.route("/eqvInstallInfo/deleteEqvInstallInfo.shtml", this::delete);
		s.route("/eqvInstallInfo/getEqvInstallInfoByText.shtml", this::list);
		s.route("/appInfoBase/queryAllEqvInfoByCondition.shtml", this::deviceList);
		s.route("/appInfoBase/getLatestEqvTrackByEqvId.shtml", this::deviceLocation);
	}

	private void device(String owner, String eqvNo, String plate, String ownerName, String phone, String shop,
			String carType, int eqvType, double x, double y) {
		DeviceListItem d = new DeviceListItem();
		d.eqvId = store.newId("e");
		d.eqvNo = eqvNo;
		d.carPlate = plate;
		d.carOwnerName = ownerName;
		d.carOwnerPhone = phone;
		d.shopName = shop;
		d.carType = carType;
		d.eqvType = eqvType;
		d.eqvState = 1;
		d.eqvCarRel = 1;
		if (x != 0) {
			d.locateState = 1;
			d.x = x;
			d.y = y;
			d.speed = 42.0;
			d.direct = 90.0;
			d.accState = 1;
			d.upTime = Store.now();
			d.alarmInfo = "";
		} else {
			d.alarmInfo = "设备未定位";
		}
		devices.add(d);
		deviceOwners.put(d.eqvId, owner);
	}

	private void record(String eqvNo, String plate, String user, int status, String checkUser, double x, double y,
			InstallImageInfo image) {
		InstallInfoItem r = new InstallInfoItem();
		r.installId = store.newId("i");
		r.eqvNo = eqvNo;
		r.carPlate = plate;
		r.installUser = user;
		r.installTime = Store.now();
		r.x = x;
		r.y = y;
		r.checkStatus = status;
		r.checkUser = checkUser;
		r.images = new ArrayList<>();
		if (image != null) r.images.add(image);
		records.add(0, r);
	}

	/** A small one-colour PNG, as a seed photo. */
	private static byte[] png(int rgb) {
		BufferedImage img = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 48; i++) img.setRGB(i % 8, i / 8, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}

	private InstallImageInfo image(byte[] data, String ext) {
		InstallImageInfo i = new InstallImageInfo();
		i.imgId = store.newId("m");
		i.imgUrl = store.putFile(data, ext);
		images.put(i.imgId, i);
		return i;
	}

	public InstallInfoItem record(String installId) {
		for (InstallInfoItem r : records) if (r.installId.equals(installId)) return r;
		return null;
	}

	private Object upload(Call c) {
		c.requireUser();
		Call.Upload f = c.file("file");
		if (f == null || f.data.length == 0) return Reply.fail("请选择要上传的图片");
		return Reply.ok("图片上传成功").row(image(f.data, "jpg"));
	}

	/** The photos named by an "id1|id2" string, in that order; unknown ids are left out. */
	private ArrayList<InstallImageInfo> linked(String imgIds) {
		ArrayList<InstallImageInfo> out = new ArrayList<>();
		for (String id : imgIds.split("\\|")) if (images.containsKey(id)) out.add(images.get(id));
		return out;
	}

	/** The required text fields, or a failure naming the first missing one. */
	private static Reply missing(Call c) {
		if (c.param("eqvNo", "").trim().isEmpty()) return Reply.fail("设备编号不能为空");
		if (c.param("carPlate", "").trim().isEmpty()) return Reply.fail("车牌号不能为空");
		if (c.param("installUser", "").trim().isEmpty()) return Reply.fail("安装人不能为空");
		return null;
	}

	private Reply add(Call c) {
		c.requireUser();
		Reply bad = missing(c);
		if (bad != null) return bad;
		record(c.param("eqvNo").trim(), c.param("carPlate").trim(), c.param("installUser").trim(), 0, null,
				c.doubleParam("x", 0), c.doubleParam("y", 0), null);
		InstallInfoItem r = records.get(0);
		r.images = linked(c.param("imgIds", ""));
		return Reply.ok("添加成功").rows(List.of(r));
	}

	private Reply edit(Call c) {
		c.requireUser();
		InstallInfoItem r = record(c.param("installId", ""));
		if (r == null) return Reply.fail("安装记录不存在");
		Reply bad = missing(c);
		if (bad != null) return bad;
		r.eqvNo = c.param("eqvNo").trim();
		r.carPlate = c.param("carPlate").trim();
		r.installUser = c.param("installUser").trim();
		if (c.param("imgIds") != null) r.images = linked(c.param("imgIds"));
		return Reply.ok("修改成功").rows(List.of(r));
	}

	private Reply check(Call c) {
		c.requireUser();
		InstallInfoItem r = record(c.param("installId", ""));
		if (r == null) return Reply.fail("安装记录不存在");
		int status = c.intParam("checkStatus", 0);
		if (status != 1 && status != 2) return Reply.fail("审核结果不正确");
		if (r.checkStatus != 0) return Reply.fail("该记录已审核");
		r.checkStatus = status;
		r.checkUser = c.param("checkUser", c.user().username);
		r.checkResult = c.param("checkResult", "");
		r.checkTime = Store.now();
		return Reply.ok("审核完成");
	}

	private Reply delete(Call c) {
		c.requireUser();
		InstallInfoItem r = record(c.param("installId", ""));
		if (r == null) return Reply.fail("安装记录不存在");
		records.remove(r);
		return Reply.ok("删除成功");
	}

	/** C17: by checkStatus when it is sent (the review pages), else by text in device no., plate or installer. */
	private Reply list(Call c) {
		c.requireUser();
		String text = c.param("text", "").trim();
		int status = c.intParam("checkStatus", -1);
		List<InstallInfoItem> out = new ArrayList<>();
		for (InstallInfoItem r : records) {
			if (c.param("checkStatus") != null ? r.checkStatus == status
					: r.eqvNo.contains(text) || r.carPlate.contains(text) || r.installUser.contains(text)) {
				out.add(r);
			}
		}
		return Reply.page(out, c);
	}

	/** C11: the devices of the user's company, by text in device no., plate or car owner. */
	private Reply deviceList(Call c) {
		User u = c.requireUser();
		String text = c.param("text", "").trim();
		List<DeviceListItem> out = new ArrayList<>();
		for (DeviceListItem d : devices) {
			String owner = deviceOwners.get(d.eqvId);
			if ((owner.equals(u.userid) || owner.equals(u.companyId))
					&& (d.eqvNo.contains(text) || d.carPlate.contains(text) || d.carOwnerName.contains(text))) {
				out.add(d);
			}
		}
		return Reply.page(out, c);
	}

	/** C12: the device's latest position; callers send its eqvId or its eqvNo. */
	private Reply deviceLocation(Call c) {
		c.requireUser();
		String id = c.param("eqvId", "");
		for (DeviceListItem d : devices) {
			if (d.eqvId.equals(id) || d.eqvNo.equals(id)) {
				return d.locateState == 1 ? Reply.ok("").row(d) : Reply.ok("该设备暂无定位信息");
			}
		}
		return Reply.fail("设备不存在");
	}
}
