/*
 * Click handler that forwards every click to the second entry of the listener array it was given,
 * so the array must hold at least two listeners.
 */
package com.galvizo.yicai.info.modules;

import android.view.View;

final class SecondListenerClick implements android.view.View.OnClickListener
{
    final MBaseModule module;
    final android.view.View.OnClickListener listeners[];

    SecondListenerClick(MBaseModule owner, android.view.View.OnClickListener clickListeners[])
    {
        module = owner;
        listeners = clickListeners;
    }

    public final void onClick(View v)
    {
        // The array is read at click time, so replacing its second entry changes which listener
        // runs.
        listeners[1].onClick(v);
    }
}
