/*
 * Opens personal info from the user hub as shipper01, waits for the stored base info to load,
 * edits five fields and saves. It then checks the toast, that the screen closes, the saved user
 * record, and the real name held by PreManager.
 */
package com.priravio.transport;

import static org.junit.Assert.assertEquals;

import com.priravio.transport.activity.PersonalInfoActivity;
import com.priravio.transport.utils.PreManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.User;

public class PersonalInfoTest extends UserAreaTest {

	@Test
	public void loadsMyBaseInfoAndSavesChanges() {
		PersonalInfoActivity info = next(hub("shipper01", R.id.tv_myinfo_personalinfobtn), PersonalInfoActivity.class);
		// The name arriving marks the load as done, so the other fields can be compared at once.
		waitUntil(() -> text(info, R.id.et_personalinfo_name).equals("李四"));
		assertEquals(Arrays.asList("shipper01", "13800000002", "河北省", "石家庄市", "长安区"),
				Arrays.asList(text(info, R.id.et_personalinfo_username), text(info, R.id.et_personalinfo_telephone),
						text(info, R.id.tv_personalinfo_locationprovince), text(info, R.id.tv_personalinfo_locationcity),
						text(info, R.id.tv_personalinfo_locationcounty)));
		// fields and typed are parallel arrays: each field id gets the string at the same index,
		// and the user record is read back in the same order.
		int[] fields = { R.id.et_personalinfo_name, R.id.et_personalinfo_telephone, R.id.et_personalinfo_bankdeposit,
				R.id.et_personalinfo_bankuser, R.id.et_personalinfo_banknum };
		String[] typed = { "李四海", "13900000002", "中国银行", "李四海", "6216610000000001" };
		for (int i = 0; i < fields.length; i++) type(info, fields[i], typed[i]);
		info.findViewById(R.id.tv_personalinfo_savebtn).performClick();
		waitUntil(info::isFinishing);
		assertEquals("个人信息已保存", ShadowToast.getTextOfLatestToast());
		User u = server.store().findUser("shipper01");
		assertEquals(Arrays.asList(typed), Arrays.asList(u.realname, u.mobile, u.bank, u.accName, u.account));
		assertEquals("李四海", PreManager.instance(info).getRealName());
	}
}
