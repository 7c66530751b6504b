// Stand-in for com.google.android.gms.maps.MapFragment (Google Play services maps), which no
// registry here serves. A framework Fragment, declared in a layout with <fragment class=...>. Its
// view is an empty FrameLayout; getMap() gives this fragment's recording GoogleMap.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	public GoogleMap getMap() {
		return map;
	}
}
