/*
 * Closes the 3D gallery screen on a tap and plays a push-left transition instead of the default
 * one.
 */
package com.norrenor.android;

import android.view.View;

final class Gallery3DBackClickListener implements View.OnClickListener
{
    final Gallery3DActivity activity;
    
    Gallery3DBackClickListener(Gallery3DActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v)
    {
        activity.finish();
        // Called right after finish so that this pair sets the exit animation.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
