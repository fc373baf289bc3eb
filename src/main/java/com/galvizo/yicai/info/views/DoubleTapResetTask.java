/*
 * Clears the owning gesture listener's double-tap flag when run.
 */
package com.galvizo.yicai.info.views;

final class DoubleTapResetTask implements Runnable {
	
	final PicGestureListener owner;

    DoubleTapResetTask(PicGestureListener owner) {
        this.owner = owner;
	}

	@Override
	public final void run() {
		// The flag is cleared only if a double tap set it.
		if (owner.doubleTapped) {
            owner.doubleTapped = false;
		}
	}
}
