/*
 * The run method has an empty body, so posting this task has no effect beyond occupying a queued
 * message.
 */
package cn.velvatra.yys.fragment;

/*
 * 空任务，只被延迟投递
 */
class EmptyRunnable implements Runnable {
	final RecordAudioFragment fragment;

	EmptyRunnable(RecordAudioFragment f) {
		fragment = f;
	}

	@Override
	public void run() {
	}
}
