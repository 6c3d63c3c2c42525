/*
 * Runs a one-shot pick. onCreate launches the picker only on a fresh start, and onActivityResult
 * turns the returned URI into a saved file through saveImage. finishWith posts the outcome to
 * CameraResultManager's listeners before closing. saveImage chains decode, an optional
 * cropAndScale and the JPEG write, and returns null at the first step that fails, which is then
 * reported as ERROR.
 */
package cn.velvatra.camera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选取图片：用系统的图片选择器（ACTION_GET_CONTENT image/*）取图，key.cut 时按 key.cutwidth x key.cutheight
 * 居中裁剪缩放，存为 JPEG 到应用文件目录，再经 CameraResultManager 发出 SUCC(路径) 或 ERROR，然后关闭。
 * 取消选择时只关闭，不发事件。
 */
public class CameraActivity extends FragmentActivity {

	static final int REQUEST_PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the activity is recreated the picker is already open and its result still arrives
		// in onActivityResult, so launching it again would stack a second picker.
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			try {
				startActivityForResult(pick, REQUEST_PICK);
			} catch (ActivityNotFoundException e) {
				// No installed app handles the pick intent, so the request fails at once and is
				// reported as ERROR.
				finishWith(CameraResultEvent.ERROR, null);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICK) {
			return;
		}
		// A cancelled pick closes the activity without posting any event.
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		Uri uri = data == null ? null : data.getData();
		String path = uri == null ? null : saveImage(uri);
		if (path == null) {
			finishWith(CameraResultEvent.ERROR, null);
		} else {
			finishWith(CameraResultEvent.SUCC, path);
		}
	}

	private void finishWith(CameraResultEvent event, String path) {
		// Listeners are notified first, with a null path on ERROR, and then the activity closes.
		CameraResultManager.getInstance().notifyListeners(event, path);
		finish();
	}

	/** Decodes, crops when asked, and writes the picture; null when any step fails. */
	String saveImage(Uri uri) {
		Bitmap bitmap;
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		}
		if (bitmap == null) {
			return null;
		}
		Intent intent = getIntent();
		if (intent.getBooleanExtra("key.cut", false)) {
			// Missing size extras default to the bitmap's own size, which gives a crop of the
			// whole picture scaled to the same size.
			bitmap = cropAndScale(bitmap, intent.getIntExtra("key.cutwidth", bitmap.getWidth()),
					intent.getIntExtra("key.cutheight", bitmap.getHeight()));
		}
		// The millisecond timestamp gives each pick its own file name in app-private storage.
		File file = new File(getFilesDir(), "picked_" + System.currentTimeMillis() + ".jpg");
		try (OutputStream out = new FileOutputStream(file)) {
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
		return file.getAbsolutePath();
	}

	/** Takes the largest centred part with the target's aspect ratio and scales it to width x height. */
	static Bitmap cropAndScale(Bitmap source, int width, int height) {
		if (width <= 0 || height <= 0) {
			return source;
		}
		int srcW = source.getWidth();
		int srcH = source.getHeight();
		int cropW = srcW;
		// For a 4000x3000 source and a 1000x1000 target, cropH = 4000*1000/1000 = 4000, which is
		// more than 3000. So cropH becomes 3000 and cropW = 3000, the offsets are (500, 0), and
		// the crop is then scaled to 1000x1000. The long math keeps srcW*height from overflowing
		// int.
		int cropH = (int) ((long) srcW * height / width);
		if (cropH > srcH) {
			cropH = srcH;
			cropW = (int) ((long) srcH * width / height);
		}
		Bitmap cropped = Bitmap.createBitmap(source, (srcW - cropW) / 2, (srcH - cropH) / 2,
				Math.max(1, cropW), Math.max(1, cropH));
		return Bitmap.createScaledBitmap(cropped, width, height, true);
	}
}
