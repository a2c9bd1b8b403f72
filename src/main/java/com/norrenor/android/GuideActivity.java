/*
 * First-run guide. onCreate reads the int "guideVersion" from the private preferences file "data".
 * When it is 1, GuideFinishRunnable is posted to run after 50 ms and no pages are built. Any other
 * value decodes nine drawables into full-screen ImageViews, adds one indicator dot per page and
 * shows the pages in a ViewPager through GuidePagerAdapter. onPageSelected moves the focused dot
 * and switches the skip label to the getin drawable on the last page; Back opens NfcMainView.
 */
package com.norrenor.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener ,
        View.OnClickListener
{
        /**
         * Raw list of the page ImageViews. It stays null when the guide is skipped and is set back
         * to null in onDestroy.
         */
        private List pages =null;
        private TextView skipView;
        private ViewPager viewPager;
        private GuidePagerAdapter pagerAdapter;
        private ImageView currentImage;
        int guideImages[] ={R.drawable.starta,R.drawable.startb,
                        R.drawable.startc ,R.drawable.startd,R.drawable.starte ,
                        R.drawable.startf,R.drawable.startg,R.drawable.starth,
                        R.drawable.starti};
        /**
         * guideVersion is read from preferences in onCreate; skipWidth and skipHeight are only
         * printed.
         */
        private int currentPage =0,lastPage =0,guideVersion,skipWidth,skipHeight;
        int startIndex =0;
        private ViewGroup indicatorGroup;
        private ImageView[] indicators;
        private int indicatorWidth ,indicatorHeight;
        /**
         * Holds only the bitmap decoded most recently in the page loop.
         */
        private Bitmap currentBitmap;

        public void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                this.getWindow().setFlags(
                				android.view.WindowManager.LayoutParams. FLAG_FULLSCREEN,
                				android.view.WindowManager.LayoutParams. FLAG_FULLSCREEN);
        		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.setContentView(R.layout.guide);
                SharedPreferences sharedPreferences =this.getSharedPreferences
                		("data", Context.MODE_PRIVATE);
                this.guideVersion =sharedPreferences.getInt("guideVersion", 0);
                System.out.println("guideVersion is :"+this.guideVersion);
                
                // With version 1 the else branch never runs, so skipView, pages, indicators and
                // viewPager stay null for this instance.
                if(this.guideVersion==1){
                	new Handler().postDelayed(new GuideFinishRunnable(this), 50);
                }
                else{
                	this.skipView =(TextView)this.findViewById(R.id.skipTV);
                    this.skipWidth =this.getResources().getDrawable(R.drawable.skip)
                            .getIntrinsicWidth();
                    this.skipHeight =this.getResources().getDrawable(R.drawable.skip)
                            .getIntrinsicHeight();
                    System.out.println("skipWidth is:"+this.skipWidth
                    		+"/skipHeight is :"+this.skipHeight);
                    this.skipView.setBackgroundDrawable(this.getResources()
                    		.getDrawable(R.drawable.skip));
                    this.skipView.setOnClickListener(new GuideDoneClickListener(this));
                    this.pages =new ArrayList();
        			// One params object is shared by every page, and each page fills the pager in
        			// both directions.
        			LinearLayout.LayoutParams layoutparams =new android.widget.LinearLayout
        					.LayoutParams(
                            android.view.ViewGroup.LayoutParams.FILL_PARENT ,
                            android.view.ViewGroup.LayoutParams.FILL_PARENT);
                    indicators =new ImageView[this.guideImages.length];
            		indicatorGroup =(ViewGroup)this.findViewById(R.id.viewGroup);
            		indicatorWidth =this.getResources().getDrawable(
            				R.drawable.page_indicator_focused).getIntrinsicWidth();
            		indicatorHeight =this.getResources().getDrawable(
            				R.drawable.page_indicator_focused).getIntrinsicHeight();
            		
                    // Each pass builds one page and one dot, so nine images give nine of each. The
                    // dot count has to equal the page count for onPageSelected's indexing to stay
                    // in range.
                    for(int i=0;i<this.guideImages.length;i++){
                    	this.currentImage = new ImageView(this);
                    	
                    	ImageView indicator = new ImageView(this);
            			indicator.setLayoutParams(new ViewGroup.LayoutParams(
            					indicatorWidth, indicatorHeight));
            			indicator.setPadding(30, 0, 30, 0);
            			this.indicators[i] =indicator;
            			
                        this.currentImage.setLayoutParams(layoutparams);
                        InputStream inputstream =this.getResources()
                                        .openRawResource(guideImages[i]);
                        // A full decode, not bounds only, at 32 bits per pixel. inPurgeable lets
                        // older Android versions reclaim the pixel memory.
                        BitmapFactory.Options options =new BitmapFactory.Options();
                        options.inJustDecodeBounds =false;
                        options.inPreferredConfig =Bitmap.Config.ARGB_8888;
                        options.inPurgeable =true;
                        currentBitmap =BitmapFactory.decodeStream(inputstream, null, options );
                        // A failed close is ignored, since the bitmap has already been decoded.
                        try{
                                inputstream.close();
                        }
                        catch(IOException closeError){
                        }
                        BitmapDrawable drawable =new BitmapDrawable(currentBitmap);
                        // If setting the background runs out of memory, the bitmap is recycled and
                        // the page is still added, only without its picture.
                        try{
                                this.currentImage.setBackgroundDrawable(drawable);
                        }
                        catch(OutOfMemoryError oom){
                        	currentBitmap.recycle();
                            oom.printStackTrace();
                        }
                        
                        if(i==0){
        					this.indicators[i].setBackgroundResource(
        							R.drawable.page_indicator_focused);
        				}else{
        					this.indicators[i].setBackgroundResource(
        							R.drawable.page_indicator);
        				}
        				this.indicatorGroup.addView(this.indicators[i]);
        				
                        this.currentImage.setOnClickListener(this);
                        this.pages.add(this.currentImage);
                        // Requests a collection after each page to free memory between large
                        // decodes.
                        System.gc();
                    }
                    this.viewPager =(ViewPager)this.findViewById(R.id.viewpager1);
                    this.pagerAdapter =new GuidePagerAdapter(this, this.pages);
                    this.viewPager.setAdapter(this.pagerAdapter);
                    this.viewPager.setOnPageChangeListener(this);
                    System.out.println("执行到这");
                }
        }
        public void onStart(){
        	super.onStart();
        }
        public boolean onKeyDown(int keyCode ,KeyEvent event){
        	// Back always opens NfcMainView and finishes this activity; returning true stops super
        	// from handling the key as well.
        	if(keyCode ==KeyEvent.KEYCODE_BACK){
        		Intent it =new Intent(GuideActivity.this , NfcMainView.class);
        		this.startActivity(it);
        		this.finish();
        		return true;
        	}else{
        		return super.onKeyDown(keyCode, event);
        	}
        }
        public void onClick(View view){
        }

        public void onPageScrollStateChanged(int state){
        }
        public void onPageScrolled(int position,float positionOffset,int positionOffsetPixels){
        }
        public void onPageSelected(int index){
                this.currentPage =index;
              // lastPage follows index whenever a different page inside the image range is
              // selected.
              if((index >=0)&&(index <this.guideImages.length)
                              &&(this.lastPage != index)){
                      this.lastPage =index;
              }
              // With nine images, pages 0 to 7 show the skip drawable and page 8 shows getin.
              if(index<this.guideImages.length-1){
                      this.skipView.setBackgroundDrawable(this.getResources()
                           .getDrawable(R.drawable.skip));
              }else{
                      this.skipView.setBackgroundDrawable(this
                               .getResources().getDrawable(R.drawable.getin));
              }
            // Each pass re-marks the selected dot and clears dot i unless it is the selected one,
            // so after the loop exactly one dot is focused. index must be below indicators.length
            // or the array access throws.
            for(int i=0;i<this.indicators.length;i++){
    			this.indicators[index].setBackgroundResource(
    					R.drawable.page_indicator_focused);
    			if(index!=i){
    				this.indicators[i].setBackgroundResource(
    						R.drawable.page_indicator);
    			}
    		}
        }
        /**
         * Recycles the page bitmaps that onCreate decoded.
         */
        static void recycleGuideImages(GuideActivity activity){
        	// pages must be non-null, which holds only after the full guide was built in onCreate
        	// and before onDestroy; otherwise the loop throws NullPointerException. Each
        	// background is detached before its bitmap is recycled, so the view stops drawing it.
        	for(Object page : activity.pages){
        		View pageView =(View)page;
        		android.graphics.drawable.Drawable background =pageView.getBackground();
        		if(background instanceof BitmapDrawable){
        			pageView.setBackgroundDrawable(null);
        			((BitmapDrawable)background).getBitmap().recycle();
        		}
        	}
        }
        public void onDestroy(){
        	super.onDestroy();
        	// Only references are dropped here; the bitmaps are recycled only by
        	// recycleGuideImages.
        	this.indicators =null;
        	this.currentImage =null; 
        	this.pages =null;
        	System.gc();
        	System.out.println("guideactivity destroy()");
        }

}
