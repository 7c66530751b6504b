/*
 * Subclass of Universal Image Loader's BaseImageDownloader that only passes the context on, so
 * fetching works as in the base class.
 */
package in.telmebex.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * Fetches the images that the back end serves.
 */
public class TelmeBexImageDownloader extends BaseImageDownloader {

	public TelmeBexImageDownloader(Context context) {
		super(context);
	}
}
