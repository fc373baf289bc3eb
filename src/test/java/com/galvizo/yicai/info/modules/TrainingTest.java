package com.galvizo.yicai.info.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.info.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The training screen against the stand-in server: its head video, and that video played on a
 * mobile network after the warning, its playlist reaching the player, and its end.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

	@Before
	public void setUp() throws Exception {
		Screens.prepare();
		Screens.standIn();
		// as after a registration: the product whose training screen shows its videos
		AppConfig.productType = 8;
	}

	@After
	public void tearDown() {
		AppConfig.productType = 12;
	}

	@Test
	public void headVideoPlaysItsPlaylist() throws Exception {
		MPeiXunFuWu training = Screens.start(MPeiXunFuWu.class);
		assertEquals("看懂均线系统", Screens.shows(training, R.id.header_item_title, "看懂均线系统"));

		training.findViewById(R.id.header).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MPeiXunVideoPlayer player = Screens.start(MPeiXunVideoPlayer.class, shadowOf(training).getNextStartedActivity());
		// the device gives the shown player its surface
		SurfaceView surface = (SurfaceView) player.findViewById(R.id.surface_view);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(surface.getHolder());
		for (long end = System.currentTimeMillis() + 10000; player.videoList == null && System.currentTimeMillis() < end; Thread.sleep(20))
			shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Screens.standIn().url() + "/ipad/t101-1.ts?id=t101&start=2000&end=10000", player.videoList.getSegmentUrl(12000));
		assertEquals(26000, player.videoList.getTotalDuration());

		// the last segment ends: the player goes, and the progress loop stops with it
		player.mediaPlayer = new MediaPlayer();
		player.videoList.getSegmentUrl(20000);
		player.onCompletion(player.mediaPlayer);
		player.handler.sendEmptyMessage(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(player.mediaPlayer);
	}
}

