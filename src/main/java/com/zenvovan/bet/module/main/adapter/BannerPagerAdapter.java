/*
 * Supplies a fixed set of three banner pages to a ViewPager. The constructor builds each ImageView
 * once, with a drawable as its background, and stores it by index. instantiateItem attaches the
 * stored view for a position to the pager and returns it as the page key. destroyItem detaches it
 * again, and isViewFromObject matches pages by identity. No state is saved or restored.
 */
package com.zenvovan.bet.module.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvovan.bet.R;

import java.util.ArrayList;

public final class BannerPagerAdapter extends PagerAdapter {
    /**
     * Holds the page views in order, so pager positions 0 to 2 map directly to indexes.
     */
    private ArrayList pages;
    private Activity activity;
    
    public BannerPagerAdapter(Context context) {
        this.pages = new ArrayList();
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.pages.clear();
        // MATCH_PARENT for width and height, so each banner fills the pager. All three
        // images share this params object.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Each banner is set as a background and not as the image source, so it is stretched to
        // the view's bounds.
        ImageView imageView0 = new ImageView(context);
        imageView0.setLayoutParams(params);
        imageView0.setBackgroundResource(R.drawable.home_banner1);
        this.pages.add(imageView0);
        ImageView imageView1 = new ImageView(context);
        imageView1.setLayoutParams(params);
        imageView1.setBackgroundResource(R.drawable.home_banner2);
        this.pages.add(imageView1);
        ImageView imageView2 = new ImageView(context);
        imageView2.setLayoutParams(params);
        imageView2.setBackgroundResource(R.drawable.home_banner3);
        this.pages.add(imageView2);
    }
    
    /**
     * This removes the view by position rather than the passed object. The two are the same,
     * because instantiateItem returns pages.get(position).
     */
    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.pages.get(position));
    }
    
    @Override
    public final void finishUpdate(View container) {
    }
    
    @Override
    public final int getCount() {
        return this.pages.size();
    }
    
    @Override
    public final int getItemPosition(Object object) {
        // The default result is POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild
        // pages.
        return super.getItemPosition(object);
    }
    
    @Override
    public final Object instantiateItem(View container, int position) {
        // The same view instance is handed back each time a position is shown. It relies on
        // destroyItem having removed it, because adding a view that still has a parent throws.
        View v = (View) this.pages.get(position);
        ((ViewPager) container).addView(v);
        return v;
    }
    
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity works because the returned key is the view itself.
        return view == object;
    }
    
    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
    }
    
    @Override
    public final Parcelable saveState() {
        // Returning null saves no pager state, and restoreState above ignores what it is given.
        return null;
    }
    
    @Override
    public final void startUpdate(View container) {
    }
}
