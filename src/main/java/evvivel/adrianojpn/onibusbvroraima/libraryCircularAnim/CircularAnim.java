package evvivel.adrianojpn.onibusbvroraima.libraryCircularAnim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A circular reveal that grows from a view until it covers the whole window, in a colour or an
 * image, and then runs the caller's listener, which usually starts the next screen.
 */
public class CircularAnim {

    private static final long DURATION = 400;
    /** How long the cover stays after the listener, while the next screen comes up. */
    private static final long COVER_DELAY = 1000;

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    public static FullActivityBuilder fullActivity(Activity activity, View triggerView) {
        return new FullActivityBuilder(activity, triggerView);
    }

    public static class FullActivityBuilder {

        private Activity mActivity;
        private View mTriggerView;
        private int mColorOrImageRes = android.R.color.white;

        FullActivityBuilder(Activity activity, View triggerView) {
            mActivity = activity;
            mTriggerView = triggerView;
        }

        /** A colour or drawable resource for the cover; white when none is given. */
        public FullActivityBuilder colorOrImageRes(int colorOrImageRes) {
            mColorOrImageRes = colorOrImageRes;
            return this;
        }

        public void go(final OnAnimationEndListener listener) {
            final ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();
            final ImageView cover = new ImageView(mActivity);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cover.setImageResource(mColorOrImageRes);
            decorView.addView(cover, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            int[] trigger = new int[2];
            mTriggerView.getLocationInWindow(trigger);
            int centerX = trigger[0] + mTriggerView.getWidth() / 2;
            int centerY = trigger[1] + mTriggerView.getHeight() / 2;
            float finalRadius = (float) Math.hypot(Math.max(centerX, decorView.getWidth() - centerX),
                    Math.max(centerY, decorView.getHeight() - centerY));

            Animator reveal = ViewAnimationUtils.createCircularReveal(cover, centerX, centerY, 0, finalRadius);
            reveal.setDuration(DURATION);
            reveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd();
                    decorView.postDelayed(() -> decorView.removeView(cover), COVER_DELAY);
                }
            });
            reveal.start();
        }
    }
}
