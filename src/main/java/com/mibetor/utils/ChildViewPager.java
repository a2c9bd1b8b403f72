/*
 * Pager that takes every touch for itself and keeps its parent from claiming the gesture. A tap
 * with no movement goes to an OnSingleTouchListener instead of paging.
 */
package com.mibetor.utils;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {
	PointF downPoint = new PointF();
	PointF currentPoint = new PointF();
	OnSingleTouchListener singleTouchListener;

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returning true for all events means child views never receive touches, and the pager handles
	 * them all in onTouchEvent.
	 */
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	/**
	 * currentPoint is refreshed on each event, so on ACTION_UP it holds the release position. The
	 * match is exact: a press at (120.0, 40.0) released at (120.5, 40.0) is not a single touch and
	 * goes to normal paging.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		this.currentPoint.x = event.getX();
		this.currentPoint.y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.downPoint.x = event.getX();
			this.downPoint.y = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// A release at the press position counts as a single touch: the listener gets it, and it
		// is consumed here
		if ((event.getAction() == MotionEvent.ACTION_UP)
				&& (this.downPoint.x == this.currentPoint.x)
				&& (this.downPoint.y == this.currentPoint.y)) {
			if (this.singleTouchListener != null) {
				this.singleTouchListener.onSingleTouch();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void setOnSingleTouchListener(
			OnSingleTouchListener singleTouchListener) {
		this.singleTouchListener = singleTouchListener;
	}
}
