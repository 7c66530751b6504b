/*
 * Turns a JSON array into a list of AppointmentDO through Jackson and keeps it for getData. Parse
 * returns null, so callers read the list through getData and check getExecutionStatus, which
 * becomes true only when mapping succeeds. On a Jackson or IO failure the error is printed and
 * logged, and the list from before the call is kept.
 */
package in.telmebex.parsers;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import in.telmebex.json.dataobjects.v2.AppointmentDO;
import in.telmebex.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AppointmentParser extends BaseParser {

	private final boolean currentElement = false;
	List<AppointmentDO> vecAppointmentDO;
	private StringBuffer sBuffer;

	private boolean executionStatus;

	String TimeStamp = "";

	public AppointmentParser()
	{
		vecAppointmentDO = new ArrayList<AppointmentDO>();
	}
	@SuppressWarnings("unchecked")
	@Override
	public Object Parse(String jsonString) {

		LogUtils.errorLog("JAServiceLog", "entered the parser");


		try {
			ObjectMapper mapper = new ObjectMapper();
			// The collection type tells Jackson to map each array element to AppointmentDO rather
			// than to a generic map.
			vecAppointmentDO = mapper.readValue(jsonString,
					mapper.getTypeFactory().constructCollectionType(ArrayList.class, AppointmentDO.class));
			// A JSON null body maps to null; it is kept as an empty list, as before any parse.
			if (vecAppointmentDO == null)
				vecAppointmentDO = new ArrayList<AppointmentDO>();
			LogUtils.errorLog("JAServiceLog", "Converted to " + vecAppointmentDO.size() + " objects");
			executionStatus = true;
		} catch (JsonParseException e) {
			e.printStackTrace();
			LogUtils.errorLog("JAServiceLog", e.getMessage());
		} catch (JsonMappingException e) {
			e.printStackTrace();
			LogUtils.errorLog("JAServiceLog", e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			LogUtils.errorLog("JAServiceLog", e.getMessage());
		}


		// The parsed list is never returned here; it is read from getData.
		return null;
	}

	@Override
	public Object getData() {
		return vecAppointmentDO;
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
