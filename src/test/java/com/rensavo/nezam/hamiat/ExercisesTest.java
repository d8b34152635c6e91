/*
 * Covers the exercise browser. MainPage's card leads to the type list; each type opens a splash
 * that fetches the list through narmesh1.php and then starts the viewer; the viewer steps through
 * the list with its arrows. Tests check the exercise order and the end messages, and serving a
 * list kept from an earlier fetch when offline. They also check a viewer opened offline with no
 * list, and that late answers neither fill in for a later pick nor let a splash that was already
 * left start the viewer. Static fields of the screens are set directly to start from a known
 * state.
 */
package com.rensavo.nezam.hamiat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J21 exercises: MainPage's third card, ActivityTypeNarmesh, SplashNarmesh, ActivitySeeNarmesh. */
public class ExercisesTest extends AppTestBase {

    @Override
    protected JsonObject data() {
        JsonObject data = super.data();
        // User 0912 on diet table 1, started three days ago, so the number sent with each request
        // is known to the backend.
        data.getAsJsonObject("users").add("0912", user("1", 3));
        return data;
    }

    /** Picks a type and returns the viewer the splash opens, once its photo has loaded (arrows enabled). */
    private static ActivitySeeNarmesh open(ActivityTypeNarmesh types, int typeView) {
        types.findViewById(typeView).performClick();
        SplashNarmesh splash = next(types, SplashNarmesh.class);
        // The splash starts the viewer only after its list arrives; this waits for that start.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shown(next(splash, ActivitySeeNarmesh.class));
    }

    private static ActivitySeeNarmesh shown(ActivitySeeNarmesh see) {
        // The BitmapDrawable check tells a loaded photo apart from no image at all.
        waitFor(() -> see.findViewById(R.id.txt_left).isEnabled());
        assertTrue(((ImageView) see.findViewById(R.id.img_photo)).getDrawable() instanceof BitmapDrawable);
        return see;
    }

    private static String lastMessage() {
        return text(latestDialog(), R.id.txt_matn);
    }

    @Test
    public void cardOpensTypesAndViewerStepsThroughTheList() {
        saveProfile("0912", "1");
        MainPage main = Robolectric.buildActivity(MainPage.class).setup().get();
        main.findViewById(R.id.card_main_down3).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityTypeNarmesh types = next(main, ActivityTypeNarmesh.class);
        // The card starts exactly one activity.
        assertNull(shadowOf(main).peekNextStartedActivity());
        ActivitySeeNarmesh see = open(types, R.id.txt1);
        assertTrue(backend.requests().contains("narmesh1.php?type=1&mobile=0912"));
        assertEquals("exercise 1-1", text(see, R.id.txt_subtitle));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty()); // the photo loaded: no error message

        // Right steps back and left steps forward: right on the first exercise gives one message,
        // and left after the third gives another.
        see.findViewById(R.id.txt_right).performClick();
        assertEquals(" \u0627\u0644\u062d\u0631\u06a9\u0629 \u0627\u0644\u0623\u0648\u0644\u06cc", lastMessage());
        for (int n = 2; n <= 3; n++) {
            see.findViewById(R.id.txt_left).performClick();
            assertEquals("exercise 1-" + n, text(shown(see), R.id.txt_subtitle));
        }
        see.findViewById(R.id.txt_left).performClick();
        assertEquals("\u0627\u0644\u062d\u0631\u0643\u0629 \u0627\u0644\u0627\u062e\u064a\u0631\u0629", lastMessage());
        // After the end message the viewer is still on the third exercise, so one step back gives
        // 1-2.
        see.findViewById(R.id.txt_right).performClick();
        assertEquals("exercise 1-2", text(shown(see), R.id.txt_subtitle));
    }

    @Test
    public void offlineShowsCachedListOrWarns() {
        saveProfile("0912", "1");
        ActivitySeeNarmesh.infoShown = 0; // as in a fresh process (the notice shows once per process)
        ActivityTypeNarmesh types = Robolectric.buildActivity(ActivityTypeNarmesh.class).setup().get();
        // This first, online visit leaves type 2's list kept for the offline visit below.
        open(types, R.id.txt2);

        offline();
        int before = ShadowDialog.getShownDialogs().size();
        ActivitySeeNarmesh see = open(types, R.id.txt2);
        // Exactly one new dialog is shown.
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size()); // the offline notice
        assertTrue(lastMessage().startsWith(" \u064a\u0645\u0643\u0646\u0643 "));
        // With no network, the first exercise comes from the kept list.
        assertEquals("exercise 2-1", text(see, R.id.txt_subtitle));
        see.findViewById(R.id.txt_left).performClick();
        assertEquals("exercise 2-2", text(shown(see), R.id.txt_subtitle));

        // Type 3 was never fetched, so offline its splash closes with a warning and starts no
        // viewer.
        types.findViewById(R.id.txt3).performClick();
        SplashNarmesh splash = next(types, SplashNarmesh.class);
        waitFor(splash::isFinishing);
        waitFor(() -> lastMessage().equals(" يرجى  التحقق من إتصال الإنترنت وإعادة المحاولة."));
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void viewerOpenedOfflineWithoutListWarnsOnForwardOnceOnline() {
        // Static state set as if type 4 had been picked.
        ActivitySeeNarmesh.selectedIndex = 4;
        RuntimeEnvironment.getApplication().getSharedPreferences("photo_number", 0).edit().putInt("num_pic4", 3).commit();
        offline();
        ActivitySeeNarmesh see = Robolectric.buildActivity(ActivitySeeNarmesh.class,
                new Intent().putExtra("type", "4")).setup().get();
        int before = ShadowDialog.getShownDialogs().size();
        online();
        // The network is back but no list was loaded, so stepping forward shows a dialog and
        // leaves the subtitle empty.
        see.findViewById(R.id.txt_left).performClick();
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("", text(see, R.id.txt_subtitle));
    }

    @Test
    public void lateAnswersReachNoOtherPickAndNoLeftSplash() throws InterruptedException {
        saveProfile("0912", "1");
        ActivityController<ActivityTypeNarmesh> controller = Robolectric.buildActivity(ActivityTypeNarmesh.class).setup();
        ActivityTypeNarmesh types = controller.get();
        // type 1 is answered but not yet delivered when the user returns and picks type 2, whose request fails
        types.findViewById(R.id.txt1).performClick();
        // Taking the intent means type 1's splash is never built, as if the user had left it.
        assertNotNull(shadowOf(types).getNextStartedActivity()); // type 1's splash, left at once
        while (!backend.requests().contains("narmesh1.php?type=1&mobile=0912")) Thread.sleep(10);
        // The backend has received type 1's request and has time to answer, but the main looper is
        // not run, so the answer is not delivered yet.
        Thread.sleep(300);
        controller.pause().resume();
        // Type 2's request then fails against a base URL where nothing listens.
        AppApplication.baseUrl = UNREACHABLE;
        types.findViewById(R.id.txt2).performClick();
        settle(500);
        // Once both answers are processed the shared list is still empty, so type 1's late list
        // was not taken for type 2.
        assertEquals("", ActivityTypeNarmesh.narmeshJson);

        // the splash of type 2 is left before any list arrives; the list of a new pick of type 2 does not open it
        ActivityController<SplashNarmesh> splash = Robolectric.buildActivity(SplashNarmesh.class,
                shadowOf(types).getNextStartedActivity()).setup();
        // The splash is left with back and destroyed before any list can reach it.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        AppApplication.baseUrl = backend.baseUrl();
        types.findViewById(R.id.txt2).performClick();
        assertNotNull(shadowOf(types).getNextStartedActivity()); // the new pick's own splash
        waitFor(() -> !ActivityTypeNarmesh.narmeshJson.isEmpty());
        settle(1500);
        // The destroyed splash started nothing, even though a list for type 2 now exists.
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }
}
