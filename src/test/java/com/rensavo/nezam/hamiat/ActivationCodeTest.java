/*
 * Drives the activation-code screen against the local backend: typing the number in Activity1,
 * confirming the SMS notice, then entering codes in Activity2. The cases are a code accepted after
 * subscribing, an empty code, a correct code for a number the backend has not subscribed, a wrong
 * code followed by losing the network, and Activity1's countdown carrying on across pause and
 * resume. Several tests wait in real time through waitFor and settle, because network answers
 * arrive on other threads.
 */
package com.rensavo.nezam.hamiat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J3 activation code: NoticeDialog -> Activity2 -> hamrahtext1.php / CheckMobile1.php. */
public class ActivationCodeTest extends AppTestBase {
    static final String MOBILE = "0944444444";

    @Override
    protected JsonObject data() {
        JsonObject data = super.data();
        // Design D and design_ACT4 2 differ from the base data's A and 1. That way, the extras
        // seen on Activity3 prove they came from this answer.
        data.add("design", row("design", "D", "design_ACT4", "2"));
        return data;
    }

    /**
     * Kept so a test can bring Activity1 back after Activity2 finishes.
     */
    private ActivityController<Activity1> first;

    /** Activity1 with the unsubscribed number entered, the notice's OK clicked: the Activity2 it opens. */
    private Activity2 codeScreen() {
        first = Robolectric.buildActivity(Activity1.class).setup();
        Activity1 activity = first.get();
        ((EditText) activity.findViewById(R.id.edt_act1_phone)).setText(MOBILE);
        activity.findViewById(R.id.btn_ok).performClick();
        // NoticeDialog reads designValue at tap time, so the tap waits until the design answer has
        // set it to D.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog && activity.designValue.equals("D"));
        latestDialog().findViewById(R.id.txt_ok).performClick();
        // Puts Activity1 into the background, as Activity2 covering it would.
        first.pause().stop();
        return next(activity, Activity2.class);
    }

    private static void type(Activity2 a, String code) {
        ((EditText) a.findViewById(R.id.edt_act2_code)).setText(code);
        a.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void rightCodeAfterSubscribingOpensProfileEntry() {
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents();
        // Cleared first, so index 0 below is this flow's event.
        events.clear();
        Activity2 a = codeScreen();
        // Subscribing after the code screen opens but before typing is what makes the backend
        // accept the code.
        backend.subscribe(MOBILE);
        type(a, backend.sentCode(MOBILE));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity3.class.getName(), intent.getComponent().getClassName());
        assertEquals("D", intent.getStringExtra("design"));
        assertEquals("2", intent.getStringExtra("design4"));
        assertEquals("ok", settings.getString("register", ""));
        assertEquals(FirebaseAnalytics.Event.SELECT_CONTENT, events.get(0).first);
        assertEquals(MOBILE, events.get(0).second.getString(FirebaseAnalytics.Param.ITEM_NAME));
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyCodeShowsMessageAndRetryGoesBack() {
        settings.edit().putString("mobile", MOBILE).commit();
        Activity2 a = Robolectric.buildActivity(Activity2.class).setup().get();
        type(a, "");
        assertEquals("أدخل رمز الرسالة النصية", text(latestDialog(), R.id.txt_matn));
        assertTrue(a.findViewById(R.id.btn_ok).isEnabled());
        a.findViewById(R.id.btn_retry).performClick();
        assertTrue(a.isFinishing());
        // An empty code never reaches the server.
        assertFalse(backend.requests().stream().anyMatch(r -> r.startsWith("hamrahtext1")));
    }

    @Test
    public void unsubscribedCodeFailsAndErrorDialogResumesPhoneCountdown() {
        Activity2 a = codeScreen();
        type(a, backend.sentCode(MOBILE));
        // The request and the emptied field together show the code went out and was refused.
        waitFor(() -> backend.requests().contains("hamrahtext1.php?mobile=" + MOBILE + "&regCode=" + backend.sentCode(MOBILE))
                && text(a, R.id.edt_act2_code).isEmpty());
        assertFalse(a.findViewById(R.id.btn_ok).isEnabled());

        // 50 s later the app asks CheckMobile1.php; the number is still unsubscribed
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() instanceof ProgressDialog; i++) settle(1000);
        assertTrue(backend.requests().contains("CheckMobile1.php?mobile=" + MOBILE));
        assertEquals("خطأ", text(latestDialog(), R.id.txt_matn));
        assertNull(shadowOf(a).getNextStartedActivity());
        latestDialog().findViewById(R.id.txt_ok).performClick();
        assertTrue(a.isFinishing());

        // The restarted Activity1 shows the countdown again, with OK locked until it runs out.
        Activity1 phone = first.restart().resume().get();
        assertEquals(View.VISIBLE, phone.findViewById(R.id.txt_time_message1).getVisibility());
        assertFalse(phone.findViewById(R.id.btn_ok).isEnabled());
        waitFor(() -> text(phone, R.id.txt_time_message1).startsWith("03:"));
        first.pause();
    }

    @Test
    public void offlineAfterWrongCodeWarnsOnceAndLeavingStopsTheCheck() {
        settings.edit().putString("mobile", MOBILE).commit();
        ActivityController<Activity2> screen = Robolectric.buildActivity(Activity2.class).setup();
        Activity2 a = screen.get();
        type(a, "1234");
        waitFor(() -> text(a, R.id.edt_act2_code).isEmpty());
        offline();
        settle(53000);
        // Dialogs without a txt_title view are filtered out before text() reads that view.
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.txt_title) != null && text(d, R.id.txt_title).equals("الإنترنت")).count());

        screen.pause().stop().destroy();
        settle(1500); // what was posted before leaving runs while still offline
        online();
        settle(2000);
        // Once the screen is destroyed no check request goes out, even with the network back.
        assertFalse(backend.requests().contains("CheckMobile1.php?mobile=" + MOBILE));
    }

    @Test
    public void phoneCountdownGoesOnAfterPauseAndResume() throws InterruptedException {
        // two seconds of the countdown left, saved when Activity1 last stopped
        RuntimeEnvironment.getApplication().getSharedPreferences("save_timer_ex", 0).edit().putInt("time", 2)
                .putString("ex", "ex").putLong("msecond", System.currentTimeMillis() / 1000).commit();
        ActivityController<Activity1> phone = Robolectric.buildActivity(Activity1.class).setup();
        assertFalse(phone.get().findViewById(R.id.btn_ok).isEnabled());
        // Real time passes before the pause and resume; afterwards both controls are expected to
        // be enabled once the two seconds are used up.
        Thread.sleep(300);
        phone.pause().resume();
        waitFor(() -> phone.get().findViewById(R.id.btn_ok).isEnabled()
                && phone.get().findViewById(R.id.edt_act1_phone).isEnabled());
    }
}
