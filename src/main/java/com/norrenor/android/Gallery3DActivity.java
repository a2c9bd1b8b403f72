/*
 * Full-screen picture browser that shows seven drawables in a GalleryFlow above a row of indicator
 * ImageViews, one per image, with the first one focused. The adapter receives both the image ids
 * and the indicators array and builds reflections before it is set on the gallery. Item clicks go
 * to GalleryItemClickListener and the back label goes to Gallery3DBackClickListener.
 */
package com.norrenor.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class Gallery3DActivity extends Activity {
	private GalleryFlow gallery;
	private ImageView[] indicators;
	private ViewGroup indicatorGroup;
	public static boolean autoPlay=false;
	private Integer[] imageIds = {
			R.drawable.bg001,
			R.drawable.bg002,
			R.drawable.bg003,
			R.drawable.bg004,
			R.drawable.bg005,			
			R.drawable.bg006,
			R.drawable.bg007
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The no-title feature is requested before setContentView, as Android requires; requesting
		// a window feature after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gallery3_d);
		TextView backTV =(TextView)this.findViewById(R.id.backTV);
		backTV.setOnClickListener(new Gallery3DBackClickListener(this));
		indicators =new ImageView[this.imageIds.length];
		// Both focused and unfocused dots are laid out at the intrinsic size of skin_piont.
		int indicatorWidth =this.getResources().getDrawable(
				R.drawable.skin_piont).getIntrinsicWidth();
		int indicatorHeight =this.getResources().getDrawable(
				R.drawable.skin_piont).getIntrinsicHeight();
		indicatorGroup =(ViewGroup)this.findViewById(R.id.viewGroup2);
		// The adapter receives the indicators array while its slots are still empty; the loop
		// below fills them.
		GalleryImageAdapter adapter = new GalleryImageAdapter(this ,
				this.imageIds ,this.indicators);
		for(int i=0;i<this.imageIds.length;i++){
			ImageView indicator = new ImageView(this);
			indicator.setLayoutParams(new ViewGroup.LayoutParams(
					indicatorWidth, indicatorHeight));
			indicator.setPadding(30, 0, 30, 0);
			this.indicators[i] =indicator;
			// Only index 0 starts focused, which matches setSelection(0) further down.
			if(i==0){
				this.indicators[i].setBackgroundResource(
						R.drawable.skin_piont_focus);
			}else{
				this.indicators[i].setBackgroundResource(R.drawable.skin_piont);
			}
			this.indicatorGroup.addView(this.indicators[i]);
		}
		adapter.buildReflections();
		this.gallery = (GalleryFlow) findViewById(R.id.Gallery01);
		this.gallery.setFadingEdgeLength(0);
		// A spacing of -50 makes neighbouring items overlap by 50 pixels.
		this.gallery.setSpacing(-50);
		this.gallery.setAdapter(adapter);
		this.gallery.setOnItemClickListener(new GalleryItemClickListener(this));
		this.gallery.setSelection(0);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_gallery3_d, menu);
		return true;
	}
	public void onDestroy(){
		super.onDestroy();
		this.gallery =null;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the event is still passed on to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
