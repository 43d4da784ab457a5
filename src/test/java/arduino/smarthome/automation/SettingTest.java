/*
 * Tests the Setting preference screen and the Set_sensor_name screen without a board. It checks
 * the default address, that edits land in the default shared preferences, opening the sensor names
 * screen, saving names with defaults for blanks, and that screen's navigation buttons.
 */
package arduino.smarthome.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/**
	 * The application context, whose default shared preferences Setting, Set_sensor_name and
	 * BoardTest.prefs all read.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	private static EditText field(Activity names, int n) {
		// Only the first id starts in lowercase; field n uses ids[n-1].
		int[] ids = { R.id.editTextDevice1_on, R.id.EditTextDevice2_on, R.id.EditTextDevice3_on,
				R.id.EditTextDevice4_on, R.id.EditTextDevice5_on, R.id.EditTextDevice6_on,
				R.id.EditTextDevice7_on, R.id.EditTextDevice8_on };
		return (EditText) names.findViewById(ids[n - 1]);
	}

	@Test
	public void settingsEditTheAddressAndRelayNamesThatTheAppReads() {
		// These are the defaults, read before anything has been saved.
		assertEquals("192.168.0.199", Setting.getIP(context));
		assertEquals("80", Setting.getPort(context));

		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		EditTextPreference ip = (EditTextPreference) setting.findPreference("setIP");
		EditTextPreference port = (EditTextPreference) setting.findPreference("setPort");
		assertEquals(Setting.getIP(context), ip.getText());
		assertEquals(Setting.getPort(context), port.getText());

		// setText on an EditTextPreference persists at once, so the static getters read the new
		// values without the screen closing.
		ip.setText("10.0.0.7");
		port.setText("8080");
		((EditTextPreference) setting.findPreference("device_name8_on")).setText("Porch light");
		assertEquals("10.0.0.7", Setting.getIP(context));
		assertEquals("8080", Setting.getPort(context));
		assertEquals("Porch light", BoardTest.prefs().getString("device_name8_on", null));
	}

	@Test
	public void sensorNamesEntryOpensTheSensorNamesScreen() {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		PreferenceScreen screen = setting.getPreferenceScreen();
		Preference entry = setting.findPreference("sensor_names");
		// The entry is clicked through its position in the screen's root adapter, the path a tap
		// on the list takes.
		ListAdapter items = screen.getRootAdapter();
		for (int i = 0; i < items.getCount(); i++)
			if (items.getItem(i) == entry)
				screen.onItemClick(null, null, i, 0);
		assertEquals(Set_sensor_name.class.getName(),
				shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void saveStoresAllEightNamesABlankOneTakingItsDefault() {
		Set_sensor_name names = Robolectric.buildActivity(Set_sensor_name.class).setup().get();
		field(names, 1).setText("Soil moisture");
		// A blank field saves its default, numbered from 0, so field 2 is stored as "Analog Input
		// 1".
		field(names, 2).setText("");
		names.findViewById(R.id.buttonSave).performClick();

		assertEquals("Soil moisture", BoardTest.prefs().getString("sensor_name1_on", null));
		assertEquals("Analog Input 1", BoardTest.prefs().getString("sensor_name2_on", null));
		// The untouched fields 3 to 8 also hold defaults: field n holds "Analog Input n-1".
		for (int n = 3; n <= 8; n++)
			assertEquals("Analog Input " + (n - 1), BoardTest.prefs().getString("sensor_name" + n + "_on", null));
		assertEquals("Sensor names saved", ShadowToast.getTextOfLatestToast());

		// The name is written straight to preferences to show that the screen fills its fields
		// from the saved names when it opens.
		BoardTest.prefs().edit().putString("sensor_name4_on", "Rain").commit();
		Set_sensor_name again = Robolectric.buildActivity(Set_sensor_name.class).setup().get();
		assertEquals("Soil moisture", field(again, 1).getText().toString());
		assertEquals("Rain", field(again, 4).getText().toString());
	}

	@Test
	public void restartAndCancelGoBackToTheMainScreenAndLeavingClosesIt() {
		// Both buttons finish the screen and start TabMainActivity.
		for (int button : new int[] { R.id.buttonRestart, R.id.buttonCancel }) {
			Set_sensor_name names = Robolectric.buildActivity(Set_sensor_name.class).setup().get();
			names.findViewById(button).performClick();
			assertTrue(names.isFinishing());
			assertEquals(TabMainActivity.class.getName(),
					shadowOf(names).getNextStartedActivity().getComponent().getClassName());
		}
		ActivityController<Set_sensor_name> left = Robolectric.buildActivity(Set_sensor_name.class).setup();
		// Pausing alone is enough to make the screen finish.
		left.pause();
		assertTrue(left.get().isFinishing());
	}
}
