/*
 * Gives BaseBanner one page per BannerItem. The base banner's pager adapter calls onCreateItemView
 * with a position. It builds a FrameLayout holding a centre-cropped image, which Glide fills from
 * the item's imgUrl, and a title strip along the bottom.
 */
package evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.anim.unselect.NoAnimExist;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.widget.Banner.base.BaseBanner;

/**
 * A banner of images, each loaded with Glide from its address and shown with its title along
 * the bottom.
 */
public class SimpleImageBanner extends BaseBanner<BannerItem, SimpleImageBanner> {

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The indicator changes without an animation; NoAnimExist is the only one there is. */
    public SimpleImageBanner setSelectAnimClass(Class<? extends NoAnimExist> selectAnimClass) {
        // The argument is ignored; returning this only keeps builder-style chains compiling.
        return this;
    }

    @Override
    public View onCreateItemView(int position) {
        // position indexes the list set through setSource, because the base adapter's count is
        // that list's size.
        BannerItem item = mDatas.get(position);
        FrameLayout page = new FrameLayout(getContext());

        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(image, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Glide loads the image asynchronously, so the page appears first and the picture fills in
        // once it has been fetched.
        Glide.with(getContext()).load(item.imgUrl).into(image);

        TextView title = new TextView(getContext());
        title.setText(item.title);
        title.setTextColor(Color.WHITE);
        // ARGB colour: black at alpha 0x88, a translucent band that keeps white text readable over
        // any image.
        title.setBackgroundColor(0x88000000);
        // 8 dp converted to pixels; on a screen of density 2.0 this is 16 px.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        page.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return page;
    }
}
