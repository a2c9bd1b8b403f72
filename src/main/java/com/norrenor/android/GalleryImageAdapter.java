/*
 * Supplies a gallery with image views built ahead of time. buildReflections decodes each resource
 * at reduced size and draws it on a taller canvas with a flipped, fading copy of its bottom third
 * below it, then stores the views in order. getView then returns the stored view for a position.
 * getItemId also repaints the page dots so that only the one at the asked position shows as
 * focused. buildReflections must run before the gallery asks for views, because each slot stays
 * null until then.
 */
package com.norrenor.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public final class GalleryImageAdapter extends BaseAdapter {
	private Context context;

	private ImageView[] imageViews;

	private Integer[] imageIds;

	private ImageView[] dots;

	/**
	 * 宽度
	 */
	private int itemWidth;
	/**
	 * 高度
	 */
	private int itemHeight;

	public GalleryImageAdapter(Context context,
			Integer[] imageIds, ImageView[] dots) {
		this.context = context;
		this.imageIds = imageIds;
		this.dots = dots;
		// There is one slot per image id, filled by buildReflections in the same order as
		// imageIds.
		this.imageViews = new ImageView[this.imageIds.length];
	}

	/**
	 * 构建倒影
	 */
	public boolean buildReflections() {
		Resources res = this.context.getResources();
		int i = 0;
		for (Integer id : this.imageIds) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 decodes at half the width and height, so 800x600 loads as
			// 400x300, a quarter of the pixels.
			options.inSampleSize = 2;
			Bitmap originalImage = BitmapFactory.decodeResource(res, id,options);
			// 原图宽度
			int width = originalImage.getWidth();
			// 原图高度
			int height = originalImage.getHeight();

			// 翻转矩阵
			Matrix matrix = new Matrix();
			// 纵向翻转
			matrix.preScale(1, -1);
			// 生成下方1/3的倒影图
			Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height * 2 / 3, width, height / 3, matrix, false);
			
			// 创建整张画布
			Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height
					+ height / 3, Bitmap.Config.ARGB_8888);

			// With a height of 300 the canvas is 400 tall; the original spans y 81 to 381, and the
			// reflection is drawn from y 385.
			Canvas canvas = new Canvas(bitmapWithReflection);
			canvas.drawBitmap(originalImage, 0, 81, null);

			canvas.drawBitmap(reflectionImage, 0, height + 4 + 81,
					null);

			Paint paint = new Paint();
			paint.setAntiAlias(false);
			// The gradient runs from the original's height to 4 past the canvas bottom, fading
			// from white at alpha 0x70 to fully clear. Under DST_IN only that alpha is kept, so
			// the area under the rectangle fades downward.
			LinearGradient shader = new LinearGradient(0,
					originalImage.getHeight(), 0,
					bitmapWithReflection.getHeight() + 4, 0x70FFFFFF,
					0x00FFFFFF, Shader.TileMode.MIRROR);
			paint.setShader(shader);
			// Set the Transfer mode to be porter duff and destination in
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			// Draw a rectangle using the paint with our linear gradient
			canvas.drawRect(0, height + 81, width,
					bitmapWithReflection.getHeight() + 4, paint);
			ImageView imageView = new ImageView(this.context);
			imageView.setImageBitmap(bitmapWithReflection);
			// The height is half the bitmap's, for example 400 becomes 200.
			this.itemWidth = width;
			this.itemHeight = height / 2;
			imageView.setLayoutParams(new Gallery.LayoutParams(
					this.itemWidth, this.itemHeight));
			imageViews[i] = imageView;
			i++;

		}
		// Returns true in every case once the loop ends.
		return true;
	}

	@Override
	public int getCount() {
		return imageIds.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the position itself, boxed as an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Every dot is first set to focused, then each dot other than the one at position is set
		// back to normal; a position past the last dot leaves none focused.
		for(int i=0;i<dots.length;i++){
			dots[i].setBackgroundResource(R.drawable.skin_piont_focus);
			if(position!=i){
				dots[i].setBackgroundResource(R.drawable.skin_piont);
			}
		}
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, and the same prebuilt view is returned each time for a position.
		return imageViews[position];
	}
}
