/*
 * Draws the theme's divider drawable after each RecyclerView child and reserves room for it. The
 * constructor reads listDivider from the context's theme once. getItemOffsets adds the drawable's
 * intrinsic height below each item in a vertical list, or to its right otherwise. onDraw then
 * paints the drawable into that gap for every attached child. Both methods read the same
 * orientation and intrinsic height, so the reserved space and the painted line stay the same size.
 * Any orientation other than LinearLayoutManager.VERTICAL is treated as horizontal.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.pesquisa;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The theme's list divider between rows, inset by margin pixels from the start of a vertical
 * list, or from the top of a horizontal one.
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private int mOrientation;
    private int margin;

    public MyDividerItemDecoration(Context context, int orientation, int margin) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        // TypedArray instances are pooled, so it is recycled as soon as the drawable has been
        // read.
        a.recycle();
        mOrientation = orientation;
        this.margin = margin;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A theme without listDivider leaves mDivider null; nothing is drawn, and getItemOffsets
        // then reserves zero space.
        if (mDivider == null) {
            return;
        }
        // Only children currently laid out are visited, so the last visible row also gets a
        // divider beneath it.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The divider starts just past the child's bottom margin. With a bottom of 120, a
                // margin of 4 and an intrinsic height of 2, it covers rows 124 to 126.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft() + margin, top,
                        parent.getWidth() - parent.getPaddingRight(), top + mDivider.getIntrinsicHeight());
            } else {
                // In a horizontal list the intrinsic height is used as the divider's width,
                // matching the right offset reserved in getItemOffsets.
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop() + margin,
                        left + mDivider.getIntrinsicHeight(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int size = mDivider == null ? 0 : mDivider.getIntrinsicHeight();
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }
}
