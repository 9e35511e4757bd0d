/*
 * Gives ViewPager pages a carousel look by scaling, shifting and raising each page by its distance
 * from the pager's centre. The pager is taken from the first page's parent and cached, so one
 * transformer serves one pager.
 */
package in.nic.eci.cs.customui;

import android.content.Context;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

public class CarouselEffectTransformer implements ViewPager.PageTransformer {

    private int maxTranslateOffsetX;
    private ViewPager viewPager;

    public CarouselEffectTransformer(Context context) {

        // Converts 180 dp to whole pixels once, rounding to nearest; at density 2.0 this gives 360
        // px.
        maxTranslateOffsetX = dp2px(context, 180);
    }

    @Override
    public void transformPage(View view, float position) {

        if (viewPager == null) {

            viewPager = (ViewPager) view.getParent();
        }

        float leftInScreen = view.getLeft() - viewPager.getScrollX();
        float centerXInViewPager = leftInScreen + view.getMeasuredWidth() / 2;
        float offsetX = centerXInViewPager - viewPager.getMeasuredWidth() / 2;
        // With a 1000 px pager and a page centred 500 px right of centre, offsetRate is 0.28 * 500
        // / 1000 = 0.14, so scale is 0.86 * 1.25 = 1.075 and the page shifts left by 0.14 *
        // maxTranslateOffsetX.
        float offsetRate = 0.28f * offsetX / viewPager.getMeasuredWidth();
        float scaleFactor = 1 - Math.abs(offsetRate);
        // Scale and shift apply only while the factor is positive, but elevation is set anyway so
        // pages nearer the centre draw above farther ones.
        if (scaleFactor > 0) {
            view.setScaleX(scaleFactor * 1.25f);
            view.setScaleY(scaleFactor * 1.25f);
            view.setTranslationX(-maxTranslateOffsetX * offsetRate);
        }
        ViewCompat.setElevation(view, scaleFactor);
    }

    private int dp2px(Context context, float dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * density + 0.5f);
    }
}
