/*
 * Maps a JSON object to a single AppointmentSchedule with Jackson and holds it for getData. The
 * constructor seeds a default instance, so getData has an object before Parse runs. Parse itself
 * returns null on every path, and the outcome is reported through getExecutionStatus.
 */
package in.telmebex.parsers;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import in.telmebex.json.dataobjects.v2.AppointmentSchedule;
import in.telmebex.utils.LogUtils;

import java.io.IOException;

public class AppointmentScheduleParser extends BaseParser {

	private final boolean currentElement = false;
	AppointmentSchedule objAppointmentSchedule;
	private StringBuffer sBuffer;

	private boolean executionStatus;

	String TimeStamp = "";

	public AppointmentScheduleParser()
	{
		objAppointmentSchedule = new AppointmentSchedule();
	}

	@Override
	public Object Parse(String jsonString) {

		LogUtils.errorLog("JAServiceLog", "entered the parser");
		try {
			ObjectMapper mapper = new ObjectMapper();
			// If readValue throws, objAppointmentSchedule keeps the constructor's instance and
			// executionStatus is not set to true.
			objAppointmentSchedule = mapper.readValue(jsonString,AppointmentSchedule.class);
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
		// Callers must read the schedule from getData, not from this return value.
		return null;
	}

	@Override
	public Object getData() {
		return objAppointmentSchedule;
	}

	@Override
	public String getErrorMessage() {
		return null;
	}

	@Override
	public boolean getExecutionStatus() {
		// Stays false until a readValue call succeeds; a later failed Parse does not reset it to
		// false.
		return executionStatus;
	}
}
