// Stand-in for the app's backend (the real servers can't be had here): a member account in the Store.
package backend;

import java.util.ArrayList;
import java.util.List;

public final class User {
	public String userid, username, password, mobile;
	public String realname, usercode, alias = "", imgUrl = "";
	/** 2 car owner, 3 shipper, 4 company; typestr is the role label. */
	public int memberType;
	public String typestr;
	/** 0-5 stars; uLevel is the 0-3 badge in the lobby lists. */
	public int rank, uLevel;
	/** Documents review: 2 approved, 1 not approved. */
	public int checkstatus = 1;
	/** Home tile keys sent as the login reply's rows. */
	public List<String> permissions = new ArrayList<>();
	public String province = "", city = "", county = "", addr = "";
	public String identiNO = "", account = "", bank = "", accName = "", regDate, companyId = "";
	/** Last uploaded location (longitude x, latitude y) and its time. */
	public double x, y;
	public String locTime;
	/** Account balance and its available part, in yuan; a paid recharge adds to both. */
	public double banlance, avaBanlance;
	/** Push registration ids uploaded from the user's devices. */
	public List<String> devices = new ArrayList<>();

	User(String userid, String username, String password, String mobile, String realname, int memberType) {
		this.userid = userid;
		this.username = username;
		this.password = password;
		this.mobile = mobile;
		this.realname = realname;
		this.memberType = memberType;
		this.usercode = "C" + userid;
		this.typestr = memberType == 2 ? "车主" : memberType == 3 ? "货主" : "物流公司";
		this.permissions.addAll(Store.PERMISSIONS.get(memberType));
		this.regDate = Store.now();
	}
}
