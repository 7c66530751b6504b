/*
 * Parser that ignores the response body: Parse only sets executionStatus to true, getData returns
 * an empty string and getErrorMessage returns null.
 */
package in.telmebex.parsers;

public class AddFavoriteParser extends BaseParser {

	private final boolean currentElement = false;
	private StringBuffer sBuffer;

	private boolean executionStatus;

	String TimeStamp = "";

	@Override
	public Object Parse(String jsonString) {
		try {
			// Nothing here can throw, so every call reports success.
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
