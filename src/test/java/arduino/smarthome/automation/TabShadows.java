/*
 * LocalActivityManagerShadow keeps one controller per tab tag for the life of the host. Its
 * startActivity runs on every tab switch. The dispatch methods follow the host's lifecycle, with
 * hostPaused making each one pass on only once. The three empty shadows stand in for Robolectric's
 * defaults so that the framework's TabHost, TabActivity and TabSpec code runs.
 */
package arduino.smarthome.automation;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Host support, named in robolectric.properties: Robolectric's own shadows of TabActivity, TabHost
 * and TabSpec never fill the TabWidget nor start a tab's activity, so these empty ones let the
 * real classes run, and LocalActivityManager builds each tab's activity with Robolectric and
 * passes the host's pause and resume on to the tab shown.
 */
public class TabShadows {

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ShadowActivityGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	@Implements(LocalActivityManager.class)
	public static class LocalActivityManagerShadow {
		/**
		 * A tab's controller is created on its first start and kept, so returning to a tab resumes
		 * the same activity.
		 */
		private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
		/**
		 * The tag of the tab being shown; null until the first startActivity.
		 */
		private String current;
		/**
		 * Set by the host's pause, so a repeated pause or resume is passed on only once.
		 */
		private boolean hostPaused;

		/**
		 * Pauses the activity shown before, then creates (once) and resumes the one for id.
		 */
		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			// Reselecting the tab that is shown neither pauses nor resumes it.
			if (current != null && !current.equals(id))
				started.get(current).pause();
			ActivityController<? extends Activity> controller = started.get(id);
			if (controller == null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				// The intent must name a component. The activity is built only up to postCreate,
				// and resume is left to the step below, so a new tab and a returning tab are
				// resumed the same way.
				controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null);
				started.put(id, controller);
			}
			if (!id.equals(current))
				controller.resume();
			current = id;
			// The host puts this window's decor view into its content, which TabMainActivityTest
			// checks.
			return controller.get().getWindow();
		}

		/** The host pauses: so does the tab shown. */
		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (current != null && !hostPaused)
				started.get(current).pause();
			hostPaused = true;
		}

		/** The host resumes: so does the tab shown, if the host's pause paused it. */
		@Implementation
		protected void dispatchResume() {
			if (current != null && hostPaused)
				started.get(current).resume();
			hostPaused = false;
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : started.get(current).get();
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> controller = started.get(id);
			return controller == null ? null : controller.get();
		}
	}
}
