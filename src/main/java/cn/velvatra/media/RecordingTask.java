/*
 * Records from the microphone with AudioRecord and appends little-endian 16-bit samples to the
 * engine's PCM file, so a new take continues an existing file. Each read feeds the volume meter
 * and, when a listener is set, posts the elapsed time of the whole file to the main thread. The
 * loop ends when the engine leaves RECORDING or a read fails; the recorder is then released and
 * the state set to IDLE.
 */
package cn.velvatra.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 录音任务
 * Runs on its own thread and appends microphone samples to the PCM file until the engine
 * leaves RECORDING.
 */
class RecordingTask implements Runnable {
	final AudioEngine engine;

	RecordingTask(AudioEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		int bufferSize = AudioRecord.getMinBufferSize(engine.sampleRate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT); // 最小缓冲区
		AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, // 音频来源
				engine.sampleRate, // 采样频率
				AudioFormat.CHANNEL_IN_MONO, // 声道
				AudioFormat.ENCODING_PCM_16BIT, // 采样精度
				bufferSize * 2); // 缓冲区大小

		short[] buffer = engine.createBuffer();
		byte[] shortByte = new byte[buffer.length * 2];
		FileOutputStream outputStream = null;
		File file = new File(engine.getFilePath());
		engine.setState(AudioEngine.EngineState.RECORDING);
		try {
			// Append mode keeps earlier takes, and total below starts from their length so
			// positions continue.
			outputStream = new FileOutputStream(file, true);

			audioRecord.startRecording();
			int read = 0;
			long total = file.length() / 2; // samples already in the file
			while (engine.isRecording()) {
				read = audioRecord.read(buffer, 0, bufferSize); // blocked

				// Runs before the read check; a negative read skips the scan and reports level 0.
				engine.updateVolume(read, buffer);
				// Converts the whole array each pass, but only the first read * 2 bytes are
				// written.
				ByteBuffer.wrap(shortByte).order(ByteOrder.LITTLE_ENDIAN)
						.asShortBuffer().put(buffer);

				// Negative values are AudioRecord error codes.
				if (read < 0) {
					break;
				}
				if (read == 0) {
					continue;
				}
				try {
					outputStream.write(shortByte, 0, read * 2);
					total += read;
					// total counts samples, not bytes, so the result is doubled: 8000 samples give
					// 0.5, then 1.0 s.
					double position = engine.bytesToSeconds(total);
					position *= 2; // because AudioFormat.ENCODING_PCM_16BIT ==>
									// 2 bytes for sample
					if (engine.listener != null && engine.isRecording()) {
						// isRecording() is rechecked so no position is posted after the state
						// changed.
						engine.handler
								.post(new PositionUpdateTask(this, position));
					}

				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
			}
			try {
				outputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			// An uninitialized recorder (no microphone permission) cannot start.
			e.printStackTrace();
		} finally {
			try {
				// Throws IllegalStateException if recording never started; it is ignored so
				// release and IDLE still follow.
				audioRecord.stop();
			} catch (IllegalStateException e) {

			}
			audioRecord.release();
			engine.setState(AudioEngine.EngineState.IDLE);
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
