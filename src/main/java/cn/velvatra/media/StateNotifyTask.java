/*
 * Delivers the engine's state, read when this runs, to the listener.
 */
package cn.velvatra.media;

/**
 * 状态变化
 */
class StateNotifyTask implements Runnable {
	final AudioEngine engine;

	StateNotifyTask(AudioEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		engine.listener.onStateChanged(engine.state);
	}
}
