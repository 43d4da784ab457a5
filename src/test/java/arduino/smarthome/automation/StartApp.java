/*
 * Instead of asserting, this runs the app once through the test runner against an ArduinoBoard
 * server and reports what a user would see on each tab.
 */
package arduino.smarthome.automation;

import android.widget.ToggleButton;

import org.junit.Test;

/**
 * The start command (README), not part of the test run: starts the board stand-in on a free
 * loopback port with the eight readings given in -Dreadings, points the app's settings at it,
 * starts TabMainActivity, lets one poll run and prints what each tab shows.
 */
public class StartApp extends BoardTest {

	@Override
	int[] readings() {
		// If the property is missing, all readings are zero. With fewer than eight values the rest
		// stay 0, and extra values are ignored. A non-number makes parseInt fail before the board
		// starts; for example, -Dreadings=5,6 gives 5, 6 and six zeros.
		String[] given = System.getProperty("readings", "0,0,0,0,0,0,0,0").split(",");
		int[] readings = new int[8];
		for (int i = 0; i < given.length && i < 8; i++)
			readings[i] = Integer.parseInt(given[i].trim());
		return readings;
	}

	@Test
	public void start() throws Exception {
		TabMainActivity main = startMain();
		ControlActivity control = control(main);
		// Opening Sensor pauses Control, so during the poll below only the Sensor tab is polling.
		SensorActivity sensor = sensor(main);
		poll();

		System.out.println("Board stand-in at 127.0.0.1:" + board.port());
		System.out.println("All Control: " + text(control, R.id.txt_status));
		for (int n = 0; n < 8; n++)
			System.out.println("  " + text(control, NAMES[n]) + ": "
					+ (((ToggleButton) control.findViewById(TOGGLES[n])).isChecked() ? "ON" : "OFF"));
		System.out.println("Sensor: " + text(sensor, R.id.txt_status));
		for (int n = 0; n < 8; n++)
			System.out.println("  " + text(sensor, NAMES[n]) + ": " + text(sensor, READINGS[n]));
	}
}
