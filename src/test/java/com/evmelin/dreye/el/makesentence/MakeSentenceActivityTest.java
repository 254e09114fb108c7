/*
 * Starts the launcher activity that the manifest declares, in the way the platform launches it,
 * and prints what it did: whether the main layout's button is present, the latest toast, whether
 * the activity is finishing, and the stored valid flag. It then asserts that MakeSentenceActivity
 * showed its layout, toasted the expected text, is finishing, and stored valid as false.
 */
package com.evmelin.dreye.el.makesentence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MakeSentenceActivityTest {
	@Before
	public void setUp() throws Exception {
		Content.install();
	}

	/** Starts the manifest's launcher activity as Android does and prints what it did. */
	@Test
	public void launcherShowsMainLayoutThenRefusesOnThisMachine() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent comes from the package manager, so the test follows the manifest's
		// launcher entry rather than naming a class.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		// The default is true, so a false result means the activity itself wrote valid as false.
		boolean valid = BaseActivity.share(activity).getBoolean("valid", true);
		System.out.println("started " + launcher.getSimpleName() + "; layout main shown: "
				+ (activity.findViewById(R.id.Button01) != null) + "; toast: "
				+ ShadowToast.getTextOfLatestToast().trim().replace('\n', ' ')
				+ "; finishing: " + activity.isFinishing() + "; valid: " + valid);

		assertEquals(MakeSentenceActivity.class, launcher);
		assertNotNull(activity.findViewById(R.id.result_view));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("机器不匹配3"));
		assertTrue(activity.isFinishing());
		assertFalse(valid);
	}
}
