/*
 * Drives the record, draft, edit, publish, upload and my-products screens through Robolectric,
 * checking what the screens show, what ProductManager holds and what the server's public timeline
 * returns. Before each test the fake microphone Mic is plugged into ShadowAudioRecord, and it is
 * unplugged after. record() feeds Mic samples and waits on the file length and the display, so a
 * recording of a whole minute finishes almost at once. freshStart also drops the cached
 * ProductManager, so each test, and the restart in the last test, builds a new one. draft() chains
 * these helpers into the saved one-minute draft most tests start from, and holding the
 * AudioEngine.class lock keeps an upload in its converting state.
 */
package cn.velvatra.yys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.velvatra.framework.util.InstanceCache;
import cn.velvatra.media.AudioEngine;
import cn.velvatra.yys.activity.FragmentContainerActionBarTranslucentActivity;
import cn.velvatra.yys.dialog.RecordHintDialog;
import cn.velvatra.yys.event.ProductEvent;
import cn.velvatra.yys.fragment.AudioDetailFragment;
import cn.velvatra.yys.fragment.MyProductListFragment;
import cn.velvatra.yys.fragment.ProductEditFragment;
import cn.velvatra.yys.fragment.RecordAudioFragment;
import cn.velvatra.yys.manager.ProductManager;
import cn.velvatra.yys.manager.UserManager;
import cn.velvatra.yys.model.ProductItem;
import cn.velvatra.yys.model.ProductModel;

/** Jobs J20-J26: record, save a draft, edit and publish it, upload it, and manage my products. */
public class RecordUploadTest extends AppTestBase {
	/**
	 * The microphone (ShadowAudioRecord's source): a tone peaking at 12000 for as many samples as the test has fed, then
	 * empty reads after a short wait. The engine counts time by the samples in its file, so a minute takes no minute.
	 */
	static class Mic implements ShadowAudioRecord.AudioRecordSource {
		/**
		 * Samples still to hand out. feed adds to it and each non-empty read takes from it, so
		 * reads never return more samples than were fed.
		 */
		volatile long left;

		/**
		 * Seconds become samples at 8000 per second. 2.5 seconds adds 20000 samples, which reach
		 * the file as 40000 bytes of 16-bit PCM.
		 */
		void feed(double seconds) {
			left += (long) (seconds * 8000);
		}

		@Override
		public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
			// A read returns at most the requested size: with 20000 samples left and a size of
			// 1024, it fills 1024 and leaves 18976.
			int n = (int) Math.min(size, left);
			if (n == 0) {
				// With nothing fed, the read waits 5 ms and reports zero samples, so the recording
				// thread polls slowly and writes nothing.
				sleep(5);
				return 0;
			}
			for (int i = 0; i < n; i++) {
				// A 440 Hz sine at amplitude 12000, sampled 8000 times a second; the phase
				// restarts from zero on each read.
				data[offset + i] = (short) (12000 * Math.sin(i * 2 * Math.PI * 440 / 8000));
			}
			left -= n;
			return n;
		}
	}

	final Mic mic = new Mic();

	/**
	 * Runs before each test, and is also called directly to mimic a restart. Removing the entry
	 * from InstanceCache's static map is what makes ProductManager.getInstance build a new
	 * manager.
	 */
	@Before
	public void freshStart() throws Exception {
		// A new process: ProductManager is made again (its constructor turns interrupted uploads into drafts).
		Field f = InstanceCache.class.getDeclaredField("instances");
		f.setAccessible(true);
		((Map<?, ?>) f.get(null)).remove(ProductManager.class);
		ShadowAudioRecord.setSource(mic);
	}

	@After
	public void unplugMic() {
		ShadowAudioRecord.clearSource(); // static and not reset by Robolectric
	}

	/**
	 * Turns an interruption into a test failure instead of a checked exception.
	 */
	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The current pending recording's file in the app's private files directory. It only makes
	 * sense while AudioEngine reports a non-empty name.
	 */
	static File pcm() {
		return RuntimeEnvironment.getApplication().getFileStreamPath(AudioEngine.getLastPendingRecording());
	}

	static View view(Fragment f, int id) {
		return f.getView().findViewById(id);
	}

	/** Taps record, lets the microphone give the seconds, taps stop; waits for the idle screen. */
	void record(Fragment f, double seconds) {
		// A recording can be appended to one left from before (J21), so the expected length starts
		// from the existing file, or from zero when nothing is pending.
		long before = AudioEngine.getLastPendingRecording().isEmpty() ? 0 : pcm().length();
		mic.feed(seconds);
		view(f, R.id.record_button).performClick();
		// 16000 bytes per second (8000 two-byte samples). Recording 1 second onto 3 gives after =
		// 64000 bytes and shown = 00:04.
		long after = before + (long) (seconds * 16000);
		// the position is posted just after each write; stopping before it is shown would drop it
		String shown = String.format("%02d:%02d", after / 16000 / 60, after / 16000 % 60);
		// Both the byte count and the display must match, so the stop tap cannot cut off samples
		// the mic has already produced. Whole-second division shows 952000 bytes (59.5 s) as
		// 00:59.
		waitFor("recording", () -> pcm().length() == after && shown.equals(text(f, R.id.display_text)));
		view(f, R.id.record_button).performClick();
		// The done button becoming visible marks the idle state after stop.
		waitFor("idle", () -> view(f, R.id.done_button).getVisibility() == View.VISIBLE);
		// the recording thread sets IDLE once more as it ends; a tap before that would race it
		waitFor("recording thread to end", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(
				t -> java.util.Arrays.stream(t.getStackTrace()).anyMatch(e -> e.getClassName().endsWith("RecordingTask"))));
	}

	/**
	 * Finds an options-menu item by its title through the activity's shadow and clicks it by id.
	 * The test fails when no title matches.
	 */
	static void tapMenu(Fragment f, String title) {
		Activity a = f.getActivity();
		Menu menu = shadowOf(a).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.equals(String.valueOf(item.getTitle()))) {
				shadowOf(a).clickMenuItem(item.getItemId());
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	/**
	 * Dialogs here live in the host's child fragment manager. This waits until one with the tag
	 * exists, then returns it.
	 */
	static Fragment dialog(Fragment host, String tag) {
		waitFor("dialog " + tag, () -> host.getChildFragmentManager().findFragmentByTag(tag) != null);
		return host.getChildFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * The label is checked first so the test taps the button it means. Idling the main looper
	 * afterwards runs the work the click posted before the caller asserts.
	 */
	static void tap(Fragment f, int id, String label) {
		assertEquals(label, text(f, id));
		view(f, id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Records a minute and taps done, as a user does; returns the draft's cid handed to the edit page. */
	String draft() {
		// Sixty seconds is the shortest recording that done accepts (J22). The edit activity it
		// starts carries the draft's id under key.ModelID.
		RecordAudioFragment f = open(RecordAudioFragment.class, null);
		record(f, 60);
		view(f, R.id.done_button).performClick();
		return shadowOf(f.getActivity()).getNextStartedActivity().getStringExtra("key.ModelID");
	}

	static ProductManager products() {
		return ProductManager.getInstance();
	}

	/**
	 * Reads a GET response body fully into memory in 8 KB chunks. For an error status
	 * HttpURLConnection.getInputStream throws, which fails the test.
	 */
	static byte[] get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) != -1;) {
				out.write(b, 0, n);
			}
			return out.toByteArray();
		}
	}

	/** The newest product of the server's public timeline. */
	static JSONObject newestOnServer() throws Exception {
		// Page 1 with 20 items per page. The newest item comes first, with its product under
		// r.items[0].product.
		String body = new String(get("http://api.example/product/timeline?pagenum=20&p=1"), "UTF-8");
		return new JSONObject(body).getJSONObject("r").getJSONArray("items").getJSONObject(0).getJSONObject("product");
	}

	static ListView list(Fragment f) {
		return (ListView) view(f, R.id.listView);
	}

	/** Title and info of a row of my product list, as the adapter draws it. */
	static String row(Fragment f, int pos) {
		ListView l = list(f);
		// A null convertView makes the adapter inflate a new row, so the text reflects current
		// data and not a recycled view.
		View v = l.getAdapter().getView(pos, null, l);
		return ((TextView) v.findViewById(R.id.product_list_title)).getText() + "|"
				+ ((TextView) v.findViewById(R.id.product_list_info)).getText();
	}

	/** The first row of my product list that starts with the text (title|info), or -1. */
	static int rowOf(Fragment f, String start) {
		// A linear scan with startsWith, so a prefix such as "title|" matches whatever info the
		// row shows.
		for (int i = 0; i < rows(f); i++) {
			if (row(f, i).startsWith(start)) {
				return i;
			}
		}
		return -1;
	}

	static Fragment longPress(Fragment list, int pos) {
		ListView l = list(list);
		// Calls the long-click listener directly, with no view and the position as the id. It then
		// waits for the menu dialog the list shows under the tag sss.
		l.getOnItemLongClickListener().onItemLongClick(l, null, pos, pos);
		return dialog(list, "sss");
	}

	static String text(Fragment f, int id) {
		return ((TextView) view(f, id)).getText().toString();
	}

	/**
	 * Plays back the whole 40000-byte recording, clears it with the re-record menu item, then
	 * records again. It checks that backing out asks for confirmation and deletes the file, and
	 * that a second opening shows neither the hint nor a resume prompt.
	 */
	@Test
	public void J20_recordsPlaysBackReRecordsAndConfirmsDiscard() {
		login("user01");
		RecordAudioFragment f = open(RecordAudioFragment.class, null);
		waitFor("first-run hint", () -> f.getChildFragmentManager().findFragmentByTag("xxx") instanceof RecordHintDialog);
		record(f, 2.5);
		assertEquals("00:02", text(f, R.id.display_text));
		// 2.5 s × 16000 = 40000 bytes, shown as 00:02 through whole-second division.
		assertEquals(40000, pcm().length());

		// A call rings while the page is idle: it stays idle, so play still plays.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
				.putExtra("state", android.telephony.TelephonyManager.EXTRA_STATE_RINGING));
		shadowOf(Looper.getMainLooper()).idle();
		long[] played = new long[1];
		// Counts the bytes handed to any AudioTrack, so reaching 40000 means the whole recording
		// was played.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played[0] += data.length);
		view(f, R.id.play_button).performClick();
		waitFor("playback", () -> played[0] >= 40000);

		tapMenu(f, "重录");
		assertEquals("00:00", text(f, R.id.display_text));
		assertEquals(View.INVISIBLE, view(f, R.id.done_button).getVisibility());
		assertEquals("", AudioEngine.getLastPendingRecording());

		record(f, 1);
		File recording = pcm();
		f.getActivity().onBackPressed();
		Fragment confirm = dialog(f, "dialog");
		assertEquals("确认放弃录制内容吗?", text(confirm, R.id.message_text_view));
		tap(confirm, R.id.negative_button, "放弃");
		assertTrue(f.getActivity().isFinishing());
		assertEquals("", AudioEngine.getLastPendingRecording());
		// settle gives the deletion time before the file is checked.
		settle(100);
		assertFalse("recording deleted", recording.exists());

		// The hint is for the first run only, and nothing is left to resume.
		RecordAudioFragment again = open(RecordAudioFragment.class, null);
		settle(300);
		// No child fragments means neither the first-run hint nor the resume prompt appeared.
		assertEquals(0, again.getChildFragmentManager().getFragments().size());
		again.getActivity().onBackPressed();
		assertTrue(again.getActivity().isFinishing());
	}

	/**
	 * Finishing the activity directly leaves the pending recording in place. The next opening
	 * offers to resume it, appending to the same file, or to discard it and delete the file.
	 */
	@Test
	public void J21_resumesOrDiscardsTheRecordingLeftFromLastTime() {
		login("user01");
		RecordAudioFragment first = open(RecordAudioFragment.class, null);
		record(first, 3);
		first.getActivity().finish(); // the app goes away without the page being left through its buttons
		settle(100);

		RecordAudioFragment f = open(RecordAudioFragment.class, null);
		Fragment prompt = dialog(f, "ss");
		assertEquals("你上次有录制内容没有保存\n要继续录制吗", text(prompt, R.id.message_text_view));
		assertEquals("00:03", text(f, R.id.display_text));
		assertEquals(View.VISIBLE, view(f, R.id.play_button).getVisibility());
		tap(prompt, R.id.positive_button, "继续");
		record(f, 1);
		// 3 s from the first session plus 1 s now: 4 × 16000 = 64000 bytes.
		assertEquals(4 * 16000, pcm().length()); // appended
		assertEquals("00:04", text(f, R.id.display_text));
		f.getActivity().finish();
		settle(100);

		File recording = pcm();
		RecordAudioFragment third = open(RecordAudioFragment.class, null);
		tap(dialog(third, "ss"), R.id.negative_button, "放弃");
		assertTrue(third.getActivity().isFinishing());
		assertEquals("", AudioEngine.getLastPendingRecording());
		settle(100);
		assertFalse("recording deleted", recording.exists());
	}

	/**
	 * 59.5 s writes 952000 bytes and is refused: the too-short notice shows and no draft is saved.
	 * Half a second more reaches 960000 bytes, one minute. That saves a draft in state 10 holding
	 * this PCM path and clears the pending recording.
	 */
	@Test
	public void J22_savesADraftOnlyFromAMinuteOn() {
		login("user01");
		RecordAudioFragment f = open(RecordAudioFragment.class, null);
		record(f, 59.5);
		view(f, R.id.done_button).performClick();
		assertEquals(View.VISIBLE, view(f, R.id.record_too_short).getVisibility());
		assertNull(shadowOf(f.getActivity()).getNextStartedActivity());
		assertEquals(0, products().getSavedProducts().size());

		record(f, 0.5);
		String path = pcm().getAbsolutePath();
		view(f, R.id.done_button).performClick();
		assertTrue(f.getActivity().isFinishing());
		Intent next = shadowOf(f.getActivity()).getNextStartedActivity();
		assertEquals(ProductEditFragment.class, next.getSerializableExtra("key.fragmentClass"));
		ProductModel draft = products().findProductById(next.getStringExtra("key.ModelID"));
		assertEquals(10, draft.getUploadState());
		assertEquals(path, draft.getAudioPath());
		assertEquals("", AudioEngine.getLastPendingRecording());

		ProductEditFragment edit = open(ProductEditFragment.class, next);
		assertFalse(edit.getActivity().isFinishing());
	}

	/**
	 * Fills the edit page for a new draft and publishes it. Then the server's newest product is
	 * read to check the title, category id, comma-joined tags and the charge flag after the
	 * checkbox tap.
	 */
	@Test
	public void J23_editsAndPublishesADraft() throws Exception {
		login("user02");
		Intent extras = new Intent().putExtra("key.ModelID", draft());
		ProductEditFragment f = open(ProductEditFragment.class, extras);
		ViewGroup categories = (ViewGroup) view(f, R.id.product_edit_category_container);
		ViewGroup tags = (ViewGroup) view(f, R.id.product_edit_tag_container);
		// Categories and tags come from the server asynchronously, so both containers stay empty
		// until then.
		waitFor("categories and tags", () -> categories.getChildCount() > 0 && tags.getChildCount() > 0);
		((EditText) view(f, R.id.product_edit_title_edit)).setText("我的第一段声音");
		child(categories, "创业故事").performClick();
		child(tags, "创业").performClick();
		child(tags, "故事").performClick();
		view(f, R.id.product_edit_charge_check).performClick();
		tapMenu(f, "发布");

		Intent next = shadowOf(f.getActivity()).getNextStartedActivity();
		assertEquals(MyProductListFragment.class, next.getSerializableExtra("key.fragmentClass"));
		assertEquals(ProductEditFragment.class, next.getSerializableExtra("key.source"));
		assertTrue(f.getActivity().isFinishing());
		// Publishing hands the draft to the upload queue; an empty uploading list means the upload
		// ended.
		waitFor("upload", () -> products().getUploadingList().isEmpty());
		JSONObject p = newestOnServer();
		assertEquals("我的第一段声音", p.getString("title"));
		assertEquals("2", p.getJSONObject("category").getString("id"));
		assertEquals("创业,故事", p.getString("tagsString"));
		assertEquals(2, p.getInt("ischarge"));
	}

	/**
	 * Returns the direct child whose text matches exactly; the test fails when none does.
	 */
	static View child(ViewGroup g, String label) {
		for (int i = 0; i < g.getChildCount(); i++) {
			if (label.equals(((TextView) g.getChildAt(i)).getText().toString())) {
				return g.getChildAt(i);
			}
		}
		throw new AssertionError("no " + label);
	}

	/**
	 * The listener adds a state only when it differs from the last one seen, so the list holds the
	 * sequence of distinct states. With the encoder held by the lock, that sequence starts at 20,
	 * then goes to 1 and 2.
	 */
	@Test
	public void J24_uploadEncodesTheRecordingToMp3AndSendsIt() throws Exception {
		login("user02");
		String cid = draft();
		ProductModel model = products().findProductById(cid);
		model.title = "上传测试";
		List<Integer> states = new ArrayList<>();
		List<int[]> progress = new ArrayList<>();
		products().addListener((event, product) -> {
			int state = products().findProductById(cid).getUploadState();
			if (states.isEmpty() || states.get(states.size() - 1) != state) {
				states.add(state);
			}
			if (event == ProductEvent.UPLOAD_PROGRESS_CHANGE) {
				progress.add(new int[] {event.current, event.total});
			}
		});
		// startUpload has set state 20 by the time it returns, and the assert reads it while the
		// lock still holds the encoder back.
		synchronized (AudioEngine.class) { // the encoder waits: the upload is seen converting
			products().startUpload(model, true);
			assertEquals(20, products().findProductById(cid).getUploadState());
			shadowOf(Looper.getMainLooper()).idle();
		}
		waitFor("upload", () -> products().getUploadingList().isEmpty());
		assertEquals(List.of(20, 1, 2), states);
		int[] last = progress.get(progress.size() - 1);
		// The last progress event has current equal to a positive total, and at least one earlier
		// event lay strictly between zero and the total.
		assertTrue(last[1] > 0 && last[0] == last[1]);
		assertTrue(progress.stream().anyMatch(c -> c[0] > 0 && c[0] < c[1]));

		JSONObject p = newestOnServer();
		assertEquals("上传测试", p.getString("title"));
		// The one-minute draft arrives as duration 60. ischarge is 1 here, with the checkbox
		// untouched, against 2 in J23 after tapping it.
		assertEquals(60, p.getInt("duration"));
		assertEquals(1, p.getInt("ischarge"));
		byte[] mp3 = get(p.getString("contentUrl"));
		assertTrue(model.getAudioPath().endsWith(".mp3"));
		assertEquals(new File(model.getAudioPath()).length(), mp3.length);
		// An MPEG audio frame header starts with eleven set bits: all of the first byte and the
		// top three of the second.
		assertTrue("MPEG frame sync", (mp3[0] & 0xff) == 0xff && (mp3[1] & 0xe0) == 0xe0);
		// 60 s at 32 kbps is 240000 bytes, and the bound allows 20% over that (288000). The raw
		// PCM would be 960000 bytes.
		assertTrue("32 kbps, not 128 kbps PCM", mp3.length < 60 * 32000 / 8 * 1.2);
	}

	/**
	 * Subtracts the footer views, so loading or empty footers are not counted as products.
	 */
	static int rows(Fragment f) {
		return list(f).getCount() - list(f).getFooterViewsCount();
	}

	/** Runs the main looper one task at a time (idle() would run past short-lived states). */
	static void runMainLooperUntil(String what, BooleanSupplier seen) {
		// Gives up after 15 seconds. When nothing is queued it sleeps 2 ms so background threads
		// can post more work.
		long deadline = System.currentTimeMillis() + 15000;
		while (!seen.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				sleep(2);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
	}

	/**
	 * Two drafts plus the user's products make four rows while the first upload is held
	 * converting. Once it completes, it sits below the remaining draft with duration and date
	 * info, and only the published row opens the detail page.
	 */
	@Test
	public void J25_listsUploadsDraftsAndPublishedProducts() throws Exception {
		login("user01");
		ProductModel upload = products().findProductById(draft());
		upload.title = "正在上传";
		draft();
		MyProductListFragment f;
		synchronized (AudioEngine.class) { // the encoder waits: the upload is seen converting
			products().startUpload(upload, true);
			f = open(MyProductListFragment.class, null);
			waitFor("my products", () -> rows(f) == 4);
			assertEquals("正在上传|转码中", row(f, 0));
			assertEquals("未命名|未发布", row(f, 1));
			// Published rows show duration and upload date instead of a state label.
			assertTrue(row(f, 2), row(f, 2).matches("[^|]+\\|\\d+分\\d+秒  \\d{4}-\\d\\d-\\d\\d"));
		}
		// Each progress text lasts only until the next posted update, so the looper is stepped
		// task by task to catch a non-zero percentage.
		runMainLooperUntil("upload progress", () -> row(f, 0).matches("正在上传\\|上传中 [1-9]\\d*%"));
		waitFor("published", () -> rows(f) == 4 && products().getUploadingList().isEmpty());
		waitFor("listed first after the drafts", () -> rows(f) == 4 && row(f, 1).startsWith("正在上传|1分0秒  "));

		list(f).performItemClick(null, 0, 0); // the draft: nothing opens
		assertNull(shadowOf(f.getActivity()).getNextStartedActivity());
		list(f).performItemClick(null, 1, 1);
		Intent detail = shadowOf(f.getActivity()).getNextStartedActivity();
		assertEquals(FragmentContainerActionBarTranslucentActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(AudioDetailFragment.class, detail.getSerializableExtra("key.fragmentClass"));
		assertEquals(((ProductItem) list(f).getItemAtPosition(1)).id, detail.getStringExtra("key.Id"));
	}

	@Test
	public void J26_longPressMenuCancelsRetriesEditsAndDeletes() throws Exception {
		login("user03");
		String untitled = draft();
		ProductModel b = products().findProductById(draft());
		b.title = "带封面的声音";
		// A real 60 × 32 PNG, so the cover path points at a decodable image. With a title and a
		// cover, the draft can be uploaded from the menu.
		File cover = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cover.png");
		try (FileOutputStream out = new FileOutputStream(cover)) {
			Bitmap.createBitmap(60, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		b.setCoverPath(cover.getAbsolutePath());
		MyProductListFragment f;
		// Kept so that after the final delete, the timeline's newest id can be checked to have
		// returned to it.
		String newest = newestOnServer().getString("id");
		synchronized (AudioEngine.class) {
			products().startUpload(b, true);
			f = open(MyProductListFragment.class, null);
			waitFor("my products", () -> rows(f) == 3);
			// The cancel happens inside the lock, while the upload is still converting.
			tap(longPress(f, 0), R.id.upload_button, "取消上传");
		}
		waitFor("cancelled", () -> rows(f) == 3 && row(f, 1).equals("带封面的声音|未发布"));
		assertEquals(10, products().findProductById(String.valueOf(b.getCid())).getUploadState());

		tap(longPress(f, 1), R.id.upload_button, "上传"); // retry, while the cancelled conversion may still run
		waitFor("uploaded", () -> rows(f) == 3 && products().getUploadingList().isEmpty()
				&& row(f, 1).startsWith("带封面的声音|1分0秒"));
		// Gives any conversion left from the cancelled attempt time to finish before the timeline
		// is counted.
		settle(2000);
		String timeline = new String(get("http://api.example/product/timeline?pagenum=20&p=1"), "UTF-8");
		// Splitting on the title gives one more piece than it has occurrences, so 1 means the
		// timeline body names it exactly once.
		assertEquals("sent once", 1, timeline.split("带封面的声音").length - 1);

		Fragment menu = longPress(f, 0); // the untitled draft: no upload without title and cover
		assertEquals(View.GONE, view(menu, R.id.upload_button).getVisibility());
		tap(menu, R.id.edit_button, "编辑");
		Intent edit = shadowOf(f.getActivity()).getNextStartedActivity();
		assertEquals(ProductEditFragment.class, edit.getSerializableExtra("key.fragmentClass"));
		assertEquals(untitled, edit.getStringExtra("key.ModelID"));
		// Taken before the delete, since the model is gone afterwards.
		File untitledPcm = new File(products().findProductById(untitled).getAudioPath());
		tap(longPress(f, 0), R.id.delete_button, "删除");
		waitFor("draft deleted", () -> rows(f) == 2);
		assertNull(products().findProductById(untitled));
		assertFalse("recording deleted", untitledPcm.exists());

		// Found by title, since publishing changes the row order.
		menu = longPress(f, rowOf(f, "带封面的声音|")); // published
		assertEquals(View.GONE, view(menu, R.id.upload_button).getVisibility());
		tap(menu, R.id.edit_button, "编辑");
		edit = shadowOf(f.getActivity()).getNextStartedActivity();
		assertTrue(edit.getBooleanExtra("key.IsEdit", false));
		assertEquals("带封面的声音", edit.getStringExtra("key.Title"));
		ProductEditFragment editor = open(ProductEditFragment.class, edit); // J23 for a published product
		assertEquals("编辑声音", editor.getActivity().getActionBar().getTitle().toString());
		((EditText) view(editor, R.id.product_edit_title_edit)).setText("改过的标题");
		tapMenu(editor, "保存");
		waitFor("updated", () -> rows(f) == 2 && rowOf(f, "改过的标题|1分0秒") >= 0);
		assertEquals("改过的标题", newestOnServer().getString("title"));
		tap(longPress(f, rowOf(f, "改过的标题|")), R.id.delete_button, "删除");
		waitFor("published deleted", () -> rows(f) == 1);
		// After the published product is deleted, the timeline's newest item is the one from
		// before this test uploaded.
		assertEquals(newest, newestOnServer().getString("id"));
	}

	/**
	 * Two failures leave the product a draft (state 10). One is an upload while logged out,
	 * refused with a login toast; the other is an upload whose connections fail.
	 */
	@Test
	public void uploadStateFallsBackToDraftOnRefusalOrError() throws Exception {
		login("user04");
		ProductModel model = products().findProductById(draft());
		model.title = "被拒绝的声音";
		UserManager.getInstance().logout();
		settle(300);
		products().startUpload(model, true);
		waitFor("refused", () -> products().getUploadingList().isEmpty());
		assertEquals(10, products().findProductById(String.valueOf(model.getCid())).getUploadState());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		login("user04");
		// Binding port 0 picks a free port, and closing it leaves a port nothing listens on.
		// Pointing the HTTP proxy there makes every request fail to connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			products().startUpload(model, false); // as the menu's retry does
			waitFor("failed", () -> products().getUploadingList().isEmpty());
		} finally {
			// Restores the proxy for later tests even when the wait fails.
			server.useAsJvmProxy();
		}
		assertEquals(10, products().findProductById(String.valueOf(model.getCid())).getUploadState());
	}

	/**
	 * Drafts forced into states 20 and 1 are not among getSavedProducts, which stays 0. A newly
	 * built ProductManager turns both into drafts, and the count becomes 2.
	 */
	@Test
	public void interruptedUploadsBecomeDraftsOnTheNextStart() throws Exception {
		login("user04");
		for (int state : new int[] {20, 1}) {
			ProductModel model = products().findProductById(draft());
			model.setUploadState(state);
			products().saveProduct(model);
		}
		assertEquals(0, products().getSavedProducts().size());
		// Called directly to rebuild ProductManager as a new process would.
		freshStart();
		assertEquals(2, products().getSavedProducts().size());
	}
}
