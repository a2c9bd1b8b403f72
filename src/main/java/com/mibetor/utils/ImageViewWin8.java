package com.mibetor.utils;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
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

	final synchronized void scaleMatrix(Matrix matrix, float factor) {
		matrix.postScale(factor, factor,
				(int) (0.5F * this.contentWidth),
				(int) (0.5F * this.contentHeight));
		setImageMatrix(matrix);
	}

	final synchronized void rotateMatrix(Matrix matrix, float angleY,
			float angleX) {
		int i = (int) (0.5F * this.contentWidth);
		int j = (int) (0.5F * this.contentHeight);
		this.camera.save();

		float f1 = this.dy > 0.0F ? angleX : -angleX;
		this.camera.rotateX(f1);
		float f2 = this.dx < 0.0F ? angleY : -angleY;
		this.camera.rotateY(f2);
		
		this.camera.getMatrix(matrix);
		this.camera.restore();
		if ((this.dx > 0.0F) && (angleY != 0.0F)) {
			matrix.preTranslate(-this.contentWidth, -j);
			matrix.postTranslate(this.contentWidth, j);
		} else if ((this.dy > 0.0F) && (angleX != 0.0F)) {
			matrix.preTranslate(-i, -this.contentHeight);
			matrix.postTranslate(i, this.contentHeight);
		} else if ((this.dx < 0.0F) && (angleY != 0.0F)) {
			matrix.preTranslate(0.0F, -j);
			matrix.postTranslate(0.0F, j);
		} else if ((this.dy < 0.0F) && (angleX != 0.0F)) {
			matrix.preTranslate(-i, 0.0F);
			matrix.postTranslate(i, 0.0F);
		}
		
		setImageMatrix(matrix);
	}

	public final int getDegree() {
		return this.degree;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.firstDraw) {
			this.firstDraw = false;
			this.contentWidth = (getWidth() - getPaddingLeft() - getPaddingRight());
			this.contentHeight = (getHeight() - getPaddingTop() - getPaddingBottom());
			((BitmapDrawable) getDrawable()).setAntiAlias(true);
		}
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
	}

	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (!this.touchEnabled) {
			return true;
		}
		switch (0xFF & event.getAction()) {
		case 0:
			float f1 = event.getX();
			float f2 = event.getY();
			this.dx = (this.contentWidth / 2 - f1);
			this.dy = (this.contentHeight / 2 - f2);
			this.horizontal = (Math.abs(this.dx) > Math.abs(this.dy));
			// Presses in the middle third scale the image, others tilt it
			this.center = ((f1 > this.contentWidth / 3)
					&& (f1 < 2 * this.contentWidth / 3)
					&& (f2 > this.contentHeight / 3) && (f2 < 2 * this.contentHeight / 3));
			this.outside = false;
			if (this.center) {
				this.scaleHandler.sendEmptyMessage(1);
			} else {
				this.rotateHandler.sendEmptyMessage(1);
			}
			break;
		case 1:
			if (this.center) {
				this.scaleHandler.sendEmptyMessage(6);
			} else {
				this.rotateHandler.sendEmptyMessage(6);
			}
			
			break;
		case 2:
			float f3 = event.getX();
			float f4 = event.getY();
			this.outside = ((f3 > this.contentWidth) || (f4 > this.contentHeight)
					|| (f3 < 0.0F) || (f4 < 0.0F));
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
