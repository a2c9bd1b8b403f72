/*
 * Runs the press-scale animation for ImageViewWin8 by messaging itself: 1 starts the shrink, 6
 * starts the return, and 2 repeats the current factor. idle keeps the two apart: a start that
 * arrives while busy is dropped, and a release that arrives while busy is re-sent until the shrink
 * ends.
 */
package com.mibetor.utils;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

final class ScaleHandler extends Handler {
	final ImageViewWin8 view;
	private Matrix matrix = new Matrix();
	private float scale;
	int step = 0;

	ScaleHandler(final ImageViewWin8 view) {
       this.view = view;
    }

    public final void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	this.matrix.set(this.view.getImageMatrix());
    	switch (msg.what) {
	    	case 1:
	    		if (!this.view.idle) {
	    			return;
	    		}
	    		this.view.idle = false;
	    		this.step = 0;
	    		// The fourth root is applied six times, once here and five times through 2, for a
	    		// total of scale to the power 1.5. For example, 0.95 gives about 0.987 per frame
	    		// and 0.926 overall; the release uses the inverse and lands back at 1.
	    		this.scale = (float)Math.sqrt(Math.sqrt(this.view.scale));
	    		this.view.scaleMatrix(this.matrix, this.scale);
	    		this.view.scaleHandler.sendEmptyMessage(2);
	    	break;
	    	case 6:
	    		if (!this.view.idle) {
	    			this.view.scaleHandler.sendEmptyMessage(6);
	    			return;
	    		}
	    		this.view.idle = false;
	    		this.step = 0;
	    		this.scale = (float)Math.sqrt(Math.sqrt(1.0F / this.view.scale));
	    		this.view.scaleMatrix(this.matrix, this.scale);
	    		this.view.scaleHandler.sendEmptyMessage(2);
	    	break;
	    	case 2:
	    		this.view.scaleMatrix(this.matrix, this.scale);
	    		if (this.step < 4) {
	    			this.view.scaleHandler.sendEmptyMessage(2);
	    		} else {
		    		this.view.idle = true;
		    		if ((!this.view.outside) && (this.view.onClickIntent != null)) { 
		    			OnImageClickListener listener = this.view.onClickIntent;
		    		}
	    		}
	    		this.step += 1;
	    	break;
	    	default:
	    	break;
    	}
   }
}
