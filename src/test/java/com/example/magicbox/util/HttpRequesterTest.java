/*
 * Checks HttpRequester against the stub server from a resumed AboutUsActivity. It covers the
 * progress dialog while a request runs, the reply handed to the listener, and the dialogs for no
 * network, unknown paths and timeouts. It also covers mode 1, which shows no dialog, and proxy
 * handling by network type. Every reply goes to callback, which appends it to results, so tests
 * wait on results.size() to know that a request is over; failed requests append null.
 */
package com.example.magicbox.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.TextView;

import com.example.magicbox.TestSupport;
import com.example.magicbox.activity.AboutUsActivity;
import com.example.magicbox.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** HttpRequester's progress dialog, error dialogs, modes and proxy. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {
	final HttpRequester requester = HttpRequester.getInstance();
	final List results = new ArrayList();
	/**
	 * Collects replies in arrival order; a null entry marks a failed request.
	 */
	final ResponseListener callback = result -> results.add(result);
	Activity screen;

	@Before
	public void setUp() {
		StubServer.start();
		// A resumed activity gives dialogs a window to show in and a ConnectivityManager to
		// shadow.
		screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
	}

	static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void progressDialogThenReply_offlineOffersSettings() throws Exception {
		// IS_OPEN_DIALOG shows the progress dialog at once, before any reply arrives.
		requester.request(screen, "http://service.example/version/cview", null, HttpRequester.IS_OPEN_DIALOG, callback);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals("Doing...", ((TextView) progress.findViewById(android.R.id.message)).getText().toString());
		TestSupport.waitFor(() -> !results.isEmpty());
		assertTrue(((String) results.get(0)).contains("\"name\":\"1.1\""));
		// The dialog is dismissed once the reply is delivered.
		assertFalse(progress.isShowing());

		// With no active network an alert is shown instead of a reply.
		shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		requester.request(screen, "http://service.example/version/cview", null, HttpRequester.IS_OPEN_DIALOG, callback);
		AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("没有网络", message(offline));
		// The negative button opens wireless settings, and results stays at one, so the refused
		// request delivers nothing.
		click(offline, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
		assertEquals(1, results.size());
	}

	@Test
	public void errorRepliesShowDialogsAndHandNull_modeOneShowsNone() throws Exception {
		// Port 1 on localhost refuses connections; in mode 1 the failure shows no dialog.
		requester.request(screen, "http://127.0.0.1:1/x", null, 1, callback);
		TestSupport.waitFor(() -> results.size() == 1);
		assertNull(ShadowDialog.getLatestDialog());

		// An unknown path on the stub server hands null to the listener and shows the network
		// error dialog.
		requester.request(screen, "http://service.example/no/such/path", null, HttpRequester.IS_OPEN_DIALOG, callback);
		TestSupport.waitFor(() -> results.size() == 2);
		assertNull(results.get(1));
		assertEquals("网络异常", message(ShadowAlertDialog.getLatestAlertDialog()));

		// The refused connection in dialog mode shows the timeout dialog. Its positive button
		// retries, which fails again, hands a second null and shows another dialog.
		requester.request(screen, "http://127.0.0.1:1/x", null, HttpRequester.IS_OPEN_DIALOG, callback);
		TestSupport.waitFor(() -> results.size() == 3);
		AlertDialog timeout = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请求超时", message(timeout));
		click(timeout, DialogInterface.BUTTON_POSITIVE);
		TestSupport.waitFor(() -> results.size() == 4);
		assertNull(results.get(3));
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// A new dialog, not the old one shown again.
		assertNotSame(timeout, again);
		assertEquals("请求超时", message(again));
	}

	@Test
	public void proxyFoundOnMobileIsDroppedOnWifi() throws Exception {
		// The system proxy points at the closed port, and on the default network the request is
		// expected to go through it and fail.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "1");
		try {
			requester.request(screen, "http://service.example/version/cview", null, 1, callback);
			TestSupport.waitFor(() -> results.size() == 1);
			assertNull(results.get(0));
		} finally {
			// Cleared in finally so that no later test inherits the unreachable proxy.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		// The properties are already cleared, so a reply here shows that no proxy taken during the
		// earlier request is kept once the network is Wi-Fi.
		shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		requester.request(screen, "http://service.example/version/cview", null, 1, callback);
		TestSupport.waitFor(() -> results.size() == 2);
		assertNotNull(results.get(1));
	}
}
