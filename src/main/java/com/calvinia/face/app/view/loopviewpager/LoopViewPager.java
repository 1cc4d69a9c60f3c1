package com.calvinia.face.app.view.loopviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager over a looping adapter (LoopViewPagerAdapter): it opens at the page given to
 * setInitView and, while the owner has posted autoScrollRunnable, moves one page on every
 * autoScrollDelay ms. The owner starts and stops the scrolling (isAutoScrolling).
 */
public class LoopViewPager extends ViewPager {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public long autoScrollDelay = 3000L;
    public boolean isAutoScrolling;
    public int initView;

    public final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, autoScrollDelay);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The page shown first; applied now if an adapter is set, else when it is. */
    public void setInitView(int position) {
        initView = position;
        if (getAdapter() != null) {
            setCurrentItem(position, false);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            setCurrentItem(initView, false);
        }
    }
}
