/*
 * Passed to dataDownloadFailed; method lets one listener tell its failed calls apart.
 */
package in.telmebex.webaccess;

/**
 * The message of a failed call, tagged with its method.
 */
public class WebError {
	public String error;
	public WSMethods method;

	public WebError(String error, WSMethods method) {
		this.error = error;
		this.method = method;
	}
}
