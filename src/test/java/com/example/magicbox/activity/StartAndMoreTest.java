/*
 * Drives the app's screens under Robolectric against the stub server, which is started before each
 * test. The tests cover launching through the splash screen, switching tabs, the update check at
 * start and on the more tab, the about, feedback and share screens, account switching and session
 * reporting. Helpers build MainActivity either through the real launch intent, which fills
 * SplashActivity.versionInfo, or directly with versionInfo cleared. Other helpers find shown alert
 * dialogs by title and click their buttons, idling the main looper afterwards.
 * SplashActivity.versionInfo, MainActivity.tabHost, Weibo.postedTexts and GlobalState are static
 * and live across tests, so each test sets what it relies on before acting.
 */
package com.example.magicbox.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.example.magicbox.R;
import com.example.magicbox.TestSupport;
import com.example.magicbox.stats.GlobalState;
import com.example.magicbox.stub.StubServer;
import com.example.magicbox.util.AuthPreferences;
import com.example.magicbox.weibo.Weibo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start, the version check and the more page. */
@RunWith(RobolectricTestRunner.class)
public class StartAndMoreTest {
	/**
	 * A version reply naming 1.1, which the more-page check treats as newer: the new-version
	 * dialog appears, and its positive button opens this url.
	 */
	static final String NEW_VERSION = "{\"name\":\"1.1\",\"url\":\"http://service.example/download/magicbox.apk\"}";
	/**
	 * The Robolectric application, used for launch intents, started-activity checks and preference
	 * files.
	 */
	Context app;

	@Before
	public void setUp() {
		// Started before every test so the version, feedback and share requests made by the
		// screens get replies.
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** The launcher as the system starts it, through to MainActivity. */
	MainActivity launch() throws Exception {
		// The package manager's launcher intent, so SplashActivity starts exactly as the manifest
		// declares it.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// Waits for the splash to finish itself rather than for a fixed time; the first test
		// expects versionInfo to be filled by then.
		TestSupport.waitFor(() -> splash.isFinishing());
		// The activity the splash started next, which the cast requires to be MainActivity.
		return (MainActivity) TestSupport.openNextStarted();
	}

	/** MainActivity (without version info) showing the more tab. */
	MoreActivity more() throws Exception {
		// Cleared so MainActivity starts with no version info; the start-up update test shows that
		// no update dialog appears in that case.
		SplashActivity.versionInfo = null;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_more).performClick();
		// Idling lets the tab's embedded activity be created before it is looked up.
		ShadowLooper.idleMainLooper();
		// Each tab runs its own activity in the LocalActivityManager, found under the tag
		// tab_more.
		return (MoreActivity) main.getLocalActivityManager().getActivity("tab_more");
	}

	/**
	 * Returns the first dialog that is an AlertDialog, is still showing and has exactly this
	 * title, or null. Skipping dismissed dialogs keeps an earlier step's dialog from being found
	 * again.
	 */
	static AlertDialog dialogTitled(String title) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs what the button's listener posted, such as starting an activity or showing a toast,
		// before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void launcherOpensMainAndRadioButtonsSwitchTabs() throws Exception {
		MainActivity main = launch();
		// The real launch path is expected to have fetched version info from the stub server.
		assertNotNull(SplashActivity.versionInfo);
		int[] buttons = {R.id.tab_academy, R.id.tab_mine, R.id.tab_exam, R.id.tab_more, R.id.tab_gallery};
		String[] tags = {"tab_academy", "tab_mine", "tab_exam", "tab_more", "tab_gallery"};
		// Tags are in button order, so clicking button i must leave the host on tag i; for
		// example, the fourth click must select tab_more.
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(tags[i], MainActivity.tabHost.getCurrentTabTag());
		}
	}

	@Test
	public void olderVersionIsOfferedTheUpdateAtStart() throws Exception {
		SplashActivity.versionInfo = null;
		// Built directly with no version info, so no update dialog may appear.
		Robolectric.buildActivity(MainActivity.class).setup();
		ShadowLooper.idleMainLooper();
		assertNull(dialogTitled("有新版本更新"));

		launch();
		// Through the launcher, the stub server's version reply brings the update dialog, which
		// may appear only after MainActivity is up, hence the wait.
		TestSupport.waitFor(() -> dialogTitled("有新版本更新") != null);
		click(dialogTitled("有新版本更新"), DialogInterface.BUTTON_POSITIVE);
		// The positive button is expected to open the download url with an ACTION_VIEW intent.
		Intent view = shadowOf((android.app.Application) app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://service.example/download/magicbox.apk", view.getDataString());
	}

	@Test
	public void aboutUs() throws Exception {
		more().findViewById(R.id.about_img).performClick();
		Activity about = TestSupport.openNextStarted();
		assertTrue(about instanceof AboutUsActivity);
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.title_tv)).getText().toString());
		// The title bar's left button closes the screen.
		about.findViewById(R.id.left_btn).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void updateCheckOnTheMorePage() throws Exception {
		MoreActivity more = more();
		// Set after more() so only the click reads it.
		SplashActivity.versionInfo = NEW_VERSION;
		more.findViewById(R.id.update_img).performClick();
		click(dialogTitled("有新版本更新"), DialogInterface.BUTTON_POSITIVE);
		assertEquals("http://service.example/download/magicbox.apk",
				shadowOf((android.app.Application) app).getNextStartedActivity().getDataString());

		// An equal version gets the latest-version dialog instead of the update dialog.
		SplashActivity.versionInfo = "{\"name\":\"1.0\",\"url\":\"http://service.example/download/magicbox.apk\"}";
		more.findViewById(R.id.update_img).performClick();
		assertNotNull(dialogTitled("这是最新版本"));

		// With no version info the click gives a toast about the server or network instead of a
		// dialog.
		SplashActivity.versionInfo = null;
		more.findViewById(R.id.update_img).performClick();
		assertEquals("服务器或网络状况异常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void switchAccountClearsTheToken() throws Exception {
		AuthPreferences.saveToken(app, "token-1");
		MoreActivity more = more();
		more.findViewById(R.id.bindaccount_img).performClick();
		// The negative button leaves the stored token unchanged.
		click(dialogTitled("更换用其它帐号登录？"), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("token-1", AuthPreferences.getToken(app));

		more.findViewById(R.id.bindaccount_img).performClick();
		click(dialogTitled("更换用其它帐号登录？"), DialogInterface.BUTTON_POSITIVE);
		// The positive button empties the token and toasts that the next share signs in again.
		assertEquals("", AuthPreferences.getToken(app));
		assertEquals("已注销，下次分享时重新登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		more().findViewById(R.id.feedback_img).performClick();
		SuggestActivity suggest = (SuggestActivity) TestSupport.openNextStarted();
		// Sending an empty box only toasts a prompt for content.
		suggest.findViewById(R.id.send_btn).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

		// nanoTime makes the text unique, so finding it among the stub server's feedback proves
		// that this send reached it.
		String text = "反馈 " + System.nanoTime();
		((EditText) suggest.findViewById(R.id.suggest_et)).setText(text);
		suggest.findViewById(R.id.send_btn).performClick();
		// The send completes asynchronously, and the screen finishes once it succeeds.
		TestSupport.waitFor(() -> suggest.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(StubServer.feedback().contains(text));
	}

	@Test
	public void shareSignsInOnceAndPosts() throws Exception {
		// An empty token makes the first send sign in.
		AuthPreferences.saveToken(app, "");
		more().findViewById(R.id.shared_img).performClick();
		SendWeiBoActivity share = (SendWeiBoActivity) TestSupport.openNextStarted();
		share.findViewById(R.id.send_btn).performClick();
		// The sign-in must store a non-empty token, expires_in, remind_in and uid in the
		// AuthoSharePreference file.
		SharedPreferences auth = app.getSharedPreferences("AuthoSharePreference", Context.MODE_PRIVATE);
		String token = auth.getString("token", "");
		assertFalse(token.isEmpty());
		for (String key : new String[] {"expires_in", "remind_in", "uid"}) {
			assertFalse(key, auth.getString(key, "").isEmpty());
		}
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		String text = ((EditText) share.findViewById(R.id.weibo_et)).getText().toString();
		// The posted text is the text box's content, recorded last in Weibo.postedTexts.
		assertEquals(text, Weibo.postedTexts.get(Weibo.postedTexts.size() - 1));

		int posts = Weibo.postedTexts.size();
		share.findViewById(R.id.send_btn).performClick();
		// The second send keeps the same token, so it did not sign in again, and it records
		// exactly one more post.
		assertEquals(token, AuthPreferences.getToken(app));
		assertEquals(posts + 1, Weibo.postedTexts.size());
	}

	@Test
	public void screensReportResumeAndPause() throws Exception {
		// GlobalState is static, so it is cleared first to prove that resuming the screen sets it.
		GlobalState.appContext = null;
		GlobalState.sessionActive = false;
		// setup() runs through onResume, which must mark the session active and store the
		// application context.
		ActivityController<AboutUsActivity> about = Robolectric.buildActivity(AboutUsActivity.class).setup();
		assertTrue(GlobalState.sessionActive);
		assertSame(app, GlobalState.appContext);
		// Reset so that the pause itself must set sessionEnded.
		GlobalState.sessionEnded = false;
		about.pause();
		assertFalse(GlobalState.sessionActive);
		assertTrue(GlobalState.sessionEnded);
	}
}
