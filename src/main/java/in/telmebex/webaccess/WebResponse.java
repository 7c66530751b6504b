/*
 * Passed to dataDownloaded; data is a plain Object, so its type depends on the call that method
 * names.
 */
package in.telmebex.webaccess;

/**
 * The parsed data of a successful call, tagged with its method.
 */
public class WebResponse {
	public Object data;
	public WSMethods method;

	public WebResponse(Object data, WSMethods method) {
		this.data = data;
		this.method = method;
	}
}
