/*
 * Callback pair through which BaseBL reports results and failures on the UI thread.
 */
package in.telmebex.businesslayer;

public interface DataListener {

	public void dataRetreived(BLData data);
	public void dataRetreivalFailed(BLError error);
	
}
