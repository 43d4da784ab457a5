/*
 * Drives the All Control tab against an ArduinoBoard server on loopback. It covers the outcome of
 * the first connection, relay toggles, rows following board-side changes and their beeps, polling
 * stopping on a tab switch, the two buttons and saved relay names.
 */
package arduino.smarthome.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import board.ArduinoBoard;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class ControlActivityTest extends BoardTest {

	/**
	 * Rows are numbered 1 to 8, so row n is TOGGLES[n-1].
	 */
	private static ToggleButton toggle(ControlActivity control, int n) {
		return (ToggleButton) control.findViewById(TOGGLES[n - 1]);
	}

	private static int image(ControlActivity control, int id) {
		// Returns the resource id that the view's drawable was made from, so it can be compared
		// with R.drawable ids.
		return shadowOf(((ImageView) control.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void connectsToTheSavedAddressAndEnablesTheToggles() {
		ControlActivity control = control(startMain());

		assertEquals("Network Connect OK", text(control, R.id.txt_status));
		for (int n = 1; n <= 8; n++)
			assertTrue(toggle(control, n).isEnabled());
	}

	@Test
	public void aFailedFirstConnectionShowsItsErrorAndDisablesTheToggles() throws Exception {
		// Once the board is stopped, nothing listens on its port, so the first connection is
		// refused.
		board.stop();
		ControlActivity noBoard = control(startMain());
		assertEquals("Error02: Check Connection", text(noBoard, R.id.txt_status));
		assertFalse(toggle(noBoard, 1).isEnabled());

		// a board that takes the connection and never answers: both tabs give up on their own,
		// long before it is closed
		ServerSocket silent = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
		// The socket, with a backlog of 2 and never accepting, lets the OS queue both tabs'
		// connections. A daemon timer closes it after 10 s, past the 8 s limit below, so any
		// giving up must come from the tabs' own timeouts.
		new Timer(true).schedule(new TimerTask() {
			public void run() {
				try {
					silent.close();
				} catch (IOException e) {
				}
			}
		}, 10000);
		pointAt(silent.getLocalPort());
		long start = System.currentTimeMillis();
		TabMainActivity stalled = startMain();
		SensorActivity stalledSensor = sensor(stalled);
		// Both tabs starting and failing within 8 s shows that each gave up on its own, while the
		// socket was still open.
		assertTrue(System.currentTimeMillis() - start < 8000);
		assertEquals("Error02: Check Connection", text(control(stalled), R.id.txt_status));
		assertEquals("Error02: Check Connection", text(stalledSensor, R.id.txt_status));
		silent.close();

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, ConnectionDetector reports false, which the tab shows as
		// Error01.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ControlActivity noNetwork = control(startMain());
		assertEquals("Error01: No Network Connection", text(noNetwork, R.id.txt_status));
		assertFalse(toggle(noNetwork, 8).isEnabled());
	}

	@Test
	public void aToggleSwitchesItsRelayAndRow() {
		ControlActivity control = control(startMain());
		ToggleButton toggle = toggle(control, 3);
		int on = control.getResources().getColor(R.color.device_on_color);

		// The click sends the command to the board, and the row turns on: green bulb, on color for
		// its name and bold toggle text.
		toggle.performClick();
		assertTrue(board.relay(3));
		assertEquals(R.drawable.lightbulb_green, image(control, R.id.imageView3));
		assertEquals(on, ((TextView) control.findViewById(R.id.textViewName3)).getCurrentTextColor());
		assertEquals(Typeface.BOLD, toggle.getTypeface().getStyle());

		toggle.performClick();
		// The second click switches the relay off and restores the plain bulb and the name color.
		assertFalse(board.relay(3));
		assertEquals(R.drawable.lightbulb, image(control, R.id.imageView3));
		assertEquals(control.getResources().getColor(R.color.device_name_color), toggle.getCurrentTextColor());
	}

	@Test
	public void rowsFollowTheBoardAfterAPoll() throws Exception {
		ControlActivity control = control(startMain());
		// An array lets the lambda count; each MediaPlayer created for the beep adds one.
		int[] beeps = { 0 };
		// Robolectric's MediaPlayer shadow must know the beep resource and its duration, 100 ms
		// here, before the app can play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ control.getPackageName() + "/" + R.raw.beep), new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> beeps[0]++);
		// The relays are switched on the board side, not through the app, so only a poll can show
		// them.
		board.setRelay(1, true);
		board.setRelay(5, true);
		board.setRelay(7, true);
		poll();

		assertTrue(toggle(control, 1).isChecked());
		assertFalse(toggle(control, 2).isChecked());
		assertTrue(toggle(control, 5).isChecked());
		// Rows 5 to 7 carry a second image: row 5 on shows the plain sensor image and off the gray
		// motion one, row 6 off shows gray motion, and row 7 on shows the black light image.
		assertEquals(R.drawable.sensor, image(control, R.id.imageViewAdd5));
		assertEquals(R.drawable.sensor_motion_gray, image(control, R.id.imageViewAdd6));
		assertEquals(R.drawable.sensor_light_black, image(control, R.id.imageViewAdd7));

		// One beep for each relay that turned on in this poll: 1, 5 and 7.
		assertEquals(3, beeps[0]);

		board.setRelay(5, false);
		poll();
		assertFalse(toggle(control, 5).isChecked());
		assertEquals(R.drawable.sensor_motion_gray, image(control, R.id.imageViewAdd5));
		assertEquals("rows that stay on do not beep again", 3, beeps[0]);
	}

	@Test
	public void aRowTakesItsOwnStateWhenTheNextRowIsClose() throws Exception {
		board.stop();
		board = new ArduinoBoard() {
			@Override
			protected String page() {
				// The rows are only 20 characters apart, unlike the board's 100-character rows, so
				// row 1 reads OFF only if its state comes from its own text and not from row 2's
				// ON.
				return String.format("%-400s", "<html>") + "<p>Device 1. OFF</p><p>Device 2. ON</p></html>";
			}
		};
		pointAt(board.port());
		ControlActivity control = control(startMain());
		poll();
		assertFalse(toggle(control, 1).isChecked());
		assertTrue(toggle(control, 2).isChecked());
	}

	@Test
	public void pollingStopsWhileTheSensorTabIsShownAndStartsAgainOnReturn() throws Exception {
		TabMainActivity main = startMain();
		ControlActivity control = control(main);
		// Showing Sensor pauses Control, so the relay change below must not reach Control until it
		// is shown again.
		sensor(main);
		board.setRelay(2, true);
		poll();
		assertFalse(toggle(control, 2).isChecked());

		// Back on Control the tab resumes, and its next poll picks up relay 2.
		main.getTabHost().setCurrentTab(0);
		poll();
		assertTrue(toggle(control, 2).isChecked());
	}

	@Test
	public void connectButtonTestsTheConnection() {
		ControlActivity control = control(startMain());
		control.findViewById(R.id.button_connect).performClick();
		// With the board up, a successful test connection is reported by toast; with it stopped,
		// the failure goes to the status line.
		assertEquals("Connect OK", ShadowToast.getTextOfLatestToast());

		board.stop();
		control.findViewById(R.id.button_connect).performClick();
		assertEquals("Error! Check Connection", text(control, R.id.txt_status));
	}

	@Test
	public void disconnectButtonOpensTheExitDialog() {
		ControlActivity control = control(startMain());
		control.findViewById(R.id.button_disconnect).performClick();
		// The button only starts DialogActivity; the dialog's buttons are tested in
		// TabMainActivityTest.
		assertEquals(DialogActivity.class.getName(),
				shadowOf(control).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void savedRelayNamesReplaceTheLayoutNames() {
		// Only name 2 is saved, and row 1 keeps its layout text, so the lookup falls back row by
		// row.
		prefs().edit().putString("device_name2_on", "Garden pump").commit();
		ControlActivity control = control(startMain());
		assertEquals("Garden pump", text(control, R.id.textViewName2));
		assertEquals("Relay 1", text(control, R.id.textViewName1));
	}
}
