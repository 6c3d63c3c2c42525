/*
 * Delivers one clamped volume level, 0 to 5, to the listener on the main thread.
 */
package cn.velvatra.media;

class VolumeNotifyTask implements Runnable {

	final AudioEngine engine;
	private final int level;

	VolumeNotifyTask(AudioEngine engine, int level) {
		this.engine = engine;
		this.level = level;
	}

	@Override
	public void run() {
		engine.listener.onVolume(level);
	}
}
