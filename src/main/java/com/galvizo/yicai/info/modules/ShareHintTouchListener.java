/*
 * Clears the hint of the touched field while the field is empty. It returns false, so the field's
 * own touch handling still runs.
 */
package com.galvizo.yicai.info.modules;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class ShareHintTouchListener implements View.OnTouchListener
{
	final MShare activity;

	ShareHintTouchListener(final MShare mShare)
	{
		this.activity = mShare;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event)
	{
		// The cast requires that this listener is set only on an EditText.
		EditText edit = (EditText) view;
		if (edit.getText().toString().length() == 0)
		{
			edit.setHint("");
		}
		return false;
	}
}
