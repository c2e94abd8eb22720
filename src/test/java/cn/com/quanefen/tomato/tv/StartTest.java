/*
 * Starts the launcher activity under Robolectric at two screen sizes. On an xlarge landscape
 * screen it checks the stored setup id, the explicit start of the TV service, and the splash
 * giving way to the user list with its version label. It also checks that the screen wake lock is
 * held only while the activity is resumed. On a normal screen only the prompt to use a TV appears,
 * and its button finishes the activity.
 */
package cn.com.quanefen.tomato.tv;

import static cn.com.quanefen.tomato.tv.TvTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;

import cn.com.quanefen.tomato.tv.data.database.DataBaseSP;
import cn.com.quanefen.tomato.tv.ui.gallery.UserFilmGalleryActivity;
import cn.com.quanefen.tomato.tv.util.app_option.MSG;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPowerManager;

/** The start on a TV and on a screen too small for the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class StartTest {

	@Test
	public void tvShowsSplashThenUserListWithVersion() throws Exception {
		startServer();
		// Frames (such as Glide's fade-in) move the clock only as the test lets time pass.
		ShadowChoreographer.setPaused(true);
		// setup() runs create, start and resume, so the setup id and the service start are already
		// in place when checked.
		ActivityController<UserFilmGalleryActivity> tv = Robolectric.buildActivity(UserFilmGalleryActivity.class).setup();
		UserFilmGalleryActivity activity = tv.get();
		Application app = RuntimeEnvironment.getApplication();
		assertFalse(DataBaseSP.getSetupIdSpData(app).isEmpty());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(MSG.ACTION_TV_SERVICE, service.getAction());
		// The intent names this app's package, so the start is aimed at the app itself.
		assertEquals(app.getPackageName(), service.getPackage());

		// At 3700 ms the splash still shows and 100 ms later it is gone, so its switch falls
		// between 3700 and 3800 ms.
		pass(3700);
		assertTrue(shown(activity, R.id.app_flash_layout));
		pass(100);
		assertEquals(View.GONE, visibility(activity, R.id.app_flash_layout));
		assertTrue(shown(activity, R.id.user_list_root_layout));
		assertEquals("版本：1.0.0", text(activity, R.id.tv_version));
		assertTrue(shown(activity, R.id.tv_version));

		// The latest wake lock is taken as the screen-on lock. Pause releases it and resume takes
		// it again.
		PowerManager.WakeLock screenOn = ShadowPowerManager.getLatestWakeLock();
		assertTrue(screenOn.isHeld());
		tv.pause();
		assertFalse(screenOn.isHeld());
		tv.resume();
		assertTrue(screenOn.isHeld());
	}

	@Test
	@Config(qualifiers = "normal-land")
	public void smallScreenOnlyShowsTheTvPromptWhoseButtonCloses() {
		// On normal-land the activity still sets up, but the only thing to check is the prompt
		// dialog.
		UserFilmGalleryActivity activity = Robolectric.buildActivity(UserFilmGalleryActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.only_use_on_tv), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the button click posted before the test checks whether the activity is
		// finishing.
		pass(0);
		assertTrue(activity.isFinishing());
	}
}
