package com.norrenor.android;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Adapter over the fixed list of page views built by GuideActivity; each view also serves as its
 * own key.
 */
public class GuidePagerAdapter extends PagerAdapter
{
        final GuideActivity activity;
        private List pages;

        public GuidePagerAdapter(GuideActivity activity, List pages)
        {
                super();
                this.activity =activity;
                this.pages =pages;
        }

        public void destroyItem(View container ,int position ,Object object){
                System.out.println("\ufffd?\ufffd\ufffd\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff0111"+container+"/"+position+"/"+object);
                ((ViewPager)container).removeView((View)this.pages.get(position));
                System.gc();
        }
        public void finishUpdate(View container){
        }
        public int getCount(){
                // A null list shows no pages.
                return this.pages!= null ? (this.pages.size()):(0);
        }
        public Object instantiateItem(View container ,int position){
                ((ViewPager)container).addView((View)this.pages.get(position),0);
                return this.pages.get(position);
        }
        public boolean isViewFromObject(View view,Object object){
                return view ==object;
        }
        public void restoreState(Parcelable state,ClassLoader loader){
        }
        public Parcelable saveState(){
                // No state is saved, so restoreState has nothing to apply.
                return null;
        }
        public void startUpdate(View container){
        }
}
