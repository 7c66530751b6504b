/*
 * Holds one day's schedule: the day number, two flags and an opening and closing time split into
 * hour and minute fields, written in the declared order. Every member is a primitive, so NON_NULL
 * never removes any of them and all seven keys are always written, with 0 or false for anything
 * never set. Unknown keys go to additionalProperties.
 */
package in.telmebex.json.dataobjects.v2;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * One day of a merchant's week. dayOfWeek follows Calendar.DAY_OF_WEEK (1 = Sunday ... 7 = Saturday).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
	"dayOfWeek",
	"workingDay",
	"appointment",
	"startHour",
	"startMins",
	"endHour",
	"endMins"
})
public class WeeklySchedule extends BaseDO {

	// No range check: a value outside the documented numbering is stored and written unchanged,
	// and 0 is what a fresh object carries.
	@JsonProperty("dayOfWeek")
	private int dayOfWeek;
	// workingDay and appointment are separate flags; this class does not tie one to the other.
	@JsonProperty("workingDay")
	private boolean workingDay;
	@JsonProperty("appointment")
	private boolean appointment;
	// Times are split rather than encoded: 9:30 to 18:00 is startHour 9, startMins 30, endHour 18,
	// endMins 0; nothing checks that the end follows the start or that minutes stay below 60.
	@JsonProperty("startHour")
	private int startHour;
	@JsonProperty("startMins")
	private int startMins;
	@JsonProperty("endHour")
	private int endHour;
	@JsonProperty("endMins")
	private int endMins;

	@JsonIgnore
	private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("dayOfWeek")
	public int getDayOfWeek() {
		return dayOfWeek;
	}

	@JsonProperty("dayOfWeek")
	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	@JsonProperty("workingDay")
	public boolean getWorkingDay() {
		return workingDay;
	}

	@JsonProperty("workingDay")
	public void setWorkingDay(boolean workingDay) {
		this.workingDay = workingDay;
	}

	@JsonProperty("appointment")
	public boolean getAppointment() {
		return appointment;
	}

	@JsonProperty("appointment")
	public void setAppointment(boolean appointment) {
		this.appointment = appointment;
	}

	@JsonProperty("startHour")
	public int getStartHour() {
		return startHour;
	}

	@JsonProperty("startHour")
	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}

	@JsonProperty("startMins")
	public int getStartMins() {
		return startMins;
	}

	@JsonProperty("startMins")
	public void setStartMins(int startMins) {
		this.startMins = startMins;
	}

	@JsonProperty("endHour")
	public int getEndHour() {
		return endHour;
	}

	@JsonProperty("endHour")
	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}

	@JsonProperty("endMins")
	public int getEndMins() {
		return endMins;
	}

	@JsonProperty("endMins")
	public void setEndMins(int endMins) {
		this.endMins = endMins;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
