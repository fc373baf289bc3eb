/*
 * Process-wide record of when an auth code was last sent, used to count down a 60-second resend
 * wait. A sentTime of -1 means no countdown is running.
 */
package com.galvizo.yicai.info.modules;

final class ResendTimer {
    private static ResendTimer instance;
    private long sentTime;

    private ResendTimer() {
        sentTime = -1L;
    }

    static ResendTimer getInstance() {
        if (instance == null) {
            instance = new ResendTimer();
        }
        return instance;
    }

    final void recordTime() {
        sentTime = System.currentTimeMillis();
    }

    final long getSentTime() {
        return sentTime;
    }

    final int getRemainingSeconds() {
        if (sentTime >= 0L) {
            // Elapsed time is cut to whole seconds, so a code sent 59.5 s ago gives 60 - 59 = 1. A
            // code sent 61 s ago gives -1, which clears the timer and returns 0.
            int seconds = 60 - (int) ((System.currentTimeMillis() - sentTime) / 1000L);
            if (seconds < 0) {
                sentTime = -1L;
                seconds = 0;
            }
            return seconds;
        }
        return 0;
    }

    final void reset() {
        // This drops the singleton so the next getInstance builds a new one, while any caller
        // still holding this object now sees -1.
        instance = null;
        sentTime = -1L;
    }
}
