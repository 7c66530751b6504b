/*
 * Callback pair: one overload takes a parsed response, the other an error.
 */
package in.telmebex.webaccess;

public interface HttpListener {
	void onResponseReceived(WebResponse response);

	void onResponseReceived(WebError error);
}
