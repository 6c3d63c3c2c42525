package cn.velvatra.media;

/**
 * 状态变化
 */
class StateNotifyTask implements Runnable {
	/**
	 * Reports engine.state as it is when this runs.
	 */
	final AudioEngine engine;

	StateNotifyTask(AudioEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		engine.listener.onStateChanged(engine.state);
	}
}
