/*
 * Fragment whose view is one TextView created in code; it holds no map object and no state.
 */
package in.telmebex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The map page hosted by Base. Base never gets a map of its own here, so the page only says "Map".
 */
public class MapViewFragment extends Fragment {

	/**
	 * Takes no arguments, so this fragment is the same as one Android rebuilds through the default
	 * constructor.
	 */
	public static MapViewFragment newInstance() {
		return new MapViewFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView tvMap = new TextView(inflater.getContext());
		tvMap.setText("Map");
		return tvMap;
	}
}
