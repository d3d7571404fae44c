/*
 * Builds a horizontally scrolling row of tabs from a ViewPager's adapter and keeps the two in
 * step. setViewPager creates one tab per page and registers InternalViewPagerListener. On each
 * page selection, that listener marks the matching tab, scrolls it into view and forwards the
 * event to any listener the caller set. TabStrip holds the tab views and paints the underline
 * under the selected index. setCustomTabView and setDistributeEvenly are read only while tabs are
 * built, so they must be called before setViewPager.
 */
package evvivel.adrianojpn.onibusbvroraima.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A strip of tabs for a ViewPager: one tab per page, showing the page title. Tapping a tab
 * selects its page; the selected tab is underlined in the colour the TabColorizer gives it.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Supplies the underline colour for a tab index; without a colorizer, TabStrip uses a fixed
     * default colour.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private boolean mDistributeEvenly;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    private final TabStrip mTabStrip;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport lets the strip stretch to the full width when the tabs are narrower than
        // the view. The even distribution below relies on this to have width to share.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.mColorizer = tabColorizer;
        // Redraws at once so the current underline takes the new colour.
        mTabStrip.invalidate();
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /** Each tab is inflated from layoutResId and its title set in the TextView textViewId. */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /** Also told of the ViewPager's page changes. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Removes tabs from any earlier call, so calling again rebuilds the row instead of
        // appending to it.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new InternalViewPagerListener());
        PagerAdapter adapter = viewPager.getAdapter();
        // The pager must already have an adapter. The page count is read only here, so pages added
        // later get no tab until setViewPager runs again.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView tabTitleView;
            // A layout id of zero, the default, means no custom layout was set, and each tab is
            // then a bare TextView that is its own title.
            if (mTabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                // The title view must exist in the inflated layout under textViewId. attachToRoot
                // is false because the tab is attached later by addView.
                tabTitleView = tabView.findViewById(mTabViewTextViewId);
            } else {
                tabTitleView = new TextView(getContext());
                tabView = tabTitleView;
            }
            if (mDistributeEvenly) {
                // Zero width with weight 1 splits the strip equally; for example, three tabs on a
                // 1080-pixel strip get 360 pixels each. A bare TextView has no params yet, so new
                // ones are made.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                }
                lp.width = 0;
                lp.weight = 1;
                tabView.setLayoutParams(lp);
            }
            tabTitleView.setText(adapter.getPageTitle(i));
            // The index is copied to a final local so each click listener keeps its own page
            // number.
            final int position = i;
            tabView.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            mTabStrip.addView(tabView);
        }
        // Marks the pager's current page, which may not be the first, once every tab exists.
        mTabStrip.select(viewPager.getCurrentItem());
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only a selection moves the underline. Scroll offsets are forwarded but never drawn,
            // so the indicator jumps between tabs rather than sliding.
            mTabStrip.select(position);
            View selected = mTabStrip.getChildAt(position);
            if (selected != null) {
                // Scrolls so the selected tab's left edge sits at the view's left edge, as far as
                // the scroll range allows.
                smoothScrollTo(selected.getLeft(), 0);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /** The row of tabs, which draws the underline under the selected one. */
    private static class TabStrip extends LinearLayout {

        private static final int INDICATOR_DP = 3;
        private final Paint mPaint = new Paint();
        private TabColorizer mColorizer;
        private int mSelected;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default; this turns drawing on so the underline is
            // painted.
            setWillNotDraw(false);
        }

        void select(int position) {
            mSelected = position;
            for (int i = 0; i < getChildCount(); i++) {
                // Sets the selected state on each child, so tab backgrounds or text colours that
                // use state lists follow the choice.
                getChildAt(i).setSelected(i == position);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(mSelected);
            // There is no child at the index before tabs exist or when the adapter is empty, and
            // then nothing is drawn.
            if (tab == null) {
                return;
            }
            // Converts 3 dp to pixels: at density 2.0 that gives 6 pixels. The bar is drawn along
            // the strip's bottom edge, between the tab's left and right.
            int height = (int) (INDICATOR_DP * getResources().getDisplayMetrics().density);
            mPaint.setColor(mColorizer != null ? mColorizer.getIndicatorColor(mSelected) : 0xff33b5e5);
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), mPaint);
        }
    }
}
