/*
 * Drives the account screens of the running app the way a user would, each test starting from
 * AppScreens.start under the AppScreens.StandIns rule. The helpers tap, more and login chain
 * screens: a click on one activity yields the next activity, which the next step clicks on. The
 * dialog and toast helpers read the latest dialog and toast Robolectric recorded, so a check must
 * come right after the step that shows them. Tests check the result both on screen and in shared
 * state: the saved AppConfig, UiCommon.INSTANCE and the api manager's answers. Gallery feeds a
 * picked picture's file path to the avatar flow.
 */
package com.torvira.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torvira.artist.util.UiCommon;
import com.torvira.comm.bean.AppConfig;
import com.torvira.jinsha1.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The account jobs as a user does them, from the app's start against the stand-ins: log in,
 * register, log out, edit the profile and avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

	/**
	 * JUnit wraps every test in this rule, so each test runs inside the setup and cleanup that
	 * AppScreens.StandIns provides.
	 */
	@Rule
	public final AppScreens.StandIns standIns = new AppScreens.StandIns();

	/** clicks a view of the screen and returns the screen it opens */
	static Activity tap(Activity screen, int id) throws Exception {
		// The click alone does not return a screen; the new activity is read afterwards through
		// AppScreens.next, given the clicked screen and 20000 as its wait bound.
		screen.findViewById(id).performClick();
		return AppScreens.next(screen, 20000);
	}

	/** from the app's start, the More tab */
	static Activity more() throws Exception {
		// Starts the app anew on each call, so a test that begins with more() does not carry over
		// screens from an earlier call.
		return tap(AppScreens.start(), R.id.BtnNavMore);
	}

	/** logs in on the login screen that `more` opens and returns the More screen it comes back to */
	static Activity login(Activity more, String account, String password) throws Exception {
		// The account and password fields are filled only after the login screen is open, because
		// they belong to the activity tap returns here.
		Activity login = tap(more, R.id.moreLogin);
		((EditText) login.findViewById(R.id.login_account)).setText(account);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		// The screen lgOk leads to is what callers treat as the More screen, now showing the
		// logged-in user.
		return tap(login, R.id.lgOk);
	}

	/**
	 * Casts the latest dialog of any kind, so it throws ClassCastException if the most recent one
	 * is not an AlertDialog.
	 */
	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Waits for a toast holding the given fragment, then returns the toast's full text so callers
	 * can compare the whole message.
	 */
	static String toast(String contains) throws Exception {
		// The result of settle is not checked; if no matching toast comes, the latest toast text
		// (possibly null) is returned and the caller's assertEquals fails instead.
		AppScreens.settle(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().contains(contains), 10000);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginWithAccountShowsTheUserOnMoreAndKeepsThePassword() throws Exception {
		// Logs in through the form, then checks the More screen's texts, the success toast, and
		// that the password was written to AppConfig with saving switched on.
		Activity more = login(more(), "demo@example.com", "123456");
		assertTrue(AppScreens.texts(more), AppScreens.texts(more).contains("demo@example.com | 个人资料 | 注销"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		AppConfig config = ApplicationContext.getInstance().getConfigManager().getConfig();
		assertEquals("123456", config.getPassWord());
		assertTrue(config.isSavePassword());
	}

	@Test
	public void passwordTappedAfterTheAccountTakesTheFocusAndTheKeyboard() throws Exception {
		// The login screen's keyboard handling: the password field must take focus and reopen the
		// soft keyboard even after it was hidden.
		Activity login = tap(more(), R.id.moreLogin);
		InputMethodManager imm = (InputMethodManager) login.getSystemService(Context.INPUT_METHOD_SERVICE);
		login.findViewById(R.id.login_account).performClick();
		// the user puts the keyboard away, then taps the password
		imm.hideSoftInputFromWindow(login.getWindow().getDecorView().getWindowToken(), 0);
		login.findViewById(R.id.login_password).performClick();
		assertTrue(login.findViewById(R.id.login_password).isFocused());
		assertTrue(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void sinaWeiboLoginRegistersTheWeiboUserAndShowsItsName() throws Exception {
		Activity more = more();
		Activity login = tap(more, R.id.moreLogin);
		// the browser signs in the weibo stand-in's first Sina user (2001) and comes back to the app
		Activity back = tap(login, R.id.lgWbOk);
		// The login screen must finish before the More screen is brought back, or the check would
		// read the More screen before it refreshes.
		AppScreens.settle(() -> back.isFinishing(), 10000);
		AppScreens.comeBack(more);
		// The expected label carries the user id 2001 that the comment above names.
		assertTrue(AppScreens.texts(more), AppScreens.texts(more).contains("当前用户：2001 | 个人资料 | 注销"));
	}

	@Test
	public void savedPasswordLogsInFromTheMoreTab() throws Exception {
		Activity main = AppScreens.start();
		// The account, password and save flag are written to AppConfig after the app starts but
		// before More is opened, so More finds a saved password and logs in with no form.
		AppConfig config = ApplicationContext.getInstance().getConfigManager().getConfig();
		config.setUserName("demo@example.com");
		config.setPassWord("123456");
		config.setSavePassword(true);
		Activity more = tap(main, R.id.BtnNavMore);
		assertTrue(AppScreens.texts(more), AppScreens.texts(more).contains("demo@example.com | 个人资料 | 注销"));
	}

	@Test
	public void forgottenPasswordGoesToTheRegisteredMail() throws Exception {
		Activity login = tap(more(), R.id.moreLogin);
		login.findViewById(R.id.login_forget_pass).performClick();
		// Choosing recovery by mail opens a second dialog, so dialog() is read again for the mail
		// form.
		dialog().findViewById(R.id.btn_reg_email).performClick();
		AlertDialog mail = dialog();
		((EditText) mail.findViewById(R.id.email_reg)).setText("nobody@example.com");
		mail.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// An unknown address first yields the account toast; the same flow then goes on with the
		// known address.
		assertEquals("账号不存在", toast("账号"));
		// the mail dialog comes back for another address
		mail = dialog();
		((EditText) mail.findViewById(R.id.email_reg)).setText("demo@example.com");
		mail.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The expected text comes from the app's resource, so it stays right if the string
		// resource changes.
		assertEquals(login.getString(R.string.MsgSendPassEmail), toast("邮箱"));
	}

	@Test
	public void registerAfterAgreeingLogsTheNewUserIn() throws Exception {
		Activity more = more();
		Activity login = tap(more, R.id.moreLogin);
		// Register screen opened from the login screen; the terms screen is opened from there and
		// agreed to before the form is sent.
		Activity reg = tap(login, R.id.lgNSkyOk);
		Activity deal = tap(reg, R.id.reg_icon_deal);
		deal.findViewById(R.id.btn_agree).performClick();
		// Agreeing both finishes the terms screen and sets UiCommon.INSTANCE's check flag, which
		// the register form relies on here.
		assertTrue(deal.isFinishing() && UiCommon.INSTANCE.isCheck());
		((EditText) reg.findViewById(R.id.regAcc)).setText("new@example.com");
		((EditText) reg.findViewById(R.id.regPass)).setText("abcdef");
		reg.findViewById(R.id.regOk).performClick();
		assertEquals("注册成功", toast("注册"));
		// A successful register finishes the register screen, after which More is brought back and
		// shows the new account.
		assertTrue(reg.isFinishing());
		AppScreens.comeBack(more);
		assertTrue(AppScreens.texts(more), AppScreens.texts(more).contains("new@example.com | 个人资料 | 注销"));
		// the server keeps the account with its password
		assertEquals(1, ApplicationContext.getInstance().getApiManager().getUserLoginNew("new@example.com", "abcdef", "1", 0).getCode());
	}

	@Test
	public void logoutFromTheHeadAndFromTheMenu() throws Exception {
		Activity more = login(more(), "demo@example.com", "123456");
		// The options menu is built and prepared by calling the activity's callbacks on a RoboMenu
		// directly, so the item title shows the login state at that moment.
		RoboMenu menu = new RoboMenu(more);
		more.onCreateOptionsMenu(menu);
		more.onPrepareOptionsMenu(menu);
		assertEquals("注销", menu.findItem(R.id.loginM).getTitle());
		// Selecting the item opens the confirm dialog whose positive button keeps the user logged
		// in.
		more.onOptionsItemSelected(menu.findItem(R.id.loginM));
		// "取消" keeps the user
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper's pending work so the dialog's dismissal is done before it is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(UiCommon.INSTANCE.isLogin() && !dialog().isShowing());
		// Second way out: the head's logout button, whose dialog shows the SureLogout message.
		more.findViewById(R.id.moreExitPer).performClick();
		assertEquals(more.getString(R.string.SureLogout),
				((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
		// Here the negative button is the one that logs out, and it opens a new screen.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Activity out = AppScreens.next(more, 5000);
		// After logout the user id in UiCommon.INSTANCE is the string 0.
		assertEquals("0", UiCommon.INSTANCE.getPuid());
		assertTrue(AppScreens.texts(out), AppScreens.texts(out).contains("帐号 | 登录 / 注册 | 精品推荐"));
		// The same RoboMenu is prepared again on the new screen, so its title now reads the
		// login-screen label.
		out.onPrepareOptionsMenu(menu);
		assertEquals("登录", menu.findItem(R.id.loginM).getTitle());
	}

	@Test
	public void profileEditAndAvatarFromTheGalleryAreSaved() throws Exception {
		Activity more = login(more(), "demo@example.com", "123456");
		Activity info = tap(more, R.id.moreHide);
		// Waits until the profile is loaded from the server before editing starts.
		AppScreens.settle(() -> AppScreens.texts(info).contains("demo@example.com | 手机 | 未填写"), 10000);
		// The same button is clicked again at the end to submit the edits; this first click comes
		// before the fields are filled.
		info.findViewById(R.id.personRightBtn).performClick();
		((EditText) info.findViewById(R.id.person_edt_nickname)).setText("小林");
		((EditText) info.findViewById(R.id.person_edt_phone)).setText("13800138000");
		// a picture from the gallery, then the crop
		info.findViewById(R.id.person_update).performClick();
		dialog().findViewById(R.id.setPic_localPic).performClick();
		// The gallery pick is only recorded, not run; the test supplies its result by hand below.
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picture = new File(info.getFilesDir(), "picked.jpg");
		// Writes a one-byte file so the picked path names a file that exists.
		Files.write(picture.toPath(), new byte[] { 1 });
		// Set before the provider is registered and queried, as Gallery reads this static field on
		// every query.
		Gallery.path = picture.getPath();
		Robolectric.setupContentProvider(Gallery.class, "gallery.test");
		// The returned URI points at the gallery.test authority, so the app's lookup reaches
		// Gallery.query and gets the file path.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/1")));
		// Handling the pick result starts a crop, which is answered with a 200 by 200 bitmap under
		// the data extra.
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.rgb(200, 80, 40));
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// The avatar is uploaded as soon as the crop result arrives, before the profile edit is
		// submitted.
		assertEquals("头像上传成功", toast("头像"));
		info.findViewById(R.id.personRightBtn).performClick();
		assertEquals("个人资料修改成功", toast("修改"));
		// the screen reloads the profile from the server
		assertTrue(AppScreens.settle(() -> AppScreens.texts(info).contains("小林 | 帐号 | demo@example.com | 手机 | 13800138000"), 10000));
		// Asks the api manager for the current user's profile directly, to confirm the server kept
		// an upload link for the avatar.
		String picpath = ApplicationContext.getInstance().getApiManager().getUserInfo(UiCommon.INSTANCE.getPuid()).getPicpath();
		assertTrue(picpath, picpath.contains("/media/upload?id="));
	}

	/** the phone's gallery: one picture, its file path in column 1 */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric.setupContentProvider creates the provider instance; the test
		 * and the provider share the path only through this field.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Whatever URI, projection or selection is asked, every query returns this single row
			// with id 1 and the current path.
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "_data" });
			c.addRow(new Object[] { 1, path });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not supported: insert gives null, delete and update report zero rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
