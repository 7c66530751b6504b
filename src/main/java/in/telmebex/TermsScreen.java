/*
 * Activity that keeps no state; its whole behaviour is inflating one layout in onCreate.
 */
package in.telmebex;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the usage terms and conditions. The text comes from the layout.
 */
public class TermsScreen extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires the superclass call, or the activity fails to start.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_screen);
	}
}
