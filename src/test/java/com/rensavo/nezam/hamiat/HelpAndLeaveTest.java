/*
 * Checks two menu screens. The help screen shows the server's guide, refuses empty feedback with a
 * toast and sends text unchanged, ampersand included. The leave screen sends a reason, removes the
 * saved profile keys and routes back through Splash to Activity1, while the backend records the
 * reason and drops the subscription.
 */
package com.rensavo.nezam.hamiat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J18 help and feedback (ActivityHelp), J19 leave the plan (ActivityExitPage). */
public class HelpAndLeaveTest extends AppTestBase {

    @Test
    public void helpShowsGuideAndSendsOnlyNonEmptyFeedback() {
        saveProfile("0912", "1");
        ActivityHelp help = Robolectric.buildActivity(ActivityHelp.class).setup().get();
        // The screen shows the base data's guide text with three dots appended.
        waitFor(() -> text(help, R.id.txt_guid).equals("guide text..."));

        help.findViewById(R.id.btn_act_help_ok).performClick();
        // Exactly one toast, from the empty submit.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("\u0645\u062a\u0646 \u062e\u0627\u0644\u06cc \u0627\u0633\u062a", ShadowToast.getTextOfLatestToast());

        ((EditText) help.findViewById(R.id.edt_act_help)).setText("خوب جداً & more");
        help.findViewById(R.id.btn_act_help_ok).performClick();
        waitFor(() -> !backend.feedback("0912").isEmpty());
        // The ampersand and the Arabic text arrive intact, so the feedback is encoded before it is
        // sent.
        assertEquals("[خوب جداً & more]", backend.feedback("0912").toString());
    }

    @Test
    public void leavingSendsReasonClearsProfileAndRestarts() {
        saveProfile("0912", "1"); // a returning number: isExists=ok, as Activity1 saves it
        settings.edit().putString("mobile_enter", "ok").commit();
        backend.subscribe("0912");
        ActivityExitPage exit = Robolectric.buildActivity(ActivityExitPage.class).setup().get();
        ((EditText) exit.findViewById(R.id.edt_act_exit)).setText("غالي جداً");
        exit.findViewById(R.id.btn_act_exit_ok).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        latestDialog().findViewById(R.id.txt_dialog_yes).performClick();

        assertEquals("شما از طرح انصراف دادید", ShadowToast.getTextOfLatestToast());
        for (String key : new String[]{"ghad", "old", "weightKG", "hand", "register", "mobile_enter", "isExists"})
            assertFalse(key, settings.contains(key));
        Splash splash = next(exit, Splash.class);
        // Three seconds of looper time are enough for Splash to move on to Activity1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(splash, Activity1.class);
        waitFor(() -> backend.leaveReason("0912") != null);
        assertEquals("غالي جداً", backend.leaveReason("0912"));
        // Once the reason is in, the number is no longer subscribed.
        assertFalse(backend.subscribed("0912"));
    }
}
