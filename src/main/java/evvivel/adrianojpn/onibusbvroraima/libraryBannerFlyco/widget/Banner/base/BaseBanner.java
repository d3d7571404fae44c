/*
 * Builds a FrameLayout holding a ViewPager and, in the top-end corner, a text indicator. setSource
 * stores the item list. startScroll installs a PagerAdapter that asks the subclass for each page's
 * view, sets the indicator to the first page and schedules mScrollNext on a main-thread Handler.
 * mScrollNext advances one page and reposts itself, so it keeps running until removeCallbacks.
 * Detaching from the window removes it; reattaching reposts it only once startScroll has run. The
 * indicator follows every page change through onPageSelected. The expected call order is setSource
 * and then startScroll.
 */
package evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.widget.Banner.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: pages of items in a ViewPager that moves on to the next page by itself every few
 * seconds, wrapping round at the end, with a "page/count" indicator. A tap on a page is told to
 * the OnItemClickL with the item's position. Subclasses make each item's view.
 */
public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends FrameLayout {

    /**
     * Milliseconds between automatic page changes, five seconds.
     */
    private static final long SCROLL_PERIOD = 5000;

    public interface OnItemClickL {
        void onItemClick(int position);
    }

    /**
     * Holds the list passed to setSource, not a copy of it; the adapter's count and
     * onCreateItemView both read it.
     */
    protected List<E> mDatas = new ArrayList<>();
    private final ViewPager mViewPager;
    private final TextView mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnItemClickL mOnItemClickL;
    /**
     * Set by startScroll and never cleared, so each later attach restarts the timer.
     */
    private boolean mScrolling;

    private final Runnable mScrollNext = new Runnable() {
        @Override
        public void run() {
            // With zero or one item there is nowhere to move. With three items on index 2, (2 + 1)
            // % 3 gives 0 and the banner wraps to the first page.
            if (mDatas.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size());
            }
            // The runnable reposts itself every time, even when it did not move, so only
            // removeCallbacks ends the loop.
            mHandler.postDelayed(this, SCROLL_PERIOD);
        }
    };

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mIndicator = new TextView(context);
        mIndicator.setTextColor(Color.WHITE);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mIndicator.setPadding(padding, padding, padding, padding);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and automatic moves alike, so the indicator always shows the
                // current page.
                showIndicator(position);
            }
        });
    }

    /** The view of the item at this position. */
    public abstract View onCreateItemView(int position);

    @SuppressWarnings("unchecked")
    public T setIndicatorShow(boolean show) {
        mIndicator.setVisibility(show ? VISIBLE : GONE);
        // The unchecked cast holds because subclasses pass themselves as T, as SimpleImageBanner
        // does, so chained setters keep the subclass type.
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setSource(List<E> list) {
        mDatas = list;
        return (T) this;
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        mOnItemClickL = onItemClickL;
    }

    /** Shows the items from the first one and starts moving through them. */
    public void startScroll() {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so identity comparison
                // is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View item = onCreateItemView(position);
                // position is captured when the page is built, so a tap reports the index of the
                // item on that page.
                item.setOnClickListener(v -> {
                    if (mOnItemClickL != null) {
                        mOnItemClickL.onItemClick(position);
                    }
                });
                container.addView(item);
                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // ViewPager keeps only nearby pages; this removes the others, and they are rebuilt
                // through onCreateItemView if the user returns.
                container.removeView((View) object);
            }
        });
        showIndicator(0);
        // Removing any pending step first means a second startScroll does not start a second loop
        // that would advance pages twice as often.
        mHandler.removeCallbacks(mScrollNext);
        mHandler.postDelayed(mScrollNext, SCROLL_PERIOD);
        mScrolling = true;
    }

    private void showIndicator(int position) {
        // Position 0 of three items shows "1/3"; an empty list shows nothing.
        mIndicator.setText(mDatas.isEmpty() ? "" : (position + 1) + "/" + mDatas.size());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mScrolling) {
            // Detaching removed the pending step, so it is scheduled again here to resume the
            // cycle.
            mHandler.postDelayed(mScrollNext, SCROLL_PERIOD);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so the Handler stops advancing a view that is no longer on screen.
        mHandler.removeCallbacks(mScrollNext);
        super.onDetachedFromWindow();
    }
}
