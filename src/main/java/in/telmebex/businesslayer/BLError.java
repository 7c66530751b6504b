/*
 * Pairs an error payload with the business-layer call that failed.
 */
package in.telmebex.businesslayer;

public class BLError {

	public Object error;
	public BLMethods method;

	public BLError(Object error, BLMethods method) {
		this.error = error;
		this.method = method;
	}
}
