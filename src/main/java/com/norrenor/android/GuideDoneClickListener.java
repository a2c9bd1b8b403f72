/*
 * Ends the guide on a tap: records guide version 1 in the data preferences, frees the guide
 * images, opens the main view and closes the guide.
 */
package com.norrenor.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

final class GuideDoneClickListener implements View.OnClickListener
{
    final GuideActivity activity;
    
    GuideDoneClickListener(GuideActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v)
    {
        SharedPreferences guide = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = guide.edit();
        editor.putInt("guideVersion", 1);
        // commit writes synchronously, so the value is stored before the next activity starts.
        editor.commit();
        // The images are freed here because the guide activity finishes right after this call.
        GuideActivity.recycleGuideImages(activity);
        Intent intent = new Intent(activity, NfcMainView.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
