/*
 * Before each test a fresh ArduinoBoard server is started and the saved address points at it.
 * After each test every main screen started is paused and the board is stopped. Subclasses start
 * the app with startMain, reach the tabs with control and sensor, and let the pollers run with
 * poll. The id arrays are in row order, so relay n uses index n-1 and input i uses index i.
 */
package arduino.smarthome.automation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import board.ArduinoBoard;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the board stand-in on loopback with readings of one to four digits and points the app's
 * settings at it; the app is started from TabMainActivity as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BoardTest {

	static final int[] NAMES = { R.id.textViewName1, R.id.textViewName2, R.id.textViewName3,
			R.id.textViewName4, R.id.textViewName5, R.id.textViewName6, R.id.textViewName7,
			R.id.textViewName8 };
	static final int[] TOGGLES = { R.id.togglebtn1, R.id.togglebtn2, R.id.togglebtn3,
			R.id.togglebtn4, R.id.togglebtn5, R.id.togglebtn6, R.id.togglebtn7, R.id.togglebtn8 };
	static final int[] READINGS = { R.id.textViewSensor1, R.id.textViewSensor2,
			R.id.textViewSensor3, R.id.textViewSensor4, R.id.textViewSensor5, R.id.textViewSensor6,
			R.id.textViewSensor7, R.id.textViewSensor8 };

	/**
	 * Static so that the static startMain can record each controller; stopBoard empties it after
	 * every test.
	 */
	private static final List<ActivityController<TabMainActivity>> started = new ArrayList<>();

	ArduinoBoard board;

	@Before
	public void startBoard() throws Exception {
		board = new ArduinoBoard(readings());
		pointAt(board.port());
	}

	/** the readings of inputs 0 to 7 that the board starts with */
	int[] readings() {
		// Subclasses override this to change the starting readings; StartApp reads them from a
		// system property.
		return new int[] { 7, 42, 512, 1023, 1000, 3, 64, 256 };
	}

	@After
	public void stopBoard() {
		// each tab polls until it is paused: leave none polling into the next test
		for (ActivityController<TabMainActivity> main : started)
			main.pause();
		started.clear();
		board.stop();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static void pointAt(int port) {
		// The port is stored as a string, the same type that the settings screen's text fields
		// save.
		prefs().edit().putString("setIP", "127.0.0.1").putString("setPort", "" + port).commit();
	}

	static TabMainActivity startMain() {
		// setup runs create, start, postCreate, resume and visible, so the tabs and their first
		// connection attempts run inside this call.
		ActivityController<TabMainActivity> main = Robolectric.buildActivity(TabMainActivity.class).setup();
		started.add(main);
		return main.get();
	}

	static ControlActivity control(TabMainActivity main) {
		// "All Control" is the first tab's tag; the result is null if that tab's activity was
		// never started.
		return (ControlActivity) main.getLocalActivityManager().getActivity("All Control");
	}

	/** opens the Sensor tab */
	static SensorActivity sensor(TabMainActivity main) {
		// Switching tabs is what makes the host start the Sensor activity and pause Control, so
		// call this before reading the Sensor tab.
		main.getTabHost().setCurrentTab(1);
		return (SensorActivity) main.getLocalActivityManager().getActivity("Sensor");
	}

	/** lets the one-second pollers post once, and runs what they posted */
	static void poll() throws InterruptedException {
		// Sleeping past one period with 200 ms to spare lets each poller post once; idle then runs
		// the posted work on the main thread.
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
