/*
 * Parser that treats any response as success: Parse ignores its input and sets executionStatus to
 * true, and getData returns an empty string.
 */
package in.telmebex.parsers;

public class Rating_Push_Parser extends BaseParser {

	private final boolean currentElement = false;
	private StringBuffer sBuffer;

	/**
	 * Stays false until Parse is called.
	 */
	private boolean executionStatus;

	String TimeStamp = "";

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
