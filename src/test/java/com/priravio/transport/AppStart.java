/*
 * Launches StartupActivity and lets time pass until it either starts the next screen itself or
 * shows its start button, tapping the button in the second case. It then prints the labels on the
 * home screen that follows; next fails the run if a different screen was started.
 */
package com.priravio.transport;

import static org.robolectric.Shadows.shadowOf;

import com.priravio.transport.activity.HomeActivity;
import com.priravio.transport.activity.StartupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The README's start: launches the app at StartupActivity and prints what the home screen shows. */
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
		settle(() -> shadowOf(startup).peekNextStartedActivity() != null || startup.findViewById(R.id.loading_start_btn).isShown());
		// The start button path is taken only when startup has not already moved on by itself.
		if (shadowOf(startup).peekNextStartedActivity() == null) startup.findViewById(R.id.loading_start_btn).performClick();
		System.out.println("[app] home screen shows: " + StartupTest.shown(next(startup, HomeActivity.class)));
	}
}
