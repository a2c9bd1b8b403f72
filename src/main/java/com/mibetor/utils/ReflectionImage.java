/*
 * Image view that shows its bitmap with a mirrored, fading copy below it. addReflection builds one
 * taller bitmap from the source and sets it as the image. The attribute-based constructors run it
 * on an inflated bitmap source, and setImageResource runs it on every resource it decodes.
 */
package com.mibetor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ReflectionImage extends ImageView {
	private boolean reflectionMode = true;

	public ReflectionImage(Context context) {
		super(context);
	}

	public ReflectionImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		measure(0, 0);
		// only a bitmap source has a reflection; without one the view stays as inflated
		if (getDrawable() instanceof BitmapDrawable)
			addReflection(((BitmapDrawable) getDrawable()).getBitmap());
	}

	public ReflectionImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (getDrawable() instanceof BitmapDrawable)
			addReflection(((BitmapDrawable) getDrawable()).getBitmap());
	}

	private void addReflection(Bitmap source) {
		int width = source.getWidth();
		int height = source.getHeight();
		Matrix matrix = new Matrix();
		
		localMatrixFlip(matrix);
		// Takes the top three quarters, and the flip matrix scales that again by 0.75, so a
		// 100-pixel-high source gives a reflection about 56 pixels high.
		Bitmap reflection = Bitmap.createBitmap(source, 0, 0, width, height * 3 / 4,
				matrix, false);

		// Output height is the source height plus three quarters of it, so 100 gives 175, with a
		// 4-pixel rule drawn in a default paint between the image and the reflection.
		Bitmap output = Bitmap.createBitmap(width, height * 3 / 4 + height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.drawBitmap(source, 0.0F, 0.0F, null);
		canvas.drawRect(0.0F, height, width, 4 + height, new Paint());
		canvas.drawBitmap(reflection, 0.0F, 4 + height, null);
		Paint paint = new Paint();
		LinearGradient gradient = new LinearGradient(200.0F,
				source.getHeight(), 10.0F,
				4 + output.getHeight(), 0x80FFFFFF, 0x00FFFFFF,
				Shader.TileMode.CLAMP);
		paint.setShader(gradient);
		// DST_IN keeps what is already drawn and multiplies its alpha by the gradient. This fades
		// the rule and the reflection from half opacity down to fully clear.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0.0F, height, width, 4 + output.getHeight(),
				paint);
		setImageBitmap(output);
	}

	private static void localMatrixFlip(Matrix matrix) {
		// Mirror vertically and shrink the reflection to three quarters
		matrix.preScale(1.0F, -0.75F);
	}

	public void setImageResource(int resId) {
		addReflection(BitmapFactory.decodeResource(getResources(), resId));
	}

	public void setReflectionMode(boolean reflectionMode) {
		this.reflectionMode = reflectionMode;
	}
}
