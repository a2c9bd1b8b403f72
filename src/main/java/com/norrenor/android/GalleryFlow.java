/*
 * Gallery that gives each child a 3D look. Every constructor enables static transformations, so
 * the framework asks getChildStaticTransformation for each child. That method turns the child's
 * distance from centerX into a Y-axis rotation and a depth shift, applied through one shared
 * Camera. centerX is computed in onSizeChanged, and a fling is replaced by a single directional
 * key press.
 */
package com.norrenor.android;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

public class GalleryFlow extends Gallery {

	private Camera camera = new Camera();
	/**
	 * maxZoom is a camera Z offset, not a scale factor. centerX stays 0 until the first size
	 * change.
	 */
	private int maxRotationAngle =80,maxZoom =-480,centerX;

	public GalleryFlow(Context context ,AttributeSet attrs ,int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context ,AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);
	}

	public void setMaxRotationAngle(int maxRotationAngle) {
		this.maxRotationAngle = maxRotationAngle;
	}

	public void setMaxZoom(int maxZoom) {
		this.maxZoom = maxZoom;
	}

	protected boolean getChildStaticTransformation(View child ,
			Transformation t) {
		final int childCenter =child.getLeft() + child.getWidth() / 2;
		final int childWidth = child.getWidth();
		int rotationAngle = 0;
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		// A child centred exactly on centerX gets no rotation. Every child must be an ImageView,
		// or the cast throws ClassCastException.
		if(childCenter == centerX){
			applyTransformation((ImageView)child ,t ,0);
		}else{
			// Example: with centerX 360, a child centred at 160 with width 200 gives (200 / 200) *
			// 80 = 80. A child centred at 0 gives 144, which is clamped to 80 below. Children
			// right of centre get negative angles.
			rotationAngle = (int)(((float)(centerX - childCenter) / childWidth)
					* this.maxRotationAngle);
			if(Math.abs(rotationAngle)> this.maxRotationAngle ){
				if(rotationAngle<0){
					rotationAngle =-this.maxRotationAngle;
				}
				else{
					rotationAngle =this.maxRotationAngle;
				}

			}
			applyTransformation((ImageView)child ,t,rotationAngle );
		}
		return true;
	}

	private void applyTransformation(ImageView imageView ,
			Transformation t ,int rotationAngle){
		// save and restore bracket the changes because the Camera is shared by all children.
		camera.save();
		final Matrix imageMatrix = t.getMatrix();
		final int imageheight = imageView.getLayoutParams().height;
		final int imagewidth = imageView.getLayoutParams().width;
		final int rotation = Math.abs(rotationAngle);
		camera.translate(0, 0, 100.0f);
		// Only unclamped angles get the zoom offset. At 0 degrees the total Z is 100 - 480 = -380,
		// at 60 it is 100 - 390 = -290, and at the full 80 it stays 100.
		if(rotation< this.maxRotationAngle){
			final float zoomAmount = (float)(this.maxZoom + (rotation * 1.5));
			camera.translate(0 ,0, zoomAmount);
		}
		camera.rotateY(rotationAngle);
		camera.getMatrix(imageMatrix);
		// Shifting by half the size before the camera matrix and back after it rotates the image
		// about its centre instead of its top-left corner. The sizes come from the layout params,
		// not from the measured size.
		imageMatrix.preTranslate(-(imagewidth / 2), -(imageheight / 2));
		imageMatrix.postTranslate(imagewidth / 2, imageheight / 2);
		camera.restore();
	}

	protected void onSizeChanged(int w, int h, int oldw ,int oldh) {
		// Half the width left after padding: 720 wide with no padding gives 360. The left padding
		// is not added back.
		this.centerX =(this.getWidth() - this.getPaddingLeft() - this
				.getPaddingRight()) /2 ;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public boolean onFling(MotionEvent e1 ,MotionEvent e2 ,
			float velocityX ,float velocityY){
		int keyCode;
		// Velocity is ignored. A fling ending to the right sends DPAD_LEFT, any other fling sends
		// DPAD_RIGHT, and the KeyEvent passed is null.
		if(e2.getX()>e1.getX()){
			keyCode =KeyEvent.KEYCODE_DPAD_LEFT;
		}else{
			keyCode =KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		this.onKeyDown(keyCode, null);
		return true;
	}
}
