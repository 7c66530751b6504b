/*
 * ProgressDialog subclass that passes the context and theme resource straight to its superclass
 * and adds no behaviour.
 */
package in.telmebex.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's loading dialog.
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
	}
}
