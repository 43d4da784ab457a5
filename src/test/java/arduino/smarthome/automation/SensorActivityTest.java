/*
 * Checks the Sensor tab against an ArduinoBoard server. It shows the eight readings after a poll
 * and follows a change, polls only while resumed, stops polling after a failed poll, and labels
 * rows with names saved on the sensor names screen.
 */
package arduino.smarthome.automation;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SensorActivityTest extends BoardTest {

	@Test
	public void showsTheBoardsEightReadingsAndFollowsAChange() throws Exception {
		SensorActivity sensor = sensor(startMain());
		poll();

		// These are the values from BoardTest.readings, shown as plain numbers.
		String[] expected = { "7", "42", "512", "1023", "1000", "3", "64", "256" };
		for (int i = 0; i < 8; i++)
			assertEquals("input " + i, expected[i], text(sensor, READINGS[i]));
		assertEquals("Network Connect OK", text(sensor, R.id.txt_status));

		board.setReading(6, 5);
		poll();
		assertEquals("5", text(sensor, READINGS[6]));
	}

	@Test
	public void pollingStopsOnPauseUntilResumedAndOnAFailedPoll() throws Exception {
		TabMainActivity main = startMain();
		SensorActivity paused = sensor(main);
		main.getTabHost().setCurrentTab(0);
		board.setReading(0, 900);
		poll();
		// The field is still empty because the tab was paused before its first poll could post a
		// reading.
		assertEquals("", text(paused, READINGS[0]));
		sensor(main);
		poll();
		assertEquals("900", text(paused, READINGS[0]));

		SensorActivity failed = sensor(startMain());
		board.stop();
		// The failed poll sets Error02, and the next period shows no toast, so polling ended with
		// that failure.
		poll();
		assertEquals("Error02: Check Connection", text(failed, R.id.txt_status));
		ShadowToast.reset();
		poll();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void namesSavedOnTheSensorNamesScreenLabelTheSensorTab() {
		Set_sensor_name names = Robolectric.buildActivity(Set_sensor_name.class).setup().get();
		((EditText) names.findViewById(R.id.EditTextDevice3_on)).setText("Soil moisture");
		names.findViewById(R.id.buttonSave).performClick();

		SensorActivity sensor = sensor(startMain());
		assertEquals("Soil moisture", text(sensor, R.id.textViewName3));
		// Row 1 keeps its default label, since only field 3 was given a name.
		assertEquals("Analog Input 0", text(sensor, R.id.textViewName1));
	}
}
