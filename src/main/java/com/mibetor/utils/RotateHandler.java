/*
 * Runs the tilt animation for ImageViewWin8 as a chain of messages to itself. Message 1 starts at
 * zero and steps up through 2; message 6 jumps to full tilt and steps down through 3. Each frame
 * copies the view's image matrix and calls rotateMatrix, with progress on the y axis for
 * horizontal presses and on the x axis otherwise.
 */
package com.mibetor.utils;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

final class RotateHandler extends Handler {
	final ImageViewWin8 view;
	private Matrix matrix = new Matrix();
	private float progress = 0.0F;

	RotateHandler(final ImageViewWin8 view) {
       this.view = view;
    }

    public final void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	this.matrix.set(this.view.getImageMatrix());
    	switch (msg.what) {
	    	case 1:
	    		this.progress = 0.0F;
	    		this.view.rotateMatrix(this.matrix, this.view.horizontal ? this.progress : 0.0F, this.view.horizontal ? 0.0F : this.progress);
	    		this.view.rotateHandler.sendEmptyMessage(2);
	    	break;
	    	case 3:
	    		this.view.rotateMatrix(this.matrix, this.view.horizontal ? this.progress : 0.0F, this.view.horizontal ? 0.0F : this.progress);
	    		if (this.progress > 0) {
	    			this.view.rotateHandler.sendEmptyMessage(3);
	    		} else {
		    		this.view.idle = true;
		    		if ((!this.view.outside) && (this.view.onClickIntent != null)) { 
		    			OnImageClickListener listener = this.view.onClickIntent;
		    		}
	    		}
	    		// Steps are two degrees, taken after the check. With degree 10, the release shows
	    		// 10, 10, 8, 6, 4, 2, 0, then marks the view idle.
	    		this.progress = (this.progress - 1.0F);
	    		this.progress = (this.progress - 1.0F);
	    	break;
	    	case 6:
	    		this.progress = this.view.getDegree();
	    		this.view.rotateMatrix(this.matrix, this.view.horizontal ? this.progress : 0.0F, this.view.horizontal ? 0.0F : this.progress);
	    		this.view.rotateHandler.sendEmptyMessage(3);
	    	break;
	    	case 2:
	    		this.view.rotateMatrix(this.matrix, this.view.horizontal ? this.progress : 0.0F, this.view.horizontal ? 0.0F : this.progress);
	    		if (this.progress < this.view.getDegree())
	    			this.view.rotateHandler.sendEmptyMessage(2);
	    		else {
	    			this.view.idle = true;
	    		}
	    		// With degree 10, the press shows 0, 0, 2, 4, 6, 8, 10; reaching 10 ends the chain
	    		// and marks the view idle.
	    		this.progress = (this.progress + 1.0F);
	    		this.progress = (this.progress + 1.0F);
	    	break;
    	}
   }
}
