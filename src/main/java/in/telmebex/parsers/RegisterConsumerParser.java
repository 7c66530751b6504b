/*
 * Maps a JSON object to one Registerd instance with Jackson and exposes it through getData, which
 * is null until a parse succeeds. Any exception is caught, printed and logged; executionStatus is
 * then left as it was. Parse returns null either way.
 */
package in.telmebex.parsers;

import com.fasterxml.jackson.databind.ObjectMapper;

import in.telmebex.json.dataobjects.v2.Registerd;
import in.telmebex.utils.LogUtils;

public class RegisterConsumerParser extends BaseParser {

	private final boolean currentElement = false;
	private StringBuffer sBuffer;
	Registerd registerConsumer;

	private boolean executionStatus;

	String TimeStamp = "";

	@Override
	public Object Parse(String jsonString) {

		LogUtils.errorLog("JAServiceLog", "entered the parser");
		try {
			ObjectMapper mapper = new ObjectMapper();
			registerConsumer = mapper.readValue(jsonString,Registerd.class);
			executionStatus = true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.errorLog("JAServiceLog", e.getMessage());
		}
		return null;
	}

	@Override
	public Object getData() {
		return registerConsumer;
	}

	@Override
	public String getErrorMessage() {
		return null;
	}

	@Override
	public boolean getExecutionStatus() {
		return executionStatus;
	}
}
