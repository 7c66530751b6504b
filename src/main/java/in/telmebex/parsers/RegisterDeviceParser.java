/*
 * Parser that only reports success: Parse ignores its input and sets executionStatus to true, and
 * getData returns an empty string rather than the RegisterDevice made in the constructor.
 */
package in.telmebex.parsers;

import in.telmebex.json.dataobjects.RegisterDevice;

public class RegisterDeviceParser extends BaseParser {

	private final boolean currentElement = false;
	private StringBuffer sBuffer;
	RegisterDevice registerDevice;

	private boolean executionStatus;

	String TimeStamp = "";

	public RegisterDeviceParser()
	{
		registerDevice = new RegisterDevice();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object Parse(String jsonString) {
		try {
			executionStatus = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Object getData() {
		return "";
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
