package cn.velvatra.yys.fragment;

import android.widget.SeekBar;

import cn.velvatra.yys.manager.PlayerManager;

/**
 * The bar works in seconds. A drag seeks this product when it is the one playing; PlayerManager
 * refuses a seek past the trial and ends the trial instead.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final AudioDetailFragment owner;

	SeekBarListener(AudioDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		owner.stopProgressUpdates();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		PlayerManager player = PlayerManager.getInstance();
		if (owner.isCurrentProduct() && player.isStarted()) {
			if (!player.seekTo(seekBar.getProgress())) {
				seekBar.setProgress(player.getCurrentPosition() / 1000);
			}
		}
		owner.startProgressUpdates();
	}
}
