/*
 * Records 16-bit mono PCM at 8000 Hz from the microphone into a file in the app's private files
 * directory, plays that file back, and encodes it to MP3 through LAME. Recording and playback each
 * run on a new worker thread (RecordingTask, PlaybackThread) that loops only while the shared
 * volatile state stays RECORDING or PLAYING, so changing the state is how both are stopped.
 * Listener callbacks for state, volume and position are posted to the main looper. The recording
 * file's name is kept in preferences as the pending recording until it is cleared, and the
 * phone-state receiver registered in the constructor must be removed by release().
 */
package cn.velvatra.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.util.PreferenceUtil;
import cn.velvatra.yys.main.YYSApplication;

import com.uraroji.garage.android.lame.SimpleLame;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioEngine {
	RecordingListener listener;
	/**
	 * Bound to the main looper, so listener callbacks run on the main thread whichever thread
	 * posts them.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	AudioTrack audioTrack;
	/**
	 * Volatile because the worker threads poll it in their loops while other threads change it.
	 */
	volatile EngineState state = EngineState.IDLE;
	private boolean hasFile;
	private boolean deleteOnRelease = true;
	/**
	 * Amplitude that updateVolume treats as 0 dB.
	 */
	double referenceLevel = 12;
	long lastUpdateTime = 0;
	int sampleRate = 8000;
	Runnable recordingTask = new RecordingTask(this);
	/**
	 * A bare name, not a path, resolved against the app's files directory; it defaults to the
	 * creation time in milliseconds.
	 */
	private String fileName = System.currentTimeMillis() + "";
	private PhoneStateReceiver phoneStateReceiver = new PhoneStateReceiver();

	public AudioEngine() {
		IntentFilter filter = new IntentFilter(
				TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		// The receiver stays registered until release() is called.
		AppContextHolder.getContext().registerReceiver(phoneStateReceiver, filter);
	}

	public void setListener(RecordingListener listener) {
		this.listener = listener;
	}

	public interface RecordingListener {
		void onPosition(int position);

		void onVolume(int level);

		void onStateChanged(EngineState state);
	}

	public void keepFile() {
		deleteOnRelease = false;
	}

	public void setFileName(String fullPath) {
		// Keeps only the text after the last slash because files are resolved by
		// getFileStreamPath: "/a/b/take1" becomes "take1", and a name without a slash is kept
		// whole.
		int index = fullPath.lastIndexOf("/");
		fileName = fullPath.substring(index + 1);
		hasFile = true;
	}

	/**
	 * StateNotifyTask reads state when it runs, not when it is posted, so two quick changes may
	 * both report the later state.
	 */
	synchronized void setState(EngineState newState) {
		state = newState;
		if (listener != null) {
			handler.post(new StateNotifyTask(this));
		}
	}

	public synchronized boolean isRecording() {
		Log.e("xx", "ss" + state);
		return state == EngineState.RECORDING;
	}

	public EngineState getState() {
		return state;
	}

	/**
	 * 是否已经设置过了文件。 这里只是给了一个假象，文件可能存在也可能不存在。
	 */
	public boolean isFileSet() {
		return hasFile;
	}

	public static String getLastPendingRecording() {
		return PreferenceUtil.getString(YYSApplication.getInstance(), "key.LastPedingRecording", "");
	}

	private static void savePendingRecording(String name) {
		PreferenceUtil.putString(YYSApplication.getInstance(), "key.LastPedingRecording", name);
	}

	public static void clearPendingRecording() {
		PreferenceUtil.putString(YYSApplication.getInstance(), "key.LastPedingRecording", "");
	}

	/**
	 * Deletes the pending recording's PCM file and clears the mark.
	 */
	public static void deleteRecording() {
		String name = getLastPendingRecording();
		if (name.length() > 0) {
			AppContextHolder.getContext().getFileStreamPath(name).delete();
		}
		clearPendingRecording();
	}

	/**
	 * State is set before the thread starts, so isRecording() is already true when RecordingTask
	 * reaches its loop; the name is marked pending before any audio is written.
	 */
	public void startRecording() {
		setState(EngineState.RECORDING);
		hasFile = true;
		savePendingRecording(fileName);
		Thread recordingThread = new Thread(recordingTask);
		recordingThread.start();
	}

	public void setIdle() {
		setState(EngineState.IDLE);
	}

	final short[] createBuffer() {
		// 8000 * 2 * 2 * 5 = 160000 shorts; each call allocates a new array.
		return new short[sampleRate * 2 * 2 * 5];
	}

	public int samplesToMillis(long samples) {
		// The divisor sampleRate * 2 * 0.5 equals sampleRate, so 8000 samples give 1000 ms and
		// 4000 give 500 ms.
		double time = (samples * 1000.0) / ((sampleRate * 2) * 0.5);
		return (int) time;
	}

	synchronized void updateVolume(int read, short[] buffer) {
		// Reports at most once per 300 ms and only while recording; other calls return without
		// scanning the buffer.
		if (System.currentTimeMillis() - lastUpdateTime > 300 && isRecording()) {
			lastUpdateTime = System.currentTimeMillis();
			int max = 0;
			for (int i = 0; i < read; i++) {
				// Only positive peaks count: max starts at 0, so a silent or all-negative buffer,
				// or a negative read, leaves it at 0.
				max = Math.max(max, buffer[i]);
			}
			double ratio = max / referenceLevel;
			// Converts the ratio to decibels, then counts 6 dB steps above 30: max 12000 gives
			// ratio 1000, 60 dB, level 5; max 1200 gives 40 dB, level 1.
			int level = (int) ((20 * Math.log10(ratio) - 30) / 6);
			// A max of 0 makes log10 return negative infinity, which casts to Integer.MIN_VALUE
			// and is clamped here to 0.
			if (level < 0) {
				level = 0;
			}
			if (level > 5) {
				level = 5;
			}
			if (listener != null) {
				handler.post(new VolumeNotifyTask(this, level));
			}
		}
	}

	/**
	 * 最终生成的录音文件，主要是MP3文件
	 */
	public String getRecordingPath() {
		// Creates an empty MP3 file if none exists; on failure the stack trace is printed and the
		// path is still returned.
		File mp3File = AppContextHolder.getContext().getFileStreamPath(fileName + ".mp3");
		if (!mp3File.exists()) {
			try {
				mp3File.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return mp3File.getAbsolutePath();
	}

	/**
	 * 中间录音文件，PCM文件。
	 */
	public String getFilePath() {
		// Same creation rule for the PCM file, so callers such as getRecordedSeconds create it as
		// a side effect.
		File pcmFile = AppContextHolder.getContext().getFileStreamPath(fileName);
		if (!pcmFile.exists()) {
			try {
				pcmFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return pcmFile.getAbsolutePath();
	}

	public double bytesToSeconds(long bytes) {
		// 16-bit mono takes sampleRate * 2 bytes per second, so 16000 bytes are 1.0 s.
		return (bytes * 1.0) / (sampleRate * 2);
	}

	public enum EngineState {
		IDLE, RECORDING, PLAYING, PAUSED, ERROR
	}

	public void startPlayback() {
		// The size comes from the recording parameters; PlaybackThread doubles it for the track
		// buffer.
		int minBufferSize = AudioRecord.getMinBufferSize(sampleRate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		setState(EngineState.PLAYING);
		new PlaybackThread(this, minBufferSize).start();
	}

	public void pausePlayback() {
		// PAUSED also ends PlaybackThread's write loop at its next check, since that loop runs
		// only while PLAYING.
		setState(EngineState.PAUSED);
		if (audioTrack != null
				&& audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
			try {
				audioTrack.pause();

			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	public void resumePlayback() {
		setState(EngineState.PLAYING);
		if (audioTrack != null) {
			audioTrack.play();
		}
	}

	public void release() {
		// Throws IllegalArgumentException if the receiver is no longer registered, so this runs
		// once per engine.
		AppContextHolder.getContext().unregisterReceiver(phoneStateReceiver);
		// The file is deleted now unless it is the pending recording, which is kept to be resumed;
		// keepFile() turns deletion off.
		if (deleteOnRelease) {
			File file = AppContextHolder.getContext().getFileStreamPath(fileName);
			if (file.exists() && !fileName.equals(getLastPendingRecording())) {
				file.delete();
			}
		}
	}

	static {
		// Loads the native LAME library when the class is first loaded, before encode can call
		// SimpleLame.
		System.loadLibrary("mp3lame");
	}

	public boolean encode(String pcmPath, String mp3Path) {
		// Locks on the class, so encodes from all engine instances run one at a time.
		synchronized (AudioEngine.class) {
			FileInputStream inputStream = null;
			FileOutputStream outputStream = null;
			File pcmFile = new File(pcmPath);
			File mp3File = new File(mp3Path);
			// Raises the calling thread's priority, which stays raised after encode returns.
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			try {
				// Uses sampleRate as both input and output rate, 2 output channels and 32 kbit/s;
				// the loop passes the same mono buffer as left and right input.
				SimpleLame.init(sampleRate, 2, sampleRate, 32);
				outputStream = new FileOutputStream(mp3File);
				inputStream = new FileInputStream(pcmFile);
				short[] buffer = createBuffer();
				final int size = buffer.length * 2;
				final byte[] data = new byte[size];
				// LAME's worst-case bound of 1.25 per sample plus 7200, applied to 320000: 7200 +
				// 400000 = 407200 bytes.
				final int mp3Size = (int) (7200.0 + buffer.length * 2 * 1.25);
				final byte[] mp3 = new byte[mp3Size];
				int read = 0;

				while ((read = inputStream.read(data)) != -1) {
					// Reinterprets the bytes just read as little-endian shorts; an odd trailing
					// byte is dropped by read / 2.
					ByteBuffer.wrap(data, 0, read)
							.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
							.get(buffer, 0, read / 2);
					int length = SimpleLame.encode(buffer, buffer, read / 2,
							mp3);
					if (length != 0) {
						outputStream.write(mp3, 0, length);
					}
				}
				// Writes the final frames LAME still holds after the last input.
				int flushResult = SimpleLame.flush(mp3);
				if (flushResult != 0) {
					outputStream.write(mp3, 0, flushResult);
					outputStream.flush();
				}
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// True only after the whole PCM file was read and the flush written; an
				// IOException leads to false.
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				for (java.io.Closeable stream : new java.io.Closeable[]{inputStream, outputStream}) {
					try {
						if (stream != null) stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return false;
		}
	}

	public void stopRecording() {
		this.setIdle();
	}

	public double getRecordedSeconds() {
		// 32000 bytes give 2.0 s.
		long length = new File(getFilePath()).length();
		return bytesToSeconds(length);
	}

	public void clearFile() {
		try {
			// Truncates the PCM file in place; the pending mark is cleared below even if
			// truncation failed.
			RandomAccessFile file = new RandomAccessFile(getFilePath(), "rwd");
			file.setLength(0);
			file.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		clearPendingRecording();
	}

	public class PhoneStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			// A ringing or answered call stops a recording or pauses a playback; an idle engine stays idle.
			if (TelephonyManager.EXTRA_STATE_RINGING.equals(phoneState)
					|| TelephonyManager.EXTRA_STATE_OFFHOOK.equals(phoneState)) {
				// 停止录音
				if (isRecording()) {
					AudioEngine.this.stopRecording();
				} else if (state == EngineState.PLAYING) {
					AudioEngine.this.pausePlayback();
				}
			}
		}
	}
}
