/*
 * Checks where the launcher Splash sends the user as prefs build up, and that ActivityToMainSplash
 * hands over to MainPage. Each route() call builds a fresh Splash, so splashRoutesBySavedState
 * must set its three states in order: none, then register, then a saved profile, giving Activity1,
 * Activity3 and MainPage.
 */
package com.rensavo.nezam.hamiat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** J1 launch and route, J6 splash to main. */
public class OnboardingRouteTest extends AppTestBase {

    /** The launcher Splash after 3 s, with the prefs saved so far: the class it starts. */
    private String route() {
        // Using the package's launch intent confirms that Splash is the launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.rensavo.nezam.hamiat");
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        assertNotNull(splash.findViewById(R.id.txt));
        assertNotNull(splash.findViewById(R.id.txt2));
        assertNotNull(splash.findViewById(R.id.imageView));
        // Nothing may start before the delay; idling the main looper for 3 s then lets the posted
        // switch run.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashRoutesBySavedState() {
        assertEquals(Activity1.class.getName(), route());
        settings.edit().putString("register", "ok").commit();
        assertEquals(Activity3.class.getName(), route());
        saveProfile("0912345678", "2");
        assertEquals(MainPage.class.getName(), route());
    }

    @Test
    public void toMainSplashOpensMainPage() {
        ActivityToMainSplash splash = Robolectric.buildActivity(ActivityToMainSplash.class).setup().get();
        // Waits on the start itself rather than a fixed time, so the test does not depend on this
        // splash's delay.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainPage.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
