/*
 * Carries an elapsed time in seconds onto the main thread and reports it in milliseconds.
 */
package cn.velvatra.media;

class PositionUpdateTask implements Runnable {
	private final double position;
	final RecordingTask task;

	PositionUpdateTask(RecordingTask task, double position) {
		this.task = task;
		this.position = position;
	}

	@Override
	public void run() {
		// 2.7 s is reported as 2700 ms.
		task.engine.listener.onPosition((int) (position * 1000));
	}
}
