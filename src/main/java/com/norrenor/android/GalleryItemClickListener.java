/*
 * Opens the main view when a gallery image is tapped, passing the tapped position and a skip flag
 * as extras.
 */
package com.norrenor.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class GalleryItemClickListener implements AdapterView.OnItemClickListener
{
    final Gallery3DActivity activity;
    
    GalleryItemClickListener(Gallery3DActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id)
    {
        // autoPlay is static, so this setting is shared by every Gallery3DActivity, not just this
        // one.
        Gallery3DActivity.autoPlay = true;
        Intent intent = new Intent();
        // The position is sent as text, so 2 becomes "2", and it has to be read back with
        // getStringExtra.
        intent.putExtra("bgPicPosition", pos + "");
        intent.putExtra("isSkip", true);
        intent.setClass(activity, NfcMainView.class);
        activity.startActivity(intent);
    }
}
