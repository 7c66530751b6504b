/*
 * Drives CalendarUtills' booking-time rules with fixed clock values instead of the real clock.
 * Every test shares one weekly schedule built in the constructor. firstValid turns a "dd-MM-yyyy
 * HH:mm" string into a Calendar, asks getvalidDate for the earliest bookable moment, and formats
 * it back. The picker test instead opens the date dialog on a bare activity and confirms a new
 * date through it.
 */
package in.telmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import in.telmebex.json.dataobjects.v2.AppointmentSchedule;
import in.telmebex.json.dataobjects.v2.WeeklySchedule;
import in.telmebex.utils.CalendarUtills;

/**
 * The calendar rules the booking popup rests on, driven with explicit times. The shop opens
 * 09:30-20:00 every day but Monday, and bookings need one hour's lead. 2024-06-02 was a Sunday.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarUtillsTest {

	/**
	 * JUnit builds a new instance for each test, so every test starts from a fresh schedule.
	 */
	private final AppointmentSchedule schedule = new AppointmentSchedule();

	public CalendarUtillsTest() {
		// A lead of 1 is the one hour the expected times add: opening at 09:30 becomes 10:30.
		schedule.setLeadTimeBook(1);
		// Calendar.SUNDAY to Calendar.SATURDAY is 1 to 7, so the list gets one entry per weekday
		// in that order.
		for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
			WeeklySchedule ws = new WeeklySchedule();
			ws.setDayOfWeek(day);
			// Monday is both a non-working day and closed to appointments, which is what makes a
			// Monday date roll on to Tuesday.
			ws.setWorkingDay(day != Calendar.MONDAY);
			ws.setAppointment(day != Calendar.MONDAY);
			ws.setStartHour(9);
			ws.setStartMins(30);
			ws.setEndHour(20);
			ws.setEndMins(0);
			schedule.getWeeklySchedule().add(ws);
		}
	}

	@Test
	public void firstValidDateSkipsClosingTimeAndHoliday() {
		// Sunday 19:30 plus the lead is past closing; Monday is closed; so Tuesday at opening + lead.
		assertEquals("04-06-2024 10:30", firstValid("02-06-2024 19:30"));
		// 03-06-2024 is the Monday after the Sunday above, so even an early hour there skips to
		// Tuesday 09:30 plus one hour.
		assertEquals("04-06-2024 10:30", firstValid("03-06-2024 08:00"));
	}

	@Test
	public void leadTimeSetsEarliestTime() {
		// Before opening: opening + lead, at the opening minute (not the clock's minute).
		assertEquals("04-06-2024 10:30", firstValid("04-06-2024 07:10"));
		// While open: now + lead, the same day.
		assertEquals("04-06-2024 15:20", firstValid("04-06-2024 14:20"));
	}

	@Test
	public void pastTimeRefused() {
		// campareDateStrings is true only when the first time is strictly later than the second.
		// One minute earlier gives false, and so does the same minute.
		assertFalse(CalendarUtills.campareDateStrings("04-06-2024 10:30", "04-06-2024 10:31"));
		assertFalse(CalendarUtills.campareDateStrings("04-06-2024 10:30", "04-06-2024 10:30"));
		assertTrue(CalendarUtills.campareDateStrings("04-06-2024 10:30", "04-06-2024 10:29"));
	}

	/** The date-only picker opens at the date already chosen and writes the date picked on confirm. */
	@Test
	public void newPickerStartsAtChosenDateAndWritesPickedDate() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView date = new TextView(activity);
		date.setText("11-Jun-2030");
		// The date field's "dd-MMM-yyyy" text is what seeds the dialog. The time field is a
		// throwaway view, and the Calendar passed is the current time.
		CalendarUtills.showNewDateTimePicker(activity, schedule, date, new TextView(activity), Calendar.getInstance());
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(2030, dialog.getDatePicker().getYear());
		// Calendar months are zero-based, so June is 5 here and in updateDate below.
		assertEquals(Calendar.JUNE, dialog.getDatePicker().getMonth());
		assertEquals(11, dialog.getDatePicker().getDayOfMonth());

		dialog.getDatePicker().updateDate(2030, Calendar.JUNE, 13);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The confirm click's listener may run from the main looper's queue, so it is drained
		// before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("13-Jun-2030", date.getText().toString());
	}

	/**
	 * For "04-06-2024 14:20" the hour passed is 14, and the expected answer is "04-06-2024 15:20",
	 * the same day plus the lead.
	 */
	private String firstValid(String now) {
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(now));
		} catch (java.text.ParseException e) {
			// A mistyped input string then fails the test directly instead of needing a checked
			// exception on every test.
			throw new AssertionError(e);
		}
		return format.format(CalendarUtills.getvalidDate(schedule, c, c.get(Calendar.HOUR_OF_DAY)).getTime());
	}
}
