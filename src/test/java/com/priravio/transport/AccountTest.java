/*
 * Drives the account screens under Robolectric against the test backend. Each test builds or logs
 * into an activity, types into fields and clicks, then runs the main looper until the reply shows
 * up as a toast, a finishing activity or a newly started screen. Checks cover both what the user
 * sees and what the backend stored or received.
 */
package com.priravio.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import com.priravio.transport.activity.ChangePWActivity;
import com.priravio.transport.activity.ForgetActivity;
import com.priravio.transport.activity.HomeActivity;
import com.priravio.transport.activity.LoginActivity;
import com.priravio.transport.activity.MyInfomationActivity;
import com.priravio.transport.activity.StartupActivity;
import com.priravio.transport.activity.UserRegisterActivity;
import com.priravio.transport.model.UserSessionManager;
import com.priravio.transport.utils.CommonValue;
import com.priravio.transport.utils.PreManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import backend.AccountApi;
import backend.User;

/** The account jobs: update check, log in, register, reset and change password, log out, heartbeat, uploads, profile. */
public class AccountTest extends AppTest {

	/**
	 * A fresh LoginActivity taken through create, start and resume, so the test can check what it
	 * shows on opening.
	 */
	private static LoginActivity loginScreen() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** A later start with version 2.0 on the server, once the update dialog shows. */
	private StartupActivity startWithUpdate() {
		// Announcing a higher server version and marking the first run done sends StartupActivity
		// down its update check instead of the first-run path. The method returns once an alert
		// dialog exists.
		server.area(AccountApi.class).setLatestVersion(2, "2.0");
		PreManager.instance(RuntimeEnvironment.getApplication()).setIsFristLoad(false);
		StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return startup;
	}

	@Test
	public void newerVersionOffersUpdateAndCancelGoesOn() {
		StartupActivity startup = startWithUpdate();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// An installed 1.0 against a server 2.0 gives this message. Declining with the negative
		// button must still lead on to home.
		assertEquals("当前版本：1.0， 最新版本：2.0, 是否升级?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle(() -> shadowOf(startup).peekNextStartedActivity() != null);
		next(startup, HomeActivity.class);
	}

	@Test
	public void acceptedUpdateDownloadsRefusesTheUnsignedFileAndGoesOn() {
		// With storage mounted, accepting the update starts the download. settle then lets time
		// pass so that progress advances and startup moves on.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StartupActivity startup = startWithUpdate();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ProgressBar bar = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.download_progress);
		settle(() -> shadowOf(startup).peekNextStartedActivity() != null);
		// Progress above 90 shows the file was largely fetched, yet nothing is left in Download,
		// and home still opens with its first two tiles.
		assertTrue(bar.getProgress() > 90);
		assertEquals(0, new File(Environment.getExternalStorageDirectory(), "Download").list().length);
		assertEquals(Arrays.asList("货运通", "信息大厅"), StartupTest.shown(next(startup, HomeActivity.class)).subList(0, 2));
	}

	@Test
	public void acceptedUpdateWithoutStorageGoesOn() {
		// With storage removed, accepting the update cannot download anything, and startup must
		// still reach home.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		StartupActivity startup = startWithUpdate();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(() -> shadowOf(startup).peekNextStartedActivity() != null);
		next(startup, HomeActivity.class);
	}

	@Test
	public void loginOpensHomeWithTheMembersTiles() {
		// This member sees all ten tiles in this order, the session is marked as logged in, and
		// the backend saw the login request.
		HomeActivity home = login("driver01");
		assertEquals(Arrays.asList("货运通", "信息大厅", "我的交易", "我的信息", "我的车辆", "我的消息", "我的发布", "我的订单",
				"运单查询", "关于我们"), StartupTest.shown(home));
		assertTrue(UserSessionManager.shareInstance().isLogin());
		assertTrue(server.seen().contains("https://www.freight-app.example/applogin.shtml"));
	}

	@Test
	public void emptyFieldOrWrongPasswordShowsTheMessage() {
		LoginActivity login = loginScreen();
		// An empty user name is refused with a toast at once, without waiting for a reply. A wrong
		// password then comes back as a toast from the server, and no screen is started.
		type(login, R.id.et_login_user, "");
		login.findViewById(R.id.bt_login_dologin).performClick();
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_login_user, "driver01");
		type(login, R.id.et_loing_pwd, "wrong1");
		login.findViewById(R.id.bt_login_dologin).performClick();
		waitForToast("用户名或密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registerWithSmsCodeAfterAWrongCodeIsRefused() {
		// Forcing a first run imports the city table that the province, city and county pickers
		// read.
		PreManager.instance(RuntimeEnvironment.getApplication()).setIsFristLoad(true);
		firstRun();
		LoginActivity login = loginScreen();
		login.findViewById(R.id.tv_login_regist).performClick();
		UserRegisterActivity reg = next(login, UserRegisterActivity.class);
		// Picks the rb_regist_huozhu role, which the stored user below must record as member type
		// 3.
		reg.findViewById(R.id.rb_regist_huozhu).performClick();
		type(reg, R.id.et_regist_user, "shipper02");
		type(reg, R.id.et_regist_pwd, "abcdef");
		type(reg, R.id.et_regist_repeat, "abcdef");
		assertEquals("广东省", choose(reg.findViewById(R.id.tv_regist_province), "广东省"));
		assertEquals("深圳市", choose(reg.findViewById(R.id.tv_regist_city), "深圳市"));
		assertEquals("南山区", choose(reg.findViewById(R.id.tv_regist_county), "南山区"));
		type(reg, R.id.et_regist_phone, "13900000009");
		reg.findViewById(R.id.tv_regist_checkcode_btn).performClick();
		waitForToast("验证码已发送，请注意查收");
		String code = server.store().lastSms("13900000009");
		// Types a code sure to differ from the sent one: 654321 if the sent code is 123456,
		// otherwise 123456. The server must refuse it and create no user.
		type(reg, R.id.et_regist_checkcode, code.equals("123456") ? "654321" : "123456");
		reg.findViewById(R.id.bt_regist_commit).performClick();
		waitForToast("返回的信息验证码错误或已过期");
		assertNull(server.store().findUser("shipper02"));
		// The sent code then registers the user. The screen finishes, and the stored user holds
		// the typed password, the phone number and the chosen place.
		type(reg, R.id.et_regist_checkcode, code);
		reg.findViewById(R.id.bt_regist_commit).performClick();
		waitUntil(reg::isFinishing);
		User u = server.store().findUser("shipper02");
		assertEquals(Arrays.asList("abcdef", "13900000009", "广东省", "深圳市", "南山区"),
				Arrays.asList(u.password, u.mobile, u.province, u.city, u.county));
		assertEquals(3, u.memberType);
		assertTrue(server.seen().contains("https://www.freight-app.example/user/register.shtml"));
	}

	@Test
	public void resetForgottenPasswordWithSmsCode() {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.tv_login_forget).performClick();
		ForgetActivity forget = next(login, ForgetActivity.class);
		type(forget, R.id.et_forget_user, "driver01");
		type(forget, R.id.et_forget_phone, "13800000001");
		forget.findViewById(R.id.tv_forget_checkcode_btn).performClick();
		waitForToast("验证码已发送，请注意查收");
		// The code is read from the backend's record of the last SMS sent to that phone. The
		// stored password changes once the screen finishes.
		type(forget, R.id.et_forget_checkcode, server.store().lastSms("13800000001"));
		type(forget, R.id.et_forget_pwd, "newpass1");
		type(forget, R.id.et_forget_repeat, "newpass1");
		forget.findViewById(R.id.bt_forgetcommit).performClick();
		waitUntil(forget::isFinishing);
		assertEquals("newpass1", server.store().findUser("driver01").password);
	}

	@Test
	public void changePasswordAlsoChangesTheRememberedOne() {
		MyInfomationActivity info = tap(login("driver01"), R.string.home_my_info, MyInfomationActivity.class);
		info.findViewById(R.id.tv_myinfo_changepswordbtn).performClick();
		ChangePWActivity change = next(info, ChangePWActivity.class);
		// 123456 is the seed password. A login screen opened afterwards shows the new password, so
		// the remembered password changed too.
		type(change, R.id.et_changeps_old, "123456");
		type(change, R.id.et_loing_pwd, "654321");
		change.findViewById(R.id.bt_login_dologin).performClick();
		waitUntil(change::isFinishing);
		assertEquals("654321", server.store().findUser("driver01").password);
		assertTrue(server.seen().contains("https://www.transport-app.example/user/changepwd.shtml"));
		assertEquals("654321", text(loginScreen(), R.id.et_loing_pwd));
	}

	@Test
	public void profileHubShowsNamePhoneAndRank() {
		MyInfomationActivity info = tap(login("company01"), R.string.home_my_info, MyInfomationActivity.class);
		// The profile screen shows this seed user's name, phone number and a rating of 5.
		assertEquals("王五", text(info, R.id.tv_myinfo_username));
		assertEquals("13800000003", text(info, R.id.tv_myinfo_tel));
		assertEquals(5f, ((RatingBar) info.findViewById(R.id.rb_myinfo_ratingbar)).getRating(), 0);
	}

	@Test
	public void logoutEndsTheSessionAndOpensLogin() {
		HomeActivity home = login("shipper01");
		// The session id is taken before logout so the test can check that the backend ended that
		// session and that the stored user id is now empty.
		String sid = UserSessionManager.shareInstance().getUserSessionID();
		tap(home, R.string.home_my_info, MyInfomationActivity.class).findViewById(R.id.bt_user_logout).performClick();
		waitUntil(home::isFinishing);
		next(home, LoginActivity.class);
		assertNull(server.store().sessionUser(sid));
		assertEquals("", PreManager.instance(home).getUserID());
	}

	@Test
	public void heartbeatOnAnEndedSessionSendsTheUserToLogin() {
		PreManager.instance(RuntimeEnvironment.getApplication()).setLongitude(null); // no fix yet: no location upload
		HomeActivity home = login("driver01");
		User u = server.store().findUser("driver01");
		// Waiting for a registered device makes sure the calls home makes after login are done
		// before the session is ended on the backend.
		waitUntil(() -> !u.devices.isEmpty());
		server.store().endSession(UserSessionManager.shareInstance().getUserSessionID());
		home.heartBeatCallback(); // as the session's 60 s timer does
		// The heartbeat reply for an ended session must close home and open the login screen.
		waitUntil(home::isFinishing);
		next(home, LoginActivity.class);
	}

	@Test
	public void memberUploadsPushTokenAndLocation() {
		HomeActivity home = login("shipper01");
		User u = server.store().findUser("shipper01");
		// Home first uploads the push token and records a location. Resuming home must then send
		// that location, which the backend stores as these coordinates.
		waitUntil(() -> u.devices.contains(CommonValue.Api_Token) && PreManager.instance(home).getLongitude() != null);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(home); // back on the home screen
		waitUntil(() -> u.x == 116.39747 && u.y == 39.908823);
	}
}
