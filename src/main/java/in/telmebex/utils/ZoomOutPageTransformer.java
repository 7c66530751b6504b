/*
 * Animates ViewPager swipes from each page's position, 0 when centred and ±1 one page away: scale
 * falls linearly from 1 to MIN_SCALE, alpha maps that scale range onto MIN_ALPHA to 1, and pages
 * beyond ±1 are hidden.
 */
package in.telmebex.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages beside the current one shrink and fade as they move away from the centre; the current
 * page is full size and opaque.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(View page, float position) {
		if (position < -1 || position > 1) {
			// Off screen on either side.
			page.setAlpha(0f);
			return;
		}
		float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
		// Shrinking moves the page edges inwards; shift it back so the pages stay side by side.
		float vertMargin = page.getHeight() * (1 - scale) / 2;
		float horzMargin = page.getWidth() * (1 - scale) / 2;
		if (position < 0) {
			page.setTranslationX(horzMargin - vertMargin / 2);
		} else {
			page.setTranslationX(-horzMargin + vertMargin / 2);
		}
		page.setScaleX(scale);
		page.setScaleY(scale);
		// Example: position 0.1 gives scale 0.9 and alpha 0.5 + 0.05/0.15 × 0.5 ≈ 0.67; from 0.15
		// outward both stay at their minimums.
		page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
	}
}
