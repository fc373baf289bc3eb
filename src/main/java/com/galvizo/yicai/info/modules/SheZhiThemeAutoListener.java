package com.galvizo.yicai.info.modules;

import android.widget.CompoundButton;

import java.util.Calendar;

import com.galvizo.yicai.AppConfig;

/**
 * 夜间模式 - 切换按钮监听器
 */
final class SheZhiThemeAutoListener implements CompoundButton.OnCheckedChangeListener {
	
	final MSheZhi owner;
	
	SheZhiThemeAutoListener(MSheZhi owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppConfig.themeAuto = isChecked;
		
		// 判断是否是白天，如果是，则用浅色主题；否则用深色主题
		// 确认逻辑：6-18点之间则属于白天
		Calendar cal = Calendar.getInstance();
		boolean day = false;
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		// Both bounds are exclusive, so only hours 7 to 17 count as day. For example, 6:30 and
		// 18:00 count as night.
		if (hour > 6 && hour < 18) {
			day = true;
		}
		// When on, the hour decides lightTheme and ggThemeSwitch gets setEnabled(false). When off,
		// only setEnabled(true) is called and the flag is left as is.
		if (AppConfig.themeAuto) {
			if (day) {
				AppConfig.lightTheme = true;
			} else {
				AppConfig.lightTheme = false;
			}
			owner.ggThemeSwitch.setEnabled(false);
			owner.ggThemeSwitch.setChecked(AppConfig.lightTheme);
		} else {
			owner.ggThemeSwitch.setEnabled(true);
		}
	}
}
