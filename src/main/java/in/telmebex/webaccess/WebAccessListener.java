/*
 * Callback for web calls: success arrives as a WebResponse, failure as a WebError.
 */
package in.telmebex.webaccess;

/**
 * Receives the outcome of a web call, on the worker thread that made it.
 */
public interface WebAccessListener {
	void dataDownloaded(WebResponse data);

	void dataDownloadFailed(WebError error);
}
