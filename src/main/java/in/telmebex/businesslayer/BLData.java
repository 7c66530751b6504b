/*
 * Pairs a result payload with the business-layer call it answers.
 */
package in.telmebex.businesslayer;

public class BLData {

	public Object data;
	public BLMethods method;
	
	public BLData(Object data, BLMethods method){
		this.data = data;
		this.method = method;
	}
	
}
