/*
 * Maps the seek bar to the refresh limit. Each progress change sets AppConfig.refreshLimit to
 * refreshOffset plus progress and shows it in seconds. For example, offset 5 and progress 10 give
 * "15秒".
 */
package com.galvizo.yicai.info.modules;

import android.widget.SeekBar;

import com.galvizo.yicai.AppConfig;

/**
 * 刷新频率 - 拖动条监听器 
 */
final class FontSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final MSheZhi owner;
	
	FontSizeSeekBarListener(MSheZhi owner) {
		this.owner = owner;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// fromUser is not checked, so programmatic progress changes also write the limit.
		AppConfig.refreshLimit = owner.refreshOffset + progress;
		if (owner.refreshText != null)
			owner.refreshText.setText(AppConfig.refreshLimit + "秒");
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
