/*
 * Provides static helpers that turn hours, minutes and months into display strings, and that pick
 * the earliest bookable appointment time from an AppointmentSchedule's weekly entries and its
 * booking lead time. Both date-time dialogs start from getValidAppointmentdate, which recurses
 * through getvalidDate to skip days that are not open. They then call setTimePicker, which uses
 * getValidAppointmentTime to set the time picker's starting hour and bounds. The static prevDate
 * is shared by both dialogs' date listeners so a holiday is skipped in the direction the user
 * scrolled. Instance methods use the constructor's Context to read device calendar events into the
 * shared static eventDo list.
 */
package in.telmebex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import in.telmebex.R;
import in.telmebex.json.dataobjects.v2.AppointmentSchedule;
import in.telmebex.json.dataobjects.v2.WeeklySchedule;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CalendarUtills {


	/**
	 * Shared zero-padded 24-hour pattern; equal-width strings let campareStrings order times
	 * character by character, e.g. "09:30" sorts before "10:00".
	 */
	final static SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
	/**
	 * Produces the text written to the time view, e.g. 14:05 becomes "02:05:PM" in an English
	 * locale.
	 */
	final static SimpleDateFormat timeparserformatter = new SimpleDateFormat("hh:mm:a");
	Context mContext;
	static int year;
	static int month;
	static int day;
	/**
	 * Last date the date listeners saw; comparing a newly picked date against it tells whether the
	 * user scrolled forward or backward. It is seeded when a dialog opens and replaced on every
	 * change.
	 */
	static Calendar prevDate = Calendar.getInstance();
	/**
	 * One list shared by readCalendarEvent and CancelEvent; each call clears and refills it and
	 * returns this same object, so a list returned earlier shows the newer contents.
	 */
	public static ArrayList<eventDO> eventDo = new ArrayList<CalendarUtills.eventDO>();
	/**
	 * Index 0 is empty so Calendar.DAY_OF_WEEK values 1 (Sunday) to 7 (Saturday) index the names
	 * directly.
	 */
	public static String[] DAYS = { "", "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" };

	public CalendarUtills(Context context) {
		mContext = context;

	}

	/**
	 * Pads values below 10 with a leading zero: 7 gives "07", 12 gives "12".
	 */
	public static String getTwoDigitValue(int arValue) {
		String value = "";

		if (arValue < 10) {

			value = "0" + arValue;
		} else {
			value = "" + arValue;
		}

		return value;
	}

	/**
	 * Only hours above 12 are reduced, so 13 gives "01", 12 stays "12" and 0 stays "00".
	 */
	public static String get12HourFrom24Format(int arHour) {
		String value = "";

		if (arHour <= 12) {
			value = getTwoDigitValue(arHour);
		} else {
			arHour = arHour - 12;
			value = getTwoDigitValue(arHour);
		}

		return value;
	}

	/**
	 * Falls back to 1 when parsing fails, including null input, because the exception is
	 * swallowed.
	 */
	public static int getIntFromString(String strHour) {
		int value = 1;
		try {
			value = Integer.parseInt(strHour);
		} catch (Exception ex) {
		}

		return value;
	}

	/**
	 * Hours 0 to 11 are AM; 12 and above are PM.
	 */
	public static String getAMorPM(int arHour) {
		String value = "";

		if (arHour < 12) {
			value = "AM";
		} else {
			value = "PM";
		}

		return value;
	}

	/**
	 * Takes a 1-based month, so callers pass Calendar.MONTH + 1; 0, 13 or any other value outside
	 * 1–12 falls to "DEC".
	 */
	public static String getMonthString(int arMonth) {
		String value = "DEC";

		switch (arMonth) {
		case 1:
			value = "JAN";
			break;
		case 2:
			value = "FEB";
			break;
		case 3:
			value = "MAR";
			break;
		case 4:
			value = "APR";
			break;
		case 5:
			value = "MAY";
			break;
		case 6:
			value = "JUN";
			break;
		case 7:
			value = "JUL";
			break;
		case 8:
			value = "AUG";
			break;
		case 9:
			value = "SEP";
			break;
		case 10:
			value = "OCT";
			break;
		case 11:
			value = "NOV";
			break;
		case 12:
			value = "DEC";
			break;

		default:
			value = "DEC";
		}

		return value;
	}

	/**
	 * Case-insensitive inverse of getMonthString; any unrecognised text maps to 12.
	 */
	public static int getMonthIntFromString(String strMonth) {
		int value = 12;

		if (strMonth.equalsIgnoreCase("JAN")) {
			value = 1;
		} else if (strMonth.equalsIgnoreCase("FEB")) {
			value = 2;
		} else if (strMonth.equalsIgnoreCase("MAR")) {
			value = 3;
		} else if (strMonth.equalsIgnoreCase("APR")) {
			value = 4;
		} else if (strMonth.equalsIgnoreCase("MAY")) {
			value = 5;
		} else if (strMonth.equalsIgnoreCase("JUN")) {
			value = 6;
		} else if (strMonth.equalsIgnoreCase("JUL")) {
			value = 7;
		} else if (strMonth.equalsIgnoreCase("AUG")) {
			value = 8;
		} else if (strMonth.equalsIgnoreCase("SEP")) {
			value = 9;
		} else if (strMonth.equalsIgnoreCase("OCT")) {
			value = 10;
		} else if (strMonth.equalsIgnoreCase("NOV")) {
			value = 11;
		} else {
			value = 12;
		}

		return value;
	}

	/**
	 * Converts a 24 hour time ("HH:mm") into 12 hour format ("hh:mm a").
	 * Returns the input unchanged if it cannot be parsed.
	 * 
	 * @param _24HourTime time in 24 hour format
	 */
	public static String getTimeIn12(String _24HourTime) {

		// Fresh formatters are built on each call. For example, "14:30" becomes "02:30 PM".
		try {
			SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
			SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
			Date _24HourDt = _24HourSDF.parse(_24HourTime);
			_24HourTime = _12HourSDF.format(_24HourDt);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return _24HourTime;
	}

	/**
	 * A null or empty pattern falls back to "dd-MM-yyyy HH:mm", the same pattern
	 * campareDateStrings and getDate use, so their strings line up.
	 */
	public static String getCurrentDateWithFormat(String Format) {
		DateFormat dateFormat;
		if (Format == null || Format.equalsIgnoreCase("")) {
			dateFormat = new 	SimpleDateFormat("dd-MM-yyyy HH:mm");
		} else {
			dateFormat = new 	SimpleDateFormat(Format);
		}

		Calendar cal = Calendar.getInstance();
		return dateFormat.format(cal.getTime());
	}

	/**
	 * Returns true only when the current time is strictly before the appointment; equal times give
	 * false. If either string fails to parse, the initial true is returned.
	 */
	public static boolean campareDateStrings(String appointmentDate, String CurrentDate) {
		boolean isSame = true;

		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");

		try {
			Date dCurrent = sdf.parse(CurrentDate);
			Date dAppointment = sdf.parse(appointmentDate);

			if (dCurrent.before(dAppointment)) {
				isSame = true;
			} else {
				isSame = false;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return isSame;
	}

	/**
	 * This method compares two strings. If CurrentTime is less than
	 * minimumTime it will return greater than 0. If CurrentTime is greater than
	 * minimumTime it will return less than 0. If CurrentTime is equal to
	 * minimumTime it will return 0.
	 * 
	 * 
	 * @param minimumTime TimeToCompare
	 * @param CurrentTime present Time
	 * @return integer value
	 */
	public static int campareStrings(String minimumTime, String CurrentTime) {
		int value = 0;
		try {

			// The lexical comparison matches time order only for equal-width "HH:mm" strings. For
			// example, ("09:00", "10:30") gives a negative value. Any exception, such as a null
			// minimumTime, leaves 0, so the times are treated as equal.
			value = minimumTime.compareToIgnoreCase(CurrentTime);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return value;
	}

	/**
	 * Returns true when an entry for the day is not both a working day and an appointment day. A
	 * day with no entry, or a null schedule list caught as an exception, yields false, so it is
	 * treated as open.
	 */
	public static boolean checkHoliday(AppointmentSchedule objAppointmentSchedule, int arDayOfWeek) {
		try {
			List<WeeklySchedule> vecArrayList = objAppointmentSchedule.getWeeklySchedule();

			for (WeeklySchedule ws : vecArrayList) {
				if (ws.getDayOfWeek() == arDayOfWeek) {
					if (!(ws.getWorkingDay() && ws.getAppointment())) {
						return true;
					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return false;
	}




	/**
	 * Computes the first bookable hour on selectedDate. The returned Calendar starts as "now", so
	 * its date stays today; only its hour and minute are read by setTimePicker. Calendar's lenient
	 * setting lets hours past 23 roll into the next day.
	 */
	public static Calendar getValidAppointmentTime(WeeklySchedule DayObject, Calendar selectedDate, int LeadTime, Calendar Validdate,boolean isTodayHoliday) {


		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		String MinimumTime = getTwoDigitValue(DayObject.getStartHour()) + ":" + getTwoDigitValue(DayObject.getStartMins());

		try {
			

			// Builds year-month-day keys without padding; month adds 1 because Calendar.MONTH is
			// zero-based. Two keys match only for the same calendar day.
			String SelectDate = selectedDate.get(Calendar.YEAR) + "-" + (selectedDate.get(Calendar.MONTH) + 1) + "-" + selectedDate.get(Calendar.DAY_OF_MONTH);
			
			String currentDate = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
			String validDate = Validdate.get(Calendar.YEAR) + "-" + (Validdate.get(Calendar.MONTH) + 1) + "-" + Validdate.get(Calendar.DAY_OF_MONTH);


			if(SelectDate.equalsIgnoreCase(currentDate))
			{

				// Before opening, the slot is opening hour plus lead at minute 0. For example,
				// start 9, lead 2 and now 7 give 11:00.
				if(hour < DayObject.getStartHour())
				{
					int value=(DayObject.getStartHour()+LeadTime)-hour;
					c.set(Calendar.HOUR_OF_DAY, DayObject.getStartHour() + LeadTime); 
					c.set(Calendar.MINUTE, 0);
				}else{

					// After opening, the lead is added to the current hour and the current minutes
					// are kept. For example, 14:20 with lead 2 gives 16:20.
					c.set(Calendar.HOUR_OF_DAY, hour+LeadTime);
				}
			}else{

				Calendar calendarToCompare = Calendar.getInstance();			
				Calendar scheduleDate = selectedDate;					


				// The branches below decide how much lead time carries over from today onto the
				// selected day. It carries over when the day is the first valid date or is one day
				// ahead, and today is not a holiday.
				if(SelectDate.equalsIgnoreCase(validDate)){

					if(isTodayHoliday == false && getDayDifference(scheduleDate)==1){
						int currentHour=c.get(Calendar.HOUR_OF_DAY);
						int endHour=DayObject.getEndHour();
						// leadHourFinal is lead minus today's remaining hours up to the day's end
						// hour, clamped to between 0 and lead. With lead 4 and end 18: now 16
						// gives 2, so the slot is start+2; now 10 gives -4, clamped to 0; now 23
						// gives 9, clamped to 4.
						int diffhour=(endHour-currentHour);
						int leadHour=LeadTime;

						int diffhour1=leadHour-diffhour;
						int leadHourFinal = 0;

						if(diffhour1 < 0)
						{
							leadHourFinal = 0;
						}
						else if(diffhour1 > leadHour)
						{
							leadHourFinal = leadHour;
						}else{
							leadHourFinal = diffhour1;
						}
						c.set(Calendar.HOUR_OF_DAY, DayObject.getStartHour() + leadHourFinal);

					}else if (isTodayHoliday == false && getDayDifference(Validdate) >= 1)
					{
						int currentHour=c.get(Calendar.HOUR_OF_DAY);
						int endHour=DayObject.getEndHour();
						int diffhour=(endHour-currentHour);
						int leadHour=LeadTime;

						int diffhour1=leadHour-diffhour;
						int leadHourFinal = 0;

						if(diffhour1 < 0)
						{
							leadHourFinal = 0;
						}
						else if(diffhour1 > leadHour)
						{
							leadHourFinal = leadHour;
						}else{
							leadHourFinal = diffhour1;
						}
						c.set(Calendar.HOUR_OF_DAY, DayObject.getStartHour() + leadHourFinal);
					}
					else{
						
						
						// Covers the first valid date when today is a holiday or the
						// day-difference checks fail: the full lead time is applied.
						c.set(Calendar.HOUR_OF_DAY, DayObject.getStartHour() + LeadTime);
					}
				}else if(getDayDifference(scheduleDate)==1){

					int currentHour=c.get(Calendar.HOUR_OF_DAY);
					int endHour=DayObject.getEndHour();
					int diffhour=(endHour-currentHour);
					int leadHour=LeadTime;

					int diffhour1=leadHour-diffhour;
					int leadHourFinal = 0;

					if(diffhour1 < 0)
					{
						leadHourFinal = 0;
					}
					else if(diffhour1 > leadHour)
					{
						leadHourFinal = leadHour;
					}
					else{
						leadHourFinal = diffhour1;
					}

					c.set(Calendar.HOUR_OF_DAY, DayObject.getStartHour() + leadHourFinal);
				}else{

					// Later days, not the first valid date, open at the schedule's start hour.
					c.set(Calendar.HOUR_OF_DAY, DayObject.getStartHour());

				}

				// Zeroes the minutes on every non-today path, so those slots begin on the hour.
				c.set(Calendar.MINUTE, 0);
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}


		return c;
	}

	/**
	 * Steps a copy of "now" forward one day at a time until it is no longer before scheduleDate. A
	 * past date or now gives 0, any instant within the next 24 hours gives 1, and the loop runs
	 * once per day of distance.
	 */
	public static long getDayDifference(Calendar scheduleDate)
	{

		long daysBetween = 0;
		Calendar current = Calendar.getInstance();

		while (current.before(scheduleDate)) {
			current.add(Calendar.DAY_OF_MONTH, 1);
			daysBetween++;
		}

		return daysBetween;
	}


	public static Calendar getValidAppointmentdate(AppointmentSchedule objAppointmentSchedule, TextView DateView, TextView timeView)
	{
		// Starts the search from the current date and hour; the two TextViews are not read.
		Calendar c = Calendar.getInstance();
		try {
			c = getvalidDate(objAppointmentSchedule, c, c.get(Calendar.HOUR_OF_DAY));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return c;
	}

	/**
	 * Recursively finds the first open day and time at or after c. A holiday moves one day ahead
	 * and retries with hour 0, so that day opens at start plus lead. For an open day, the
	 * candidate hour is set, formatted as "HH:mm" and checked against the window from start plus
	 * lead to the end time. If it falls outside, the search moves on. Recursion ends only when a
	 * day passes both checks.
	 */
	public static Calendar getvalidDate(AppointmentSchedule objAppointmentSchedule, Calendar c, int hourOfDay)
	{

		try {

			if (checkHoliday(objAppointmentSchedule, c.get(Calendar.DAY_OF_WEEK))) {
				c.add(Calendar.DAY_OF_MONTH, 1);
				c = getvalidDate(objAppointmentSchedule, c, 0);
			}
			else {

				boolean isDayAddNeeded = true;
				// A day with no entry passes checkHoliday; ws is then null and the resulting
				// exception is caught below, returning c as it stands.
				WeeklySchedule ws = getdaySpecificData(objAppointmentSchedule, c.get(Calendar.DAY_OF_WEEK));

				if (hourOfDay <= ws.getStartHour()) {
					c.set(Calendar.HOUR_OF_DAY, ws.getStartHour() + objAppointmentSchedule.getLeadTimeBook());
					c.set(Calendar.MINUTE, ws.getStartMins());
				}
				else {
					c.set(Calendar.HOUR_OF_DAY, objAppointmentSchedule.getLeadTimeBook()+ hourOfDay);
					// When hour plus lead reaches 24 or more, the lenient Calendar has already
					// rolled c into the next day, so the extra day is not added again.
					if(objAppointmentSchedule.getLeadTimeBook()+ hourOfDay > 24){
						isDayAddNeeded = false;
					}else if(objAppointmentSchedule.getLeadTimeBook()+ hourOfDay == 24){
						isDayAddNeeded = false;
					}else{
						isDayAddNeeded = true;
					}

				}

				String setTime = "";
				setTime = timeFormatter.format(c.getTime());
				String MinimumTime = getTwoDigitValue(ws.getStartHour() + objAppointmentSchedule.getLeadTimeBook()) + ":" + getTwoDigitValue(ws.getStartMins());

				String MaximumTime = getTwoDigitValue(ws.getEndHour()) + ":" + getTwoDigitValue(ws.getEndMins());

				// For example, a window of 09:00–18:00 with lead 2 and a current hour of 17 sets
				// 19:xx. "19:xx" sorts after "18:00", so the search moves to the next day with
				// hour 0 and lands at 11:00.
				if (campareStrings(MinimumTime, setTime) > 0 || 
						campareStrings(MaximumTime, setTime) < 0) {
					if (isDayAddNeeded) {
						c.add(Calendar.DAY_OF_MONTH, 1);
					}
					c = getvalidDate(objAppointmentSchedule, c, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return c;
	}

	/**
	 * Returns the first entry for that day, or null when none matches.
	 */
	private static WeeklySchedule getdaySpecificData(AppointmentSchedule objAppointmentSchedule, int arDayOfWeek) {

		for (WeeklySchedule ws : objAppointmentSchedule.getWeeklySchedule()) {
			if (ws.getDayOfWeek() == arDayOfWeek) {
				return ws;
			}
		}

		return null;
	}

	/**
	 * Inserts a one-hour event starting at startDate (epoch milliseconds) into the calendar
	 * provider. Optionally it adds a reminder row and an attendee row, both keyed to the new
	 * event's id, which is returned.
	 */
	public static long pushAppointmentsToCalender(Activity curActivity, String title, String addInfo, String place, int status, long startDate, boolean needReminder, boolean needMailService) {

		/*
		 * *************** Event *********************
		 */
		long eventID = 0;
		String eventUriString = "content://com.android.calendar/events";
		ContentValues eventValues = new ContentValues();
		eventValues.put("calendar_id", 1);
		eventValues.put("title", title);
		eventValues.put("description", addInfo);
		eventValues.put("eventLocation", place);
		// 1000*60*60 is 3,600,000 ms; this fits in an int before widening to long.
		long endDate = startDate + 1000 * 60 * 60; // For next 1hr
		eventValues.put("dtstart", startDate);
		eventValues.put("dtend", endDate);
		eventValues.put("eventStatus", status);
		eventValues.put("eventTimezone", TimeZone.getDefault().getID());

		eventValues.put("hasAlarm", 1); // 0 for false, 1 for true

		Uri eventUri = curActivity.getApplicationContext().getContentResolver().insert(Uri.parse(eventUriString), eventValues);
		// The provider returns the new row's URI, whose last segment is the event id. The reminder
		// and attendee inserts need this id, so the event must be inserted first.
		eventID = Long.parseLong(eventUri.getLastPathSegment());
		/*
		 * ***************** Reminder **********************
		 */

		if (needReminder) {
			String reminderUriString = "content://com.android.calendar/reminders";

			ContentValues reminderValues = new ContentValues();

			reminderValues.put("event_id", eventID);
			// The reminder fires 5 minutes before dtstart.
			reminderValues.put("minutes", 5); // Minutes is a integer
			reminderValues.put("method", 1); // Alert Methods: Default(0), Alert(1),
			// Email(2), SMS(3)

			curActivity.getApplicationContext().getContentResolver().insert(Uri.parse(reminderUriString), reminderValues);

		}

		/*
		 * ****************** Mail *************************
		 */

		if (needMailService) {

			String attendeuesesUriString = "content://com.android.calendar/attendees";

			ContentValues attendeesValues = new ContentValues();

			attendeesValues.put("event_id", eventID);
			attendeesValues.put("attendeeName", "xxxxx"); // Attendees name
			attendeesValues.put("attendeeEmail", "yyyy@gmail.com");// Attendee E
			// mail id
			attendeesValues.put("attendeeRelationship", 0); // Relationship_Attendee(1), Relationship_None(0),
			// Organizer(2),
			// Performer(3), Speaker(4)
			attendeesValues.put("attendeeType", 0); // None(0), Required(1), Optional(2), Resource(3)
			attendeesValues.put("attendeeStatus", 0); // NOne(0), Accepted(1), Decline(2), Invited(3),
			// Tentative(4)

			curActivity.getApplicationContext().getContentResolver().insert(Uri.parse(attendeuesesUriString), attendeesValues);

		}

		return eventID;

	}

	@SuppressLint("SimpleDateFormat")
	public static void showNewDateTimePicker(Context context, final AppointmentSchedule objAppointmentSchedule, final TextView DateView, final TextView timeView, final Calendar ValidDate) {
		final SimpleDateFormat dateViewFormatter = new SimpleDateFormat("dd-MMM-yyyy");
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");

		Calendar minDate = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		// Set Valid date for Today's Date
		try {
			c = getValidAppointmentdate(objAppointmentSchedule, DateView, timeView);

			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);

			// Rebuilding the date from day, month name and year yields midnight of that day.
			minDate.setTime(formatter.parse(day + "-" + getMonthString(month + 1) + "-" + year));

		} catch (Exception e) {
			e.printStackTrace();
		}

		int choosenYear = c.get(Calendar.YEAR);
		int choosenMonth = c.get(Calendar.MONTH);
		int choosenDay = c.get(Calendar.DAY_OF_MONTH);

		// Now check if date has already been set then show that date.
		try {
			Date choosenDateFromUI = formatter.parse(DateView.getText().toString());
			c.setTime(choosenDateFromUI);

			choosenYear = c.get(Calendar.YEAR);
			choosenMonth = c.get(Calendar.MONTH);
			choosenDay = c.get(Calendar.DAY_OF_MONTH);

		} catch (Exception e) {
			e.printStackTrace();
		}

		Calendar dateToDisplay = Calendar.getInstance();
		dateToDisplay.set(choosenYear, choosenMonth, choosenDay);

		// Seeds the shared prevDate so the first scroll has a date to compare against.
		prevDate.set(choosenYear, choosenMonth, choosenDay);

		DatePickerDialog objDatePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar choosen = Calendar.getInstance();
				choosen.set(year, monthOfYear, dayOfMonth);
				DateView.setText(dateViewFormatter.format(choosen.getTime()));
			}
		}, choosenYear, choosenMonth, choosenDay) {

			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

				Calendar choosenDate = Calendar.getInstance();
				choosenDate.set(year, monthOfYear, dayOfMonth);

				// Skip holidays in the direction the user is scrolling
				if (checkHoliday(objAppointmentSchedule, choosenDate.get(Calendar.DAY_OF_WEEK))) {
					// A holiday is replaced by the day beyond it in the scroll direction. Each
					// callback moves one day, and an unchanged date is left as it is.
					if (choosenDate.compareTo(prevDate) > 0) {
						choosenDate.add(Calendar.DAY_OF_MONTH, 1);
						view.updateDate(choosenDate.get(Calendar.YEAR), choosenDate.get(Calendar.MONTH), choosenDate.get(Calendar.DAY_OF_MONTH));

					} else if (choosenDate.compareTo(prevDate) < 0) {
						choosenDate.add(Calendar.DAY_OF_MONTH, -1);
						view.updateDate(choosenDate.get(Calendar.YEAR), choosenDate.get(Calendar.MONTH), choosenDate.get(Calendar.DAY_OF_MONTH));

					}

				}

				// Stores the date actually shown, including any holiday shift, for the next
				// direction check.
				prevDate = choosenDate;
			}
		};
		objDatePickerDialog.show();

	}

	@SuppressLint("SimpleDateFormat")
	public static void showDateTimePicker(Context context, final AppointmentSchedule objAppointmentSchedule, final TextView DateView, final TextView timeView, final Calendar ValidDate) {

		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		// Get the layout inflater

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		final View customView = inflater.inflate(R.layout.datetimepicker_layout, null, false);

		dialogBuilder.setView(customView);

		final DatePicker datePicker = (DatePicker) customView.findViewById(R.id.dialog_date);
		final Custom_TimePicker timePicker = (Custom_TimePicker) customView.findViewById(R.id.dialog_timepicker);
		timePicker.setIs24HourView(true);

		final SimpleDateFormat dateViewFormatter = new SimpleDateFormat("dd-MMM-yyyy");
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");

		final Calendar minDate = Calendar.getInstance();
		Calendar c = Calendar.getInstance();

		// Set Valid date for Today's Date
		try {
			c = getValidAppointmentdate(objAppointmentSchedule, DateView, timeView);

			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);

			minDate.setTime(formatter.parse(day + "-" + getMonthString(month + 1) + "-" + year));

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The minimum is midnight of the valid day, so that day itself stays selectable.
		datePicker.setMinDate(minDate.getTimeInMillis());

		int choosenYear = c.get(Calendar.YEAR);
		int choosenMonth = c.get(Calendar.MONTH);
		int choosenDay = c.get(Calendar.DAY_OF_MONTH);

		// Now check if date has already been set then show that date.
		try {
			Date choosenDateFromUI = formatter.parse(DateView.getText().toString());
			c.setTime(choosenDateFromUI);

			choosenYear = c.get(Calendar.YEAR);
			choosenMonth = c.get(Calendar.MONTH);
			choosenDay = c.get(Calendar.DAY_OF_MONTH);

		} catch (Exception e) {
			e.printStackTrace();
		}

		Calendar dateToDisplay = Calendar.getInstance();
		dateToDisplay.set(choosenYear, choosenMonth, choosenDay);

		dialogBuilder.setPositiveButton("Select", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Calendar choosen = Calendar.getInstance();
				choosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				DateView.setText(dateViewFormatter.format(choosen.getTime()));

				// Rebuilds "HH:mm" from the picker and reparses it, so the view gets the "hh:mm:a"
				// form; for example, 14:45 is shown as "02:45:PM".
				final String selectedTime = getTwoDigitValue(timePicker.getCurrentHour()) + ":" + getTwoDigitValue(timePicker.getCurrentMinute());

				Date choosenDateFromUI;
				Calendar choosenDate = Calendar.getInstance();

				try {
					choosenDateFromUI = timeFormatter.parse(selectedTime);

					choosenDate.setTime(choosenDateFromUI);
					timeView.setText(timeparserformatter.format(choosenDate.getTime()));

				} catch (ParseException e) {
					e.printStackTrace();
				}

				dialog.dismiss();

			}
		});

		final AlertDialog dialog = dialogBuilder.create();

		prevDate.set(choosenYear, choosenMonth, choosenDay);

		datePicker.setCalendarViewShown(false);
		datePicker.setSpinnersShown(true);

		datePicker.init(choosenYear, choosenMonth, choosenDay, new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

				Calendar choosenDate = Calendar.getInstance();
				choosenDate.set(year, monthOfYear, dayOfMonth);

				// Holidays disable selection and move the picker past them
				if (checkHoliday(objAppointmentSchedule, choosenDate.get(Calendar.DAY_OF_WEEK))) {
					// Select is disabled while a holiday is shown, so it cannot be committed.
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
					if (choosenDate.compareTo(prevDate) > 0) {
						choosenDate.add(Calendar.DAY_OF_MONTH, 1);
						datePicker.updateDate(choosenDate.get(Calendar.YEAR), choosenDate.get(Calendar.MONTH), choosenDate.get(Calendar.DAY_OF_MONTH));
						datePicker.invalidate();
					} else if (choosenDate.compareTo(prevDate) < 0) {
						choosenDate.add(Calendar.DAY_OF_MONTH, -1);
						datePicker.updateDate(choosenDate.get(Calendar.YEAR), choosenDate.get(Calendar.MONTH), choosenDate.get(Calendar.DAY_OF_MONTH));
						datePicker.invalidate();
					}
				} else {
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
					// On an open day, the time picker is re-bounded for that day's schedule.
					setTimePicker(objAppointmentSchedule, timeView, choosenDate, choosenDate.get(Calendar.DAY_OF_WEEK), timePicker, ValidDate);

				}

				prevDate = choosenDate;
			}

		});
		dialog.show();

		// Runs after show() because the dialog's buttons exist only once it is shown. This applies
		// the same holiday and time rules to the initially displayed date.
		if (checkHoliday(objAppointmentSchedule, c.get(Calendar.DAY_OF_WEEK))) {

			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

		} else {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
			setTimePicker(objAppointmentSchedule, timeView, c, c.get(Calendar.DAY_OF_WEEK), timePicker, ValidDate);
		}

	}

	/**
	 * Looks up the day's schedule entry and computes its earliest start. It then sets the
	 * Custom_TimePicker's range from that start hour to the day's end hour and sets its initial
	 * hour and minute value. A day with no entry makes ws null and throws here, since nothing in
	 * this method catches it.
	 */
	public static void setTimePicker(final AppointmentSchedule objAppointmentSchedule, final TextView timeview, Calendar calSelecteddate, int DayfWeek, Custom_TimePicker timePicker, Calendar ValidDate) {
		final WeeklySchedule ws = getdaySpecificData(objAppointmentSchedule, DayfWeek);
		final String MinimumTime = getTwoDigitValue(ws.getStartHour() + objAppointmentSchedule.getLeadTimeBook()) + ":" + getTwoDigitValue(ws.getStartMins());
		final String MaximumTime = getTwoDigitValue(ws.getEndHour()) + ":" + getTwoDigitValue(ws.getEndMins());
		final SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
		final SimpleDateFormat timeparserformatter = new SimpleDateFormat("hh:mm:a");

		// Uses the real current day, not the selected one; getValidAppointmentTime uses it to
		// decide whether lead time carries over from today.
		boolean isTodayHoliday = checkHoliday(objAppointmentSchedule, Calendar.getInstance().get(Calendar.DAY_OF_WEEK));

		final Calendar choosenDate = getValidAppointmentTime(ws, calSelecteddate, objAppointmentSchedule.getLeadTimeBook(), ValidDate, isTodayHoliday);

		String setTime = timeFormatter.format(choosenDate.getTime());

		if (campareStrings(MinimumTime, setTime) > 0 || 
				campareStrings(MaximumTime, setTime) < 0) {
		}

		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
				try {

					String currentTime = getTwoDigitValue(hour) + ":" + getTwoDigitValue(minute);

					Date choosenDateFromUI;
					try {
						choosenDateFromUI = timeFormatter.parse(currentTime);
						// Each time change is parsed back into choosenDate, so its hour and minute
						// follow the picker.
						choosenDate.setTime(choosenDateFromUI);

					} catch (Exception e) {
						e.printStackTrace();
					}

					String setTime = currentTime;

					if (campareStrings(MinimumTime, setTime) > 0 || 
							campareStrings(MaximumTime, setTime) < 0) {
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		timePicker.setMinMaxTime(Integer.parseInt(getTwoDigitValue(choosenDate.get(Calendar.HOUR_OF_DAY))), Integer.parseInt(getTwoDigitValue(ws.getEndHour())));
		timePicker.setCurrentHour(choosenDate.get(Calendar.HOUR_OF_DAY));
		// The minute is passed divided by 15; for example, 40 gives 2.
		timePicker.setCurrentMinute(choosenDate.get(Calendar.MINUTE) / 15);

	}

	/**
	 * An inner, non-static class, so instances need an enclosing CalendarUtills; they are created
	 * only from the instance methods below. It holds a formatted start time and the event's
	 * location column.
	 */
	public class eventDO {

		public String eventStartDate = "";
		public String MerchantName = "";

	}

	/**
	 * Queries events titled "Appointment". Projection index 3 is dtstart (milliseconds), formatted
	 * through getDate, and index 5 is eventLocation. The loop runs cursor.getCount() times and
	 * refills the shared list.
	 */
	public ArrayList<eventDO> readCalendarEvent() {

		String selection = "(title = ?)";
		String[] selectionArgs = { "Appointment" };
		Cursor cursor = mContext.getContentResolver().query(Uri.parse("content://com.android.calendar/events"), new String[] { "calendar_id", "title", "description", "dtstart", "dtend", "eventLocation" }, selection, selectionArgs, null);
		cursor.moveToFirst();
		String[] CNames = new String[cursor.getCount()];
		CalendarUtills.eventDo.clear();
		for (int i = 0; i < CNames.length; i++) {
			eventDO objEventDO = new eventDO();

			objEventDO.eventStartDate = getDate(Long.parseLong(cursor.getString(3)));
			objEventDO.MerchantName = cursor.getString(5);

			CalendarUtills.eventDo.add(objEventDO);

			cursor.moveToNext();

		}
		cursor.close();
		return eventDo;
	}

	/**
	 * Uses the same projection and refill as readCalendarEvent but also matches eventLocation and
	 * dtstart. StartTime must therefore be the millisecond value as text.
	 */
	public ArrayList<eventDO> CancelEvent(String MerchantName, String StartTime) {

		String selection = "(title = ? AND eventLocation = ? AND dtstart = ?)";
		String[] selectionArgs = { "Appointment", MerchantName, StartTime };
		Cursor cursor = mContext.getContentResolver().query(Uri.parse("content://com.android.calendar/events"), new String[] { "calendar_id", "title", "description", "dtstart", "dtend", "eventLocation" }, selection, selectionArgs, null);
		cursor.moveToFirst();
		String[] CNames = new String[cursor.getCount()];
		CalendarUtills.eventDo.clear();
		for (int i = 0; i < CNames.length; i++) {
			eventDO objEventDO = new eventDO();

			objEventDO.eventStartDate = getDate(Long.parseLong(cursor.getString(3)));
			objEventDO.MerchantName = cursor.getString(5);

			CalendarUtills.eventDo.add(objEventDO);

			cursor.moveToNext();

		}
		cursor.close();
		return eventDo;
	}

	/**
	 * Formats in the device's default time zone with the pattern checkEventIsAlreadySet expects.
	 */
	public static String getDate(long milliSeconds) {
		// Create a DateFormatter object for displaying date in specified format.
		SimpleDateFormat formatter =new SimpleDateFormat("dd-MM-yyyy HH:mm");

		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}

	/**
	 * Both fields match case-insensitively. StartDate must be in getDate's "dd-MM-yyyy HH:mm" form
	 * to equal a stored entry.
	 */
	public boolean checkEventIsAlreadySet(ArrayList<eventDO> evenDos, String MerchantName, String StartDate) {
		boolean isAlreadyaSet = false;

		for (eventDO objDo : evenDos) {
			if (objDo.MerchantName.equalsIgnoreCase(MerchantName) && objDo.eventStartDate.equalsIgnoreCase(StartDate)) {
				isAlreadyaSet = true;
				break;
			}
		}

		return isAlreadyaSet;
	}

	/**
	 * Turns "HH:mm-HH:mm" into a 12-hour range: "09:30-18:00" gives "09:30 AM to 06:00 PM". Minute
	 * parts are copied as given, and "0:00" gives "00:00 AM". Input without '-' or ':' throws
	 * inside the try and returns "", because FinalTime is assigned only after all splits succeed.
	 */
	public static String getOpenHourFromString(String OpenHour) {
		String FinalTime = "";

		String FirstTime = "";
		String SecondTime = "";

		try {
			String[] times = OpenHour.split("-");
			FirstTime = times[0];
			SecondTime = times[1];

			String t1 = FirstTime.split(":")[0];
			String t11 = FirstTime.split(":")[1];

			String t2 = SecondTime.split(":")[0];
			String t21 = SecondTime.split(":")[1];

			FinalTime = get12HourFrom24Format(getIntFromString(t1)) + ":" + t11 + " " + getAMorPM(getIntFromString(t1)) + " to ";
			FinalTime = FinalTime + get12HourFrom24Format(getIntFromString(t2)) + ":" + t21 + " " + getAMorPM(getIntFromString(t2));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return FinalTime;
	}

}
