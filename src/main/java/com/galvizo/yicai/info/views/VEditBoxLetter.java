/*
 * Keyboard variant whose init loads the letter key layout into container and then hands over to
 * the shared VEditBox setup, which binds those keys.
 */
package com.galvizo.yicai.info.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.galvizo.yicai.info.R;

class VEditBoxLetter extends VEditBox
{
    public VEditBoxLetter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    final public void init(boolean withEditText) {
        Activity activity = (Activity) this.getContext();
        // Must come before super.init, which does nothing while container is null.
        container = (ViewGroup) activity.getLayoutInflater().inflate(
                R.layout.edt_letter, null);
        super.init(withEditText);
    }
}
