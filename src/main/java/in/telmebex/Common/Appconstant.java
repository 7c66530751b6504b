/*
 * Holds app-wide static values, most of them mutable, including the shared-preferences file name
 * that DGPreferences opens on every call.
 */
package in.telmebex.Common;

import java.nio.charset.Charset;

public class Appconstant {
	public static int minValue = 9;
	public static int maxValue = 19;
	public static boolean FROM_LOCAL_DATA = false;
	public static boolean IS_CAT_NO_SHOW = false;
	public static String APP_PREFERENCE = "DG_PREFERENCE";
	public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
	public static int DEVICE_DENSITY=0;
	public static int PX =0;
}
