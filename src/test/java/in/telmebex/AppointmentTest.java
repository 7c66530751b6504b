/*
 * Drives the appointment flows against the local back end: booking from a merchant's detail popup
 * and date/time picker, the live and old list groups, calendar export of confirmed bookings,
 * cancellation, and the empty list. Expected values are derived from the clock, and the server's
 * stored appointments show what the app actually sent.
 */
package in.telmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import in.telmebex.businesslayer.BLData;
import in.telmebex.businesslayer.BLMethods;
import in.telmebex.parsers.AppointmentParser;
import in.telmebex.utils.CustomPopup;
import in.telmebex.utils.Custom_TimePicker;

public class AppointmentTest extends AppTestBase {

	/**
	 * Booking: Mane Street Salon (111) opens 09:00-20:00 but Monday, lead 1 hour. The popup
	 * comes prefilled with the first valid slot; OK without a service is refused; the dialog picks
	 * another day and time; OK books it and thanks for the service.
	 */
	@Test
	public void bookFromDetailScreen() throws Exception {
		// A registered user lets the booking carry a token, and server.getAppointments reads that
		// user's bookings by it.
		String token = registerUser("9876500120", "Ravi");
		DetailActivity detail = open(DetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("id", "111"));
		// The screen fills from a background call; polling until the description view exists keeps
		// the menu search from running too early.
		waitFor(() -> detail.findViewById(R.id.tvDescription) != null);

		String expected = firstSlot111();
		ViewGroup menu = detail.findViewById(R.id.multiple_actions);
		for (int i = 0; i < menu.getChildCount(); i++) {
			// The action is found by its title among the menu's floating buttons; any other child
			// is skipped.
			if (menu.getChildAt(i) instanceof FloatingActionButton && "Appointment".equals(((FloatingActionButton) menu.getChildAt(i)).getTitle()))
				menu.getChildAt(i).performClick();
		}
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvdate1) != null);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("Mane Street Salon", text(popup, R.id.tvMerchantName));
		String shown = text(popup, R.id.tvdate1) + " " + text(popup, R.id.tvtime1);
		// The slot is computed once before the popup opens and again now. Either one matches, so
		// crossing a quarter-hour or midnight in between does not fail the test.
		assertTrue(shown, shown.equals(expected) || shown.equals(firstSlot111()));
		// The popup fetched merchant 111's schedule: the logged path is BASE_URL's path plus
		// appointments/schedule/, with the id as KEY_PARAM.
		assertTrue(server.getRequestLog().contains("GET /data-engine/api/v2/appointments/schedule/111"));

		popup.findViewById(R.id.btnOk).performClick();
		// Date and time come prefilled but the service type is empty, so OK shows a toast and
		// books nothing.
		assertEquals("Service Type, Date and Time is mandatory for scheduling Appointment.", ShadowToast.getTextOfLatestToast());
		assertTrue(server.getAppointments(token).isEmpty());

		// The date/time dialog: a working day over a week ahead, 15:30.
		Calendar day = Calendar.getInstance();
		// Eight days ahead falls on the weekday after today's, which is Monday only when today is
		// Sunday. In that case nine days gives Tuesday, since Monday is closed.
		day.add(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 9 : 8);
		popup.findViewById(R.id.llDate).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(Looper.getMainLooper()).idle();
		((DatePicker) picker.findViewById(R.id.dialog_date)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		Custom_TimePicker time = picker.findViewById(R.id.dialog_timepicker);
		time.setCurrentHour(15);
		time.setCurrentMinute(2); // the minute spinner holds quarter-hours: 2 is :30
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The popup shows dates as dd-MMM-yyyy and times in 12-hour form with colons, so 15:30
		// appears as 03:30:PM.
		assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(day.getTime()), text(popup, R.id.tvdate1));
		assertEquals("03:30:PM", text(popup, R.id.tvtime1));

		((EditText) popup.findViewById(R.id.etServiceType)).setText("Haircut");
		((EditText) popup.findViewById(R.id.etPreferred)).setText("Meena");
		((EditText) popup.findViewById(R.id.etComments)).setText("Short layers");
		popup.findViewById(R.id.btnOk).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomPopup);

		assertEquals("Thank you for your appointment request for Haircut. We will inform you after confirming the same with Mane Street Salon.",
				text(ShadowDialog.getLatestDialog(), R.id.tvMessage));
		List<JsonNode> booked = server.getAppointments(token);
		assertEquals(1, booked.size());
		// The server keeps startTime as dd-MM-yyyy HH:mm, so the picked 03:30 PM is stored as
		// 15:30.
		assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(day.getTime()) + " 15:30", booked.get(0).get("startTime").asText());
		assertEquals("111", booked.get(0).get("merchantId").asText());
		assertEquals("Haircut", booked.get(0).get("serviceType").asText());
		assertEquals("Meena", booked.get(0).get("staff").asText());
		assertEquals("Short layers", booked.get(0).get("description").asText());
	}

	/**
	 * List and cancel: Settings → Appointments lists an upcoming pending and an upcoming
	 * confirmed one as live, a past one as old; the confirmed one goes to the device calendar;
	 * cancelling the pending one with a comment moves it to the old group.
	 */
	@Test
	public void listPutsConfirmedInCalendarAndCancelMovesToOld() throws Exception {
		// Registered at the calendar authority, so the app's calendar reads and writes reach this
		// provider for the whole test.
		CalendarProvider calendar = Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		String token = registerUser("9876500121", "Ravi");
		// Bookings go straight to the API: one pending three days ahead, one four days ahead then
		// confirmed by PUT, and one two days past.
		long pending = book(token, 111, daysAhead(3) + " 11:00", "Haircut");
		long confirmed = book(token, 101, daysAhead(4) + " 12:00", "Fitting");
		send(token, "PUT", "appointments/" + confirmed, "{\"status\":\"CONFIRMED\"}");
		book(token, 106, daysAhead(-2) + " 10:30", "Shoes");

		PreferenceScreen settings = Robolectric.buildActivity(PreferenceScreen.class).setup().get();
		// nextStarted checks that the click started AppointmentActivity before it is launched.
		settings.findViewById(R.id.tvAppointment).performClick();
		AppointmentActivity screen = open(AppointmentActivity.class, nextStarted(AppointmentActivity.class));
		ListView list = screen.findViewById(R.id.lvLookbookList);
		waitFor(() -> list.getAdapter().getCount() == 3);

		// Upcoming rows form the live group and show their buttons, and the past one opens the old
		// group with its buttons gone. Only a group's first row shows a header.
		assertRow(list, 0, "Live Appointment Requests", "Mane Street Salon", daysAhead(3) + " 11:00 AM  Status: PENDING", View.VISIBLE);
		assertRow(list, 1, null, "Threads and Tales", daysAhead(4) + " 12:00 PM  Status: CONFIRMED", View.VISIBLE);
		assertRow(list, 2, "Old Appointment Requests", "Happy Feet Co", daysAhead(-2) + " 10:30 AM  Status: PENDING", View.GONE);

		// Three bookings yield one reminder and one event, so only the confirmed appointment went
		// to the calendar.
		waitFor(() -> calendar.reminders.size() == 1);
		assertEquals(1, calendar.events.size());
		ContentValues event = calendar.events.get(0);
		assertEquals("Appointment", event.getAsString("title"));
		assertEquals("Threads and Tales", event.getAsString("eventLocation"));
		assertEquals("Fitting", event.getAsString("description"));
		// dtstart is the start time as epoch milliseconds in the device's time zone.
		assertEquals(new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(daysAhead(4) + " 12:00").getTime(), (long) event.getAsLong("dtstart"));

		// Takes a fresh row from the adapter; row 0 holds the pending booking, so its cancel
		// button is clicked.
		list.getAdapter().getView(0, null, list).findViewById(R.id.ivAppointmentCancel).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("Mane Street Salon", text(popup, R.id.tvTilte));
		assertEquals("Are you sure you want to cancel the appointment?", text(popup, R.id.tvMerchantName));
		((EditText) popup.findViewById(R.id.etComments)).setText("Sorry \u2013 exams that week");
		popup.findViewById(R.id.btnOk).performClick();
		// The list reloads after the cancel; row 0 turning into the confirmed booking shows that
		// it has.
		waitFor(() -> rowName(list, 0).equals("Threads and Tales"));

		// Cancelling is a PUT to appointments/cancel/ with the booking id, as ServiceURLs maps it.
		assertTrue(server.getRequestLog().contains("PUT /data-engine/api/v2/appointments/cancel/" + pending));
		// get(0) is taken to be the first booking, the pending one.
		JsonNode cancelled = server.getAppointments(token).get(0);
		assertEquals("Cancelled", cancelled.get("status").asText());
		assertEquals("Sorry \u2013 exams that week", cancelled.get("comment").asText());
		assertRow(list, 0, "Live Appointment Requests", "Threads and Tales", daysAhead(4) + " 12:00 PM  Status: CONFIRMED", View.VISIBLE);
		// The cancelled booking now heads the old group even though its date is still ahead.
		assertRow(list, 1, "Old Appointment Requests", "Mane Street Salon", daysAhead(3) + " 11:00 AM  Status: Cancelled", View.GONE);
		assertRow(list, 2, null, "Happy Feet Co", daysAhead(-2) + " 10:30 AM  Status: PENDING", View.GONE);
	}

	/** A JSON null list parses as no appointments; a null list shows the screen's empty text. */
	@Test
	public void nullListShowsNone() {
		Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		AppointmentParser parser = new AppointmentParser();
		parser.Parse("null");
		assertTrue(parser.getExecutionStatus());
		assertEquals(0, ((List<?>) parser.getData()).size());

		AppointmentActivity screen = open(AppointmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppointmentActivity.class));
		TextView none = screen.findViewById(R.id.tvNoFound);
		// Waits for the screen's own load to set the text, then clears it so the check below
		// proves that dataRetreived set it again.
		waitFor(() -> none.getText().length() > 0);
		none.setText("");
		// A BLData with null data for BL_GET_APPOINTMENT, as if the list came back null.
		screen.dataRetreived(new BLData(null, BLMethods.BL_GET_APPOINTMENT));
		assertEquals("You have not scheduled any appointment yet.", none.getText().toString());
		assertEquals(View.VISIBLE, none.getVisibility());
	}

	/**
	 * The popup's first slot for merchant 111 by CalendarUtills' rules, "dd-MMM-yyyy hh:mm:a":
	 * today if now + 1 hour is by 20:00 and today is not Monday (the earliest is opening + lead,
	 * 10:00; minutes as the quarter-hour); otherwise the next day that is not Monday, at 10:00, or
	 * 09:00 when only part of the lead (none, at 19:xx) carries past today's closing.
	 */
	private static String firstSlot111() {
		Calendar now = Calendar.getInstance();
		int h = now.get(Calendar.HOUR_OF_DAY), m = now.get(Calendar.MINUTE);
		boolean monday = now.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
		Calendar slot = (Calendar) now.clone();
		// Examples on a Tuesday: 14:37 gives today at 15:30 (14 + 1, with 37 rounded down to 30),
		// 08:20 gives 10:00, and exactly 19:00 gives 20:00, the closing time.
		if (!monday && (h < 19 || h == 19 && m == 0)) {
			slot.set(Calendar.HOUR_OF_DAY, h < 9 ? 10 : h + 1);
			slot.set(Calendar.MINUTE, h < 9 ? 0 : m / 15 * 15);
		} else {
			do {
				slot.add(Calendar.DAY_OF_MONTH, 1);
			} while (slot.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY);
			// Examples: Tuesday 19:10 gives Wednesday 09:00, Sunday 21:00 skips Monday and gives
			// Tuesday 10:00, and any time on Monday gives Tuesday 10:00.
			slot.set(Calendar.HOUR_OF_DAY, !monday && h == 19 ? 9 : 10);
			slot.set(Calendar.MINUTE, 0);
		}
		// Date and time in one string, matching the popup's two fields joined by a space.
		return new SimpleDateFormat("dd-MMM-yyyy hh:mm:a").format(slot.getTime());
	}

	private static String daysAhead(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("dd-MM-yyyy").format(day.getTime());
	}

	private static String rowName(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tvSalonName)).getText().toString();
	}

	/** A row as the adapter draws it: header (null = none), merchant, date/time/status line, buttons. */
	private static void assertRow(ListView list, int position, String header, String name, String when, int buttons) {
		// A null convertView makes the adapter build a new row, so each assertion reflects the
		// data at that moment.
		View row = list.getAdapter().getView(position, null, list);
		TextView tvHeader = row.findViewById(R.id.tvHeader);
		assertEquals(header == null ? View.GONE : View.VISIBLE, tvHeader.getVisibility());
		if (header != null)
			assertEquals(header, tvHeader.getText().toString());
		assertEquals(name, ((TextView) row.findViewById(R.id.tvSalonName)).getText().toString());
		assertEquals(when, ((TextView) row.findViewById(R.id.tvDistance)).getText().toString());
		assertEquals(buttons, row.findViewById(R.id.llButtons).getVisibility());
	}

	/**
	 * The service name is sent as both description and serviceType, and staff is empty; the new
	 * booking's id comes back from the answer.
	 */
	private long book(String token, long merchant, String start, String service) throws Exception {
		String answer = send(token, "POST", "appointments", "{\"merchantId\":\"" + merchant + "\",\"description\":\"" + service
				+ "\",\"startTime\":\"" + start + "\",\"serviceType\":\"" + service + "\",\"staff\":\"\"}");
		return new org.json.JSONObject(answer).getLong("id");
	}

	/** Stands in for the device's calendar provider: keeps the inserted events and reminders. */
	public static class CalendarProvider extends ContentProvider {
		/**
		 * The test polls these lists while the app inserts into them; synchronized lists and
		 * methods keep the two from interleaving.
		 */
		final List<ContentValues> events = Collections.synchronizedList(new ArrayList<>());
		final List<ContentValues> reminders = Collections.synchronizedList(new ArrayList<>());

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public synchronized Uri insert(Uri uri, ContentValues values) {
			List<ContentValues> table = uri.getPath().equals("/events") ? events : reminders;
			table.add(new ContentValues(values));
			// The returned id is the table's new size, so the first event and the first reminder
			// both get 1.
			return ContentUris.withAppendedId(uri, table.size());
		}

		/** Events whose title is the one asked for, with the asked columns. */
		@Override
		public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (ContentValues event : events) {
				// The selection string is ignored; only args[0] is compared with each event's
				// title.
				if (event.getAsString("title").equals(args[0])) {
					Object[] row = new Object[projection.length];
					for (int i = 0; i < projection.length; i++)
						row[i] = event.get(projection[i]);
					cursor.addRow(row);
				}
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Deletes and updates change nothing and report zero rows.
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
