package com.galvizo.yicai.info.modules;

import android.os.Handler;
import android.view.View;

// Back button; in orientation 2 the screen is finished after a short delay.
final class BackClickListener implements View.OnClickListener {
    final MDianJingQuote quote;

    BackClickListener(MDianJingQuote mDianJingQuote) {
        super();
        this.quote = mDianJingQuote;
    }

    @Override
    public final void onClick(View view) {
        // loginRequired wins over the orientation check.
        if (quote.loginRequired) {
        	quote.backToInfoHome();
        } else if (quote.getOrientation() == 2) {
            quote.leaveFullScreen();
            // Finishing is posted 100 ms after leaveFullScreen, on the current thread's looper.
            new Handler().postDelayed(new BackFinishTask(this), 100L);
        } else {
            quote.finish();
        }
    }
}
