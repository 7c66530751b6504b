/*
 * Fragment whose view is a single TextView built in code, with no layout file and no arguments.
 */
package in.telmebex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The list page hosted by Base. It only says "List".
 */
public class ListDataFragment extends Fragment {

	public static ListDataFragment newInstance() {
		return new ListDataFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new view is built on each call and returned unattached; the fragment manager adds it
		// to container.
		TextView tvList = new TextView(inflater.getContext());
		tvList.setText("List");
		return tvList;
	}
}
