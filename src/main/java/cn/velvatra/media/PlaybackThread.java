/*
 * Plays the engine's PCM file through a stream-mode AudioTrack on its own thread, writing chunks
 * until the file ends or the state leaves PLAYING, then stops and releases the track and sets the
 * state to IDLE.
 */
package cn.velvatra.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class PlaybackThread extends Thread {
	final AudioEngine engine;
	private final int bufferSize;

	PlaybackThread(AudioEngine engine, int bufferSize) {
		this.engine = engine;
		this.bufferSize = bufferSize;
	}

	@Override
	public void run() {   
		// 实例化AudioTrack
		engine.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
				engine.sampleRate,
				AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT,
				bufferSize * 2,// Track的内部缓冲区的大小
				AudioTrack.MODE_STREAM);
		File file = new File(engine.getFilePath());
		PlaybackPositionTask task = new PlaybackPositionTask(this);
		// Starts the position reports before the track plays.
		engine.handler.post(task);
		engine.audioTrack.setPlaybackPositionUpdateListener(new PlaybackListener(this), engine.handler);
		// 将数据写入队列
		try (FileInputStream is = new FileInputStream(file)) {
			// 320000 bytes, the byte size of one createBuffer() array.
			byte[] buffer = new byte[engine.createBuffer().length * 2];
			engine.audioTrack.play();
			int readlength = 0;
			while (engine.state == AudioEngine.EngineState.PLAYING) {
				readlength = is.read(buffer);
				if (readlength == -1) {
					break;
				}
				engine.audioTrack.write(buffer, 0, readlength);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit from the try, including a read error, so listeners see IDLE.
			engine.audioTrack.stop();
			engine.audioTrack.release();
			engine.setState(AudioEngine.EngineState.IDLE);
		}

	}
}
