/*
 * Image view that shrinks the image when a press lands in its middle third and tilts it in 3D
 * otherwise, undoing either effect on release. onTouchEvent only picks the effect and posts start
 * and release messages. ScaleHandler and RotateHandler run the frames through scaleMatrix and
 * rotateMatrix and share the idle, outside, horizontal, dx and dy fields. Content size is taken on
 * the first draw, so earlier touches see a zero-sized area.
 */
package com.mibetor.utils;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ImageViewWin8 extends ImageView {
	Handler scaleHandler;
	Handler rotateHandler;
	OnImageClickListener onClickIntent = null;
	boolean horizontal = false;
	boolean outside = false;
	boolean idle = true;
	float scale = 0.95F;
	float dx = 0.0F;
	float dy = 0.0F;
	private boolean center = false;
	private int degree = 10;
	private int contentWidth;
	private int contentHeight;
	private boolean touchEnabled = true;
	private boolean firstDraw = true;
	private Camera camera;

	public ImageViewWin8(Context context) {
		super(context);
		this.rotateHandler = new RotateHandler(this);
		this.scaleHandler = new ScaleHandler(this);
		this.camera = new Camera();
	}

	public ImageViewWin8(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.rotateHandler = new RotateHandler(this);
		this.scaleHandler = new ScaleHandler(this);
		this.camera = new Camera();
	}

	/**
	 * Post-multiplies, so successive calls compound around the content centre; ScaleHandler builds
	 * its steps this way.
	 */
	final synchronized void scaleMatrix(Matrix matrix, float factor) {
		matrix.postScale(factor, factor,
				(int) (0.5F * this.contentWidth),
				(int) (0.5F * this.contentHeight));
		setImageMatrix(matrix);
	}

	/**
	 * camera.getMatrix overwrites matrix, so each call sets an absolute tilt rather than adding to
	 * the last one. The pivot moves to the side away from the press: a press left of centre (dx >
	 * 0) hinges on the right edge, and one above centre (dy > 0) hinges on the bottom edge. The
	 * opposite presses hinge on the left or top edge. With both angles zero, no branch applies and
	 * the tilt is zero.
	 */
	final synchronized void rotateMatrix(Matrix matrix, float angleY,
			float angleX) {
		int centerX = (int) (0.5F * this.contentWidth);
		int centerY = (int) (0.5F * this.contentHeight);
		this.camera.save();

		float rotationX = this.dy > 0.0F ? angleX : -angleX;
		this.camera.rotateX(rotationX);
		float rotationY = this.dx < 0.0F ? angleY : -angleY;
		this.camera.rotateY(rotationY);
		
		this.camera.getMatrix(matrix);
		this.camera.restore();
		if ((this.dx > 0.0F) && (angleY != 0.0F)) {
			matrix.preTranslate(-this.contentWidth, -centerY);
			matrix.postTranslate(this.contentWidth, centerY);
		} else if ((this.dy > 0.0F) && (angleX != 0.0F)) {
			matrix.preTranslate(-centerX, -this.contentHeight);
			matrix.postTranslate(centerX, this.contentHeight);
		} else if ((this.dx < 0.0F) && (angleY != 0.0F)) {
			matrix.preTranslate(0.0F, -centerY);
			matrix.postTranslate(0.0F, centerY);
		} else if ((this.dy < 0.0F) && (angleX != 0.0F)) {
			matrix.preTranslate(-centerX, 0.0F);
			matrix.postTranslate(centerX, 0.0F);
		}
		
		setImageMatrix(matrix);
	}

	public final int getDegree() {
		return this.degree;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Assumes the drawable is a BitmapDrawable. Sizes are read only once, so later layout
		// changes do not update them.
		if (this.firstDraw) {
			this.firstDraw = false;
			this.contentWidth = (getWidth() - getPaddingLeft() - getPaddingRight());
			this.contentHeight = (getHeight() - getPaddingTop() - getPaddingBottom());
			((BitmapDrawable) getDrawable()).setAntiAlias(true);
		}
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
	}

	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (!this.touchEnabled) {
			return true;
		}
		switch (MotionEvent.ACTION_MASK & event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float x = event.getX();
			float y = event.getY();
			// Offsets are measured from the content centre using integer halves. For a 300 by 300
			// area, a press at (20, 150) gives dx = 130 and dy = 0, so it counts as horizontal and
			// tilts around the y axis.
			this.dx = (this.contentWidth / 2 - x);
			this.dy = (this.contentHeight / 2 - y);
			this.horizontal = (Math.abs(this.dx) > Math.abs(this.dy));
			// Presses in the middle third scale the image, others tilt it
			this.center = ((x > this.contentWidth / 3)
					&& (x < 2 * this.contentWidth / 3)
					&& (y > this.contentHeight / 3) && (y < 2 * this.contentHeight / 3));
			this.outside = false;
			if (this.center) {
				this.scaleHandler.sendEmptyMessage(1);
			} else {
				this.rotateHandler.sendEmptyMessage(1);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (this.center) {
				this.scaleHandler.sendEmptyMessage(6);
			} else {
				this.rotateHandler.sendEmptyMessage(6);
			}
			
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = event.getX();
			float moveY = event.getY();
			// Marks a drag that leaves the content area; the handlers read this flag when an
			// animation ends.
			this.outside = ((moveX > this.contentWidth) || (moveY > this.contentHeight)
					|| (moveX < 0.0F) || (moveY < 0.0F));
			break;
		}

		return true;
	}

	public void setDegree(int degree) {
		this.degree = degree;
	}

	public void setOnClickIntent(OnImageClickListener listener) {
		this.onClickIntent = listener;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
}
