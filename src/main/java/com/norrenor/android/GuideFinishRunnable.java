/*
 * Moves from the guide to the main view and finishes the guide with a zoom transition; as a
 * Runnable it can be posted to run later.
 */
package com.norrenor.android;

import android.content.Intent;

final class GuideFinishRunnable implements Runnable
{
    final GuideActivity activity;
    
    GuideFinishRunnable(GuideActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void run()
    {
        Intent intent = new Intent(activity, NfcMainView.class);
        activity.startActivity(intent);
        activity.finish();
        // It comes after finish so that the zoom pair replaces the default exit animation.
        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }
}
