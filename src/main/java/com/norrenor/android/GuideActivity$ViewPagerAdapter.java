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
public class GuideActivity$ViewPagerAdapter extends PagerAdapter
{
        final GuideActivity activity;
        private List pages;

        public GuideActivity$ViewPagerAdapter(GuideActivity activity, List pages)
        {
                super();
                this.activity =activity;
                this.pages =pages;
        }

        public void destroyItem(View arg0 ,int arg1 ,Object arg2){
                System.out.println("\ufffd?\ufffd\ufffd\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff0111"+arg0+"/"+arg1+"/"+arg2);
                ((ViewPager)arg0).removeView((View)this.pages.get(arg1));
                System.gc();
        }
        public void finishUpdate(View arg0){
        }
        public int getCount(){
                // A null list shows no pages.
                return this.pages!= null ? (this.pages.size()):(0);
        }
        public Object instantiateItem(View arg0 ,int arg1){
                ((ViewPager)arg0).addView((View)this.pages.get(arg1),0);
                return this.pages.get(arg1);
        }
        public boolean isViewFromObject(View arg0,Object arg1){
                return arg0 ==arg1;
        }
        public void restoreState(Parcelable arg0,ClassLoader arg1){
        }
        public Parcelable saveState(){
                // No state is saved, so restoreState has nothing to apply.
                return null;
        }
        public void startUpdate(View arg0){
        }
}
