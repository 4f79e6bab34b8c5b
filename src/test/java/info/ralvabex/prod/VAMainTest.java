/*
 * Runs VAMain under Robolectric with real threads and a real ffmpeg. The tests cover startup and
 * the ffmpeg copy, Do It without a licence going to PayPalGUI, a full mix by VAThread, the options
 * menu, exit and the file browser round trips. Mixing and make call the ffmpeg found on the host's
 * path, so it must be installed. Much state lives in VAMain's static fields, such as copied,
 * g_path and the file names, so each test sets the ones it relies on before acting, and stopThread
 * stops VAThread after every test.
 */
package info.ralvabex.prod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.paypal.android.ddtc.PayPalGUI;

import info.ralvabex.prod.browse.AndroidFileBrowser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class VAMainTest {
	/**
	 * Set by start and read by stopThread.
	 */
	private VAMain main;
	private ActivityController<VAMain> controller;

	@After
	public void stopThread() {
		// JUnit makes a new instance for each test, so main is still null in tests that never call
		// start, such as settingsScreenOpens.
		if (main != null)
			main.vaThread.setRunning(false);
	}

	/** Starts VAMain as the launcher does and waits until VAThread has joined ffmpeg. */
	private void start() throws Exception {
		// setup runs create, start, resume and visible, as a launch from the launcher would.
		controller = Robolectric.buildActivity(VAMain.class).setup();
		main = controller.get();
		// copied is static, so if an earlier test has already set it there is no wait; otherwise
		// the loop polls at most 200 times at 50 ms, about 10 seconds. The looper is idled
		// afterwards so that the posted dismissal of the loading dialog runs.
		for (int i = 0; i < 200 && !VAMain.copied; i++)
			Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsAndJoinsFfmpeg() throws Exception {
		// Clearing copied and deleting the binary forces this test to copy ffmpeg again instead of
		// reusing an earlier copy.
		VAMain.copied = false;
		new File(VAMain.ffPath).delete();
		start();
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading. Please wait...", shadowOf(loading).getMessage().toString());
		assertFalse(loading.isShowing());
		assertTrue(new File(VAMain.ffPath).canExecute());
		// The copied binary must really run: its version banner comes back as exec's output.
		assertTrue(main.exec(new String[] {VAMain.ffPath, "-version"}).startsWith("ffmpeg version"));
	}

	@Test
	public void rotatingAfterLoadingLeavesNoDialog() throws Exception {
		start();
		// recreate simulates a rotation; the new activity must not bring the loading dialog back.
		main = controller.recreate().get();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void doItWithoutLicenceOpensPayPal() throws Exception {
		start();
		// The count taken before the click shows that the tap opened no dialog.
		int dialogs = ShadowDialog.getShownDialogs().size();
		main.findViewById(R.id.doIt).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PayPalGUI.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(VAMain.PAYPAL_PAYMENT_REQUEST, started.requestCode);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		// No mix was queued, because the tap went to payment.
		assertFalse(main.hasCmdMixing);
	}

	/** Makes a one second media file with Debian's ffmpeg from a lavfi source. */
	private static File make(File file, String source, String codec) throws Exception {
		// lavfi makes a synthetic source, so no media files are needed. -y overwrites an existing
		// file, and stderr is merged into stdout so there is only one pipe to drain.
		Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", source, "-c", codec, file.getPath())
				.redirectErrorStream(true).start();
		// The output is read to the end before waitFor so that ffmpeg cannot block on a full pipe.
		ffmpeg.getInputStream().readAllBytes();
		assertEquals(0, ffmpeg.waitFor());
		return file;
	}

	/** Picks the mix up where the confirm dialog's Yes leaves off, and waits until it is done. */
	private void mix(File video, File audio, File saveDir) throws Exception {
		// The paths and name go into statics and the flags into fields as the Yes button would
		// leave them. hasCmdMixing is set last, so everything that reacts to it finds the inputs
		// in place.
		VAMain.video_file = video.getPath();
		VAMain.audio_file = audio.getPath();
		VAMain.save_dir = saveDir.getPath();
		VAMain.outputFileName = "mixed";
		main.encoding = true;
		main.pBar.setVisibility(View.VISIBLE);
		main.mixingView.setVisibility(View.VISIBLE);
		main.hasCmdMixing = true;
		// Waits at most 600 times 50 ms, about 30 seconds, idling the looper so that UI updates
		// posted from the mixing thread run.
		for (int i = 0; i < 600 && main.encoding; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(main.encoding);
		assertEquals(View.INVISIBLE, main.pBar.getVisibility());
		assertEquals(View.INVISIBLE, main.mixingView.getVisibility());
		assertEquals("Encoding Mixing done", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mixWritesVideoOfFirstAndAudioOfSecond() throws Exception {
		start();
		File dir = new File(System.getProperty("java.io.tmpdir"), "mix");
		dir.mkdirs();
		File video = make(new File(dir, "v.avi"), "testsrc=duration=1:size=64x48:rate=5", "mpeg4");
		File audio = make(new File(dir, "a.wav"), "sine=duration=1", "pcm_s16le");
		// The output path is save_dir plus outputFileName plus ".avi", here mix/mixed.avi.
		File output = new File(dir, "mixed.avi");
		// A text file already sits at the output path, so the stream checks below only pass if the
		// mix really replaced it.
		try (FileWriter older = new FileWriter(output)) {
			older.write("an older output");
		}
		mix(video, audio, dir);
		// ffmpeg -i with no output file only prints the input's streams, and exec returns that
		// text.
		String streams = main.exec(new String[] {"ffmpeg", "-i", output.getPath()});
		assertTrue(streams, streams.contains("Video: mpeg4"));
		// The WAV's PCM audio is expected to come out re-encoded as MP3.
		assertTrue(streams, streams.contains("Audio: mp3"));
	}

	@Test
	public void mixWithoutVideoStreamWritesNothing() throws Exception {
		start();
		File dir = new File(System.getProperty("java.io.tmpdir"), "novideo");
		dir.mkdirs();
		File audio = make(new File(dir, "a.wav"), "sine=duration=1", "pcm_s16le");
		// Any earlier output is removed so that its absence afterwards proves nothing was written.
		new File(dir, "mixed.avi").delete();
		// The audio file is passed as both inputs, so there is no video stream; the done toast is
		// still expected.
		mix(audio, audio, dir);
		assertFalse(new File(dir, "mixed.avi").exists());
	}

	@Test
	public void menuOpensHelpAndPayPal() throws Exception {
		start();
		// A PopupMenu is used only to get a real Menu for onCreateOptionsMenu to fill.
		Menu menu = new PopupMenu(main, main.findViewById(R.id.doIt)).getMenu();
		main.onCreateOptionsMenu(menu);
		assertEquals("Help", menu.getItem(0).getTitle());
		assertEquals("Buy", menu.getItem(1).getTitle());
		assertEquals("Exit", menu.getItem(2).getTitle());

		main.onOptionsItemSelected(menu.findItem(R.id.help));
		// The Intent VAMain started is used to build HelpTab, so the help screen really opens.
		HelpTab help = Robolectric.buildActivity(HelpTab.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The first child of the content view is the screen's own FrameLayout.
		FrameLayout helpLayout = (FrameLayout) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((TextView) helpLayout.getChildAt(0)).getText().toString().contains("Do It"));

		main.onOptionsItemSelected(menu.findItem(R.id.buy));
		assertEquals(PayPalGUI.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exitNoAndBackKeepTheAppRunning() throws Exception {
		start();
		Menu menu = new PopupMenu(main, main.findViewById(R.id.doIt)).getMenu();
		main.onCreateOptionsMenu(menu);
		main.onOptionsItemSelected(menu.findItem(R.id.exit));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure to exit ?", shadowOf(exit).getMessage().toString());
		// Tapping No must leave the app running.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		// Back is sent as a down and an up event, like a real key press; neither may finish the
		// activity.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
	}

	@Test
	public void settingsScreenOpens() {
		// SettingTab is built on its own, without VAMain.
		SettingTab settings = Robolectric.buildActivity(SettingTab.class).setup().get();
		assertTrue(((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0) instanceof FrameLayout);
	}

	/**
	 * Opens the browser from one of VAMain's choose buttons, taps the rows named, or presses Back
	 * when none is named, and hands the browser's result back to VAMain.
	 */
	@SuppressWarnings("unchecked")
	private void browse(int button, String... rows) {
		main.findViewById(button).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		// The browser is built from the request Intent so that the "type" extra chosen by VAMain
		// reaches it.
		AndroidFileBrowser browser = Robolectric.buildActivity(AndroidFileBrowser.class, request.intent).setup().get();
		for (String row : rows) {
			ListView list = browser.getListView();
			// Rows are found by their text through the adapter, so the fixed rows are named "."
			// and "..". Each tap may rebuild the list, so the ListView is fetched again for every
			// row.
			shadowOf(list).performItemClick(((ArrayAdapter<String>) list.getAdapter()).getPosition(row));
		}
		// Back without a choice leaves the browser's result as RESULT_CANCELED.
		if (rows.length == 0)
			browser.onBackPressed();
		assertTrue(browser.isFinishing());
		// Hands the browser's result code to VAMain as the system would, so VAMain's
		// onActivityResult runs.
		shadowOf(main).receiveResult(request.intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
	}

	/**
	 * Creates empty files under external storage; the test calls it before start so that the files
	 * already exist when the browser lists them.
	 */
	private File media() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "media");
		dir.mkdirs();
		new File(dir, "clip.mp4").createNewFile();
		new File(dir, "song.mp3").createNewFile();
		return dir;
	}

	private String text(int id) {
		return ((EditText) main.findViewById(id)).getText().toString();
	}

	@Test
	public void chooseVideo() throws Exception {
		File dir = media();
		start();
		// The output name joins the audio name, "_" and the video name without its extension. With
		// an empty audio name, choosing clip.mp4 gives "_clip".
		VAMain.aFileName = "";
		browse(R.id.vChoose, "media", "clip.mp4");
		assertEquals(new File(dir, "clip.mp4").getAbsolutePath(), text(R.id.vFile));
		assertEquals("_clip", text(R.id.fileOutput));
	}

	@Test
	public void chooseAudio() throws Exception {
		File dir = media();
		start();
		// With vFileName clip, choosing song.mp3 gives "song_clip".
		VAMain.vFileName = "clip";
		browse(R.id.aChoose, "media", "song.mp3");
		assertEquals(new File(dir, "song.mp3").getAbsolutePath(), text(R.id.aFile));
		assertEquals("song_clip", text(R.id.fileOutput));
	}

	@Test
	public void chooseSaveFolder() throws Exception {
		File dir = media();
		start();
		// Goes into media, back up, into media again, taps clip.mp4, which directory mode ignores,
		// and then "." chooses media.
		browse(R.id.dirChoose, "media", "..", "media", "clip.mp4", ".");
		assertEquals(dir.getAbsolutePath(), text(R.id.dSave));
		assertEquals(dir.getAbsolutePath(), VAMain.save_dir);
	}

	@Test
	public void backFromBrowserChangesNothing() throws Exception {
		start();
		// g_path is given a different path so that, if VAMain read it after a cancelled browse,
		// the fields would not stay empty.
		VAMain.g_path = "/sdcard/other.mp4";
		browse(R.id.vChoose);
		browse(R.id.aChoose);
		browse(R.id.dirChoose);
		assertEquals("", text(R.id.vFile));
		assertEquals("", text(R.id.aFile));
		assertEquals("", text(R.id.dSave));
	}
}
