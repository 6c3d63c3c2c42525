/*
 * Runs on the main thread, reporting the playback position every 300 ms and stopping its reposts
 * once the state leaves PLAYING.
 */
package cn.velvatra.media;

class PlaybackPositionTask implements Runnable {

	final PlaybackThread thread;

	PlaybackPositionTask(PlaybackThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		if (thread.engine.state == AudioEngine.EngineState.PLAYING) {
			thread.engine.handler.postDelayed(this, 300);
			if (thread.engine.listener != null) {
				// The head position counts frames, which samplesToMillis treats as samples.
				thread.engine.listener.onPosition(thread.engine.samplesToMillis(
						thread.engine.audioTrack.getPlaybackHeadPosition()));
			}
		}
	}
}
