package info.ralvabex.prod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VAMainTest {
	private VAMain main;

	@After
	public void stopThread() {
		main.vaThread.setRunning(false);
	}

	/** Starts VAMain as the launcher does and waits until VAThread has joined ffmpeg. */
	private void start() throws Exception {
		main = Robolectric.buildActivity(VAMain.class).setup().get();
		for (int i = 0; i < 200 && !VAMain.copied; i++)
			Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsAndJoinsFfmpeg() throws Exception {
		VAMain.copied = false;
		new File(VAMain.ffPath).delete();
		start();
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading. Please wait...", shadowOf(loading).getMessage().toString());
		assertFalse(loading.isShowing());
		assertTrue(new File(VAMain.ffPath).canExecute());
		assertTrue(main.exec(new String[] {VAMain.ffPath, "-version"}).startsWith("ffmpeg version"));
	}
}
