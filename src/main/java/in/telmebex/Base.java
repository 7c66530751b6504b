/*
 * Shows a map fragment in a content container, with a right-side sliding drawer, and lets header
 * icons switch the content between map and list views or open the drawer. onCreate builds the
 * drawer, wires the header icons and places the map fragment. Clicks then go through onClick.
 */
package in.telmebex;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.navdrawer.SimpleSideDrawer;

import in.telmebex.fragment.ListDataFragment;
import in.telmebex.fragment.MapViewFragment;

public class Base extends FragmentActivity implements View.OnClickListener {

	/**
	 * ivSort is bound to the R.id.ivNotification view, which is why onClick matches that id for
	 * the sort action.
	 */
	private ImageView ivList, ivSort;
	private TextView tvTitle;
	/**
	 * Tracks which fragment is currently in the container; it starts false because onCreate places
	 * the map fragment.
	 */
	private Boolean isListVisible = false;
	private SimpleSideDrawer slide_Drawer;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initializeMainControl runs findViewById, or the lookups
		// find nothing.
		setContentView(R.layout.activity_main);

		setdrawbleToView();
		initializeMainControl();

		MapViewFragment mvF = MapViewFragment.newInstance();

		setFragmentToLayout(mvF);

	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setFragmentToLayout(Fragment fr) {

		FragmentManager fragmentManager = getSupportFragmentManager();
		// replace removes whatever fragment is in R.id.fragment_place. The transaction is not
		// added to the back stack, so Back does not undo a map/list switch.
		fragmentManager.beginTransaction().replace(R.id.fragment_place, fr)
				.commit();
	}

	private void initializeMainControl() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);

		ivList = (ImageView) findViewById(R.id.ivList);
		ivSort = (ImageView) findViewById(R.id.ivNotification);

		ivSort.setOnClickListener(this);
		ivList.setOnClickListener(this);
	}

	private void setdrawbleToView() {
		slide_Drawer = new SimpleSideDrawer(this);
		setrightDrawable();
	}

	private void setrightDrawable() {
		slide_Drawer.setRightBehindContentView(R.layout.right_menu);
		initializeRightDrawableControls();
	}

	private void setLeftDrawable() {
		slide_Drawer.setLeftBehindContentView(R.layout.left_menu);
		initializeLeftDrawableControls();
	}

	private void initializeLeftDrawableControls() {

	}

	private void initializeRightDrawableControls() {

	}

	@Override
	public void onClick(View view) {

		// Clicks from any other view fall through the switch and are ignored.
		switch (view.getId()) {
		case R.id.ivNotification:
			onClickivSort();
			break;
		case R.id.ivList:
			onClickivList();
			break;
		}
	}

	private void onClickivList() {
		// Each toggle creates a new fragment instance rather than reusing the previous one, then
		// flips the flag; for example, false shows the list and sets true.
		Fragment fr = null;
		if (!isListVisible) {
			fr = ListDataFragment.newInstance();
			isListVisible = true;
		} else {
			fr = MapViewFragment.newInstance();
			isListVisible = false;
		}
		setFragmentToLayout(fr);
	}

	private void onClickivSort() {
		// Opens the right drawer if it is closed and closes it if it is open.
		slide_Drawer.toggleRightDrawer();
	}
}
