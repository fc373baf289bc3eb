/*
 * Process-wide 60-second countdown shared through one lazily created instance. markStart records
 * the current time, and getRemainingSeconds derives the whole seconds left from it.
 */
package com.galvizo.yicai.info.modules;

final class CodeCountdown {
	private static CodeCountdown instance = null;
	private long startTime = -1L;
	static int count = 0;

	private CodeCountdown() {
	}

	static CodeCountdown getInstance() {
		if (instance == null)
			instance = new CodeCountdown();
		return instance;
	}

	final void markStart() {
		startTime = System.currentTimeMillis();
	}

	final long getStartTime() {
		return this.startTime;
	}

	/**
	 * 获得剩余时间
	 * 
	 * @return int 剩余的时间秒
	 */
	final int getRemainingSeconds() {
		int remaining = 0;
		if (this.startTime >= 0L) {
			long diff = System.currentTimeMillis() - this.startTime;
			// Example: a start 12 500 ms ago gives 60 - 12 = 48. Past 60 s the value goes
			// negative, so the start is cleared to -1 and 0 is returned.
			int left = 60 - (int) (diff / 1000L);
			if (left < 0)
				startTime = -1L;
			else
				remaining = left;
		}
		return remaining;
	}

	final void reset() {
		instance = null;
		startTime = -1L;
	}
}
