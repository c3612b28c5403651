/*
 * Robolectric tests for the picture screens: the category tiles on the gallery tab, the grid of
 * one type, the picture details with fling paging, liking a picture and listing it in the mine
 * tab, and the zoom view with saving. GalleryWall_Activity.pictures is a static list shared by the
 * grid and the details, so it is emptied before each test and filled either by the grid's own load
 * or by PicIndexFetcher in openDetails. Offline cases remove the active network and check that the
 * offline dialog's button opens the wireless settings. Liked pictures are read back from the
 * "collected" entry of the "magic" preferences.
 */
package com.example.magicbox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.example.magicbox.PicIndexFetcher;
import com.example.magicbox.R;
import com.example.magicbox.TestSupport;
import com.example.magicbox.stub.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The gallery grid, the picture details, the liked pictures, zoom and save. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	Application app;

	@Before
	public void setUp() {
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
		SplashActivity.versionInfo = null;
		// The list is static and outlives a test, so it is emptied to keep one test's pictures out
		// of the next.
		GalleryWall_Activity.pictures.clear();
	}

	void goOffline() {
		// With no active network info, the activities are expected to show the offline dialog.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The offline dialog is showing; its button opens the wireless settings. */
	void assertOfflineDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前网络不可用，是否检查网络", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the button before checking that the wireless settings screen was
		// started.
		shadowOf(app.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}

	/** Taps the image of the grid's item at position, then runs the click animation to its end. */
	Gallery_Details tapGridItem(GridView grid, int position) throws Exception {
		// The grid fills in after its load, so the test waits until the row at position is laid
		// out.
		TestSupport.waitFor(() -> grid.getChildCount() > position);
		grid.getChildAt(position).findViewById(R.id.img_item).performClick();
		// The start happens only after the click animation, so the test waits for an intent
		// without consuming it.
		TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		return (Gallery_Details) TestSupport.openNextStarted();
	}

	static void fling(Gallery_Details details, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		// Calls onFling directly with a horizontal move at y 400 and an x velocity of 2000; moving
		// right (100 to 300) shows the previous picture and moving left shows the next one.
		details.onFling(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 400, 0),
				MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 400, 0), 2000, 0);
		shadowOf(details.getMainLooper()).idle();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A category tile opens its gallery, which shows page 1 of that type. */
	@Test
	public void categoryTileShowsItsGrid() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View wall = main.getLocalActivityManager().getActivity("tab_gallery").getWindow().getDecorView();
		wall.findViewById(R.id.gallery_right3).performClick();
		GalleryInfoActivity info = (GalleryInfoActivity) TestSupport.openNextStarted();
		// The gallery_right3 tile opens type 2, titled with the tile's name.
		assertEquals(2, info.galleryType);
		assertEquals("素描半身像", text(info.getWindow().getDecorView(), R.id.title_tv));
		GridView grid = (GridView) info.findViewById(R.id.gallery_grid);
		TestSupport.waitFor(() -> grid.getAdapter() != null);
		assertEquals(6, grid.getAdapter().getCount());
		// The grid's load also fills the shared list; its first picture has id "4".
		assertEquals("4", GalleryWall_Activity.pictures.get(0).getId());

		goOffline();
		// Offline, another tile still opens its gallery, which then shows the offline dialog.
		wall.findViewById(R.id.gallery_left1).performClick();
		TestSupport.openNextStarted();
		assertOfflineDialog();
	}

	/** A grid tap opens that picture; flings show the next and previous up to both ends. */
	@Test
	public void gridTapOpensDetailsAndFlingsTurnPictures() throws Exception {
		Intent open = new Intent(app, GalleryInfoActivity.class).putExtra("type", 2).putExtra("title", "素描半身像");
		GalleryInfoActivity info = Robolectric.buildActivity(GalleryInfoActivity.class, open).setup().get();
		GridView grid = (GridView) info.findViewById(R.id.gallery_grid);
		Gallery_Details details = tapGridItem(grid, 1);
		View screen = details.getWindow().getDecorView();
		assertEquals("素描半身像 二", text(screen, R.id.details_title));
		assertEquals("青年女子半身像，黑白灰层次分明。", text(screen, R.id.details_description));
		fling(details, 100, 300);
		assertEquals("素描半身像 一", text(screen, R.id.details_title));
		assertEquals(1, details.imageFlipper.getDisplayedChild());
		fling(details, 100, 300);
		// A further rightward fling at the first picture only shows a toast.
		assertEquals("已经是第一张", ShadowToast.getTextOfLatestToast());
		// Six pictures sit at indexes 0 to 5, so five leftward flings reach the last one and the
		// sixth shows the end toast.
		for (int i = 0; i < 6; i++) {
			fling(details, 300, 100);
		}
		assertEquals("已经是最后一张", ShadowToast.getTextOfLatestToast());
		assertEquals("素描半身像 六", text(screen, R.id.details_title));

		goOffline();
		Gallery_Details offline = tapGridItem(grid, 1);
		assertOfflineDialog();
		// Even offline, the details can turn to the next picture of those already in the shared
		// list.
		fling(offline, 300, 100);
		assertEquals("素描半身像 三", text(offline.getWindow().getDecorView(), R.id.details_title));
	}

	/** The like button stores the picture; the mine tab lists it and a second tap removes it. */
	@Test
	public void likeButtonStoresPictureListedInMineTab() throws Exception {
		Gallery_Details details = openDetails(1);
		String liked = GalleryWall_Activity.pictures.get(1).toString();
		details.findViewById(R.id.right_btn).performClick();
		// The stored value is a JSON-style array of each picture's toString.
		assertEquals("[" + liked + "]", prefs().getString("collected", ""));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_mine).performClick();
		View mine = main.getLocalActivityManager().getActivity("tab_mine").getWindow().getDecorView();
		GridView grid = (GridView) mine.findViewById(R.id.picture_grid);
		assertEquals(1, grid.getAdapter().getCount());
		Gallery_Details stored = tapGridItem(grid, 0);
		assertEquals("我的收藏", text(stored.getWindow().getDecorView(), R.id.title_tv));
		assertEquals("素描半身像 二", text(stored.getWindow().getDecorView(), R.id.details_title));
		// The like drawable is the right-hand compound drawable (index 2), and it shows the liked
		// state for a stored picture.
		assertEquals(R.drawable.like_sele_2x, shadowOf(stored.likeButton.getCompoundDrawables()[2]).getCreatedFromResId());
		stored.findViewById(R.id.right_btn).performClick();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals("[]", prefs().getString("collected", ""));
	}

	/** The zoom view loads the picture, zooms, toggles its controls and saves a JPEG. */
	@Test
	public void zoomViewLoadsZoomsAndSavesPicture() throws Exception {
		Intent missing = new Intent(app, ImageViewZoomActivity.class)
				.putExtra("pic", "http://gallery-api.example/img/no_such_picture.jpg");
		ImageViewZoomActivity failed = Robolectric.buildActivity(ImageViewZoomActivity.class, missing).setup().get();
		TestSupport.waitFor(() -> !failed.progressDialog.isShowing());
		assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
		failed.findViewById(R.id.save_Button).performClick();
		assertEquals("图片操作异常", ShadowToast.getTextOfLatestToast());

		openDetails(0).firstImage.performClick();
		ImageViewZoomActivity zoom = (ImageViewZoomActivity) TestSupport.openNextStarted();
		TestSupport.waitFor(() -> !zoom.progressDialog.isShowing());
		assertNotNull(zoom.bitmap);
		ViewGroup controls = zoom.zoomControls;
		// Child 1 is zoom-in, taking the scale from 1 to 1.25, and child 0 zooms back out to 1.
		controls.getChildAt(1).performClick();
		assertEquals(1.25f, zoom.zoomState.getScale(), 0.001f);
		controls.getChildAt(0).performClick();
		assertEquals(1f, zoom.zoomState.getScale(), 0.001f);
		// Tapping the picture hides the controls, and a second tap shows them again.
		zoom.zoomView.performClick();
		assertEquals(View.GONE, controls.getVisibility());
		zoom.zoomView.performClick();
		assertEquals(View.VISIBLE, controls.getVisibility());

		// Creates the parent folder of saveDir so that saving can write there.
		new File(ImageViewZoomActivity.saveDir).getParentFile().mkdirs();
		zoom.findViewById(R.id.save_Button).performClick();
		TestSupport.waitFor(() -> !zoom.progressDialog.isShowing());
		File saved = new File(ImageViewZoomActivity.saveDir + zoom.savedName);
		assertEquals("图片已保存至" + saved.getPath(), ShadowToast.getTextOfLatestToast());
		byte[] jpeg = Files.readAllBytes(saved.toPath());
		// Every JPEG begins with the bytes 0xFF 0xD8, so these two checks show that a JPEG was
		// written.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
	}

	/** Gallery_Details at position of page 1 of type 2, opened as the grid opens it. */
	Gallery_Details openDetails(int position) {
		// Fills the shared list as the grid would, so that the details screen has pictures at
		// position.
		GalleryWall_Activity.pictures.addAll(new PicIndexFetcher(1, 2).loadItems());
		Intent open = new Intent(app, Gallery_Details.class).putExtra("position", position).putExtra("flag", false);
		return Robolectric.buildActivity(Gallery_Details.class, open).setup().get();
	}

	SharedPreferences prefs() {
		// Mode 0, the same "magic" file the other tests open.
		return app.getSharedPreferences("magic", Context.MODE_PRIVATE);
	}
}
