/*
 * Maps a JSON object to one LookbookSettingDO with Jackson and holds it for getData, which stays
 * null until a parse succeeds. Any exception is caught, printed and logged, leaving
 * executionStatus unchanged. Parse returns null on every path.
 */
package in.telmebex.parsers;

import com.fasterxml.jackson.databind.ObjectMapper;

import in.telmebex.json.dataobjects.v2.LookbookSettingDO;
import in.telmebex.utils.LogUtils;

public class LookBookSettingParser extends BaseParser {

	private final boolean currentElement = false;
	private StringBuffer sBuffer;
	/**
	 * Replaced only when readValue returns; a failed parse keeps the last value.
	 */
	LookbookSettingDO objLookbookSettingDO;

	private boolean executionStatus;

	String TimeStamp = "";

	@Override
	public Object Parse(String jsonString) {

		LogUtils.errorLog("JAServiceLog", "entered the parser");
		try {
			ObjectMapper mapper = new ObjectMapper();
			objLookbookSettingDO = mapper.readValue(jsonString,LookbookSettingDO.class);
			executionStatus = true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.errorLog("JAServiceLog", e.getMessage());
		}
		return null;
	}

	@Override
	public Object getData() {
		return objLookbookSettingDO;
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
