// Stand-in for com.navdrawer.SimpleSideDrawer (the "SimpleSideDrawer" library), which no registry
// here serves. Written from its callers (BaseActivity, BaseActivity2, Base). Each behind layout is
// inflated into a panel laid over the activity's content (android.R.id.content): 280dp wide, on
// the left or right edge, hidden until toggled. A side that was never set toggles nothing.
package com.navdrawer;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SimpleSideDrawer {

	private static final int PANEL_WIDTH_DP = 280;

	private final Activity activity;
	private final FrameLayout content;
	private View leftBehind;
	private View rightBehind;

	public SimpleSideDrawer(Activity activity) {
		this.activity = activity;
		this.content = (FrameLayout) activity.findViewById(android.R.id.content);
	}

	public void setLeftBehindContentView(int layoutId) {
		if (leftBehind != null) {
			content.removeView(leftBehind);
		}
		leftBehind = addPanel(layoutId, Gravity.START);
	}

	public void setRightBehindContentView(int layoutId) {
		if (rightBehind != null) {
			content.removeView(rightBehind);
		}
		rightBehind = addPanel(layoutId, Gravity.END);
	}

	private View addPanel(int layoutId, int gravity) {
		View panel = LayoutInflater.from(activity).inflate(layoutId, content, false);
		int width = (int) (PANEL_WIDTH_DP * activity.getResources().getDisplayMetrics().density);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
				ViewGroup.LayoutParams.MATCH_PARENT, gravity);
		// Touches on an open panel must not reach the screen under it.
		panel.setClickable(true);
		panel.setVisibility(View.GONE);
		content.addView(panel, params);
		return panel;
	}

	public void toggleLeftDrawer() {
		toggle(leftBehind, rightBehind);
	}

	public void toggleRightDrawer() {
		toggle(rightBehind, leftBehind);
	}

	private void toggle(View side, View other) {
		if (side == null) {
			return;
		}
		if (side.getVisibility() == View.VISIBLE) {
			side.setVisibility(View.GONE);
		} else {
			if (other != null) {
				other.setVisibility(View.GONE);
			}
			side.setVisibility(View.VISIBLE);
			side.bringToFront();
		}
	}

	public boolean isClosed() {
		return !isLeftSideOpened() && !isRightSideOpened();
	}

	public boolean isLeftSideOpened() {
		return leftBehind != null && leftBehind.getVisibility() == View.VISIBLE;
	}

	public boolean isRightSideOpened() {
		return rightBehind != null && rightBehind.getVisibility() == View.VISIBLE;
	}

	/**
	 * Finds a view in the left behind layout, then in the right one; null if neither has it.
	 */
	public View findViewById(int id) {
		View found = null;
		if (leftBehind != null) {
			found = leftBehind.findViewById(id);
		}
		if (found == null && rightBehind != null) {
			found = rightBehind.findViewById(id);
		}
		return found;
	}
}
