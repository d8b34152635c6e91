/*
 * Fills in Activity3's pickers and check boxes and checks the extras handed to Activity4. It then
 * drives Activity4 with such extras to check the BMI figures and what the chosen diet saves to the
 * backend and prefs. dietScreen waits for a CET pref before returning, so every Activity4 check
 * runs after that value is written. Missing choices or no network stop both screens with a dialog
 * and no started activity.
 */
package com.rensavo.nezam.hamiat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** J4 profile entry (Activity3), J5 BMI and diet type (Activity4). */
public class ProfileEntryTest extends AppTestBase {
    static final String MOBILE = "0955555555";

    private static Activity3 profileScreen(String design) {
        // design picks the form variant, while design4 is passed through unchanged, as the last
        // field in the first test shows.
        Intent intent = new Intent().putExtra("design", design).putExtra("design4", "2");
        return Robolectric.buildActivity(Activity3.class, intent).setup().get();
    }

    private static void pick(Activity3 a, int id, int value) {
        ((NumberPicker) a.findViewById(id)).setValue(value);
    }

    @Test
    public void profileValuesGoToDietScreen() {
        // Designs A, B and C take the same picker input and must yield the same extras.
        for (String design : new String[]{"A", "B", "C"}) {
            Activity3 a = profileScreen(design);
            pick(a, R.id.numpick1, 170);
            pick(a, R.id.numpick2, 70);
            pick(a, R.id.numpick3, 5);
            pick(a, R.id.numpick4, 30);
            // numpick5 holds the wrist value, sent on as hand "12".
            pick(a, R.id.numpick5, 12);
            a.findViewById(R.id.chk1).performClick();
            a.findViewById(R.id.chk4).performClick();
            a.findViewById(R.id.btn_ok).performClick();
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertEquals(Activity4.class.getName(), intent.getComponent().getClassName());
            // The order is height, age, kg, grams, hand, sex, activity, design4; chk1 gives sex 1
            // and chk4 activity 2.
            assertEquals("170 30 70 5 12 1 2 2", intent.getStringExtra("ghad") + " " + intent.getStringExtra("old") + " "
                    + intent.getStringExtra("weightKG") + " " + intent.getStringExtra("weightG") + " "
                    + intent.getStringExtra("hand") + " " + intent.getStringExtra("sex") + " "
                    + intent.getStringExtra("active") + " " + intent.getStringExtra("design4"));
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void missingSexOrActivityShowsDialog() {
        Activity3 a = profileScreen("A");
        View ok = a.findViewById(R.id.btn_ok);
        // With neither sex nor activity ticked, OK shows the dialog and starts nothing.
        ok.performClick();
        assertEquals("المعلومات الناقصة", text(latestDialog(), R.id.txt_title));
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.chk1).performClick();
        assertEquals(View.INVISIBLE, ok.getVisibility());
        a.findViewById(R.id.chk3).performClick();
        assertEquals(View.VISIBLE, ok.getVisibility());
        // A second click on chk1 unticks it and hides OK again, so the button needs one box from
        // each group.
        a.findViewById(R.id.chk1).performClick();
        assertEquals(View.INVISIBLE, ok.getVisibility());
    }

    /** Design D or E with the given wrist box ticked, woman, activity 4: the extras sent. */
    private static Intent wrist(String design, int box) {
        Activity3 a = profileScreen(design);
        a.findViewById(box).performClick();
        // chk2 gives sex 0 and chk6 activity 4, as the asserts below confirm.
        a.findViewById(R.id.chk2).performClick();
        a.findViewById(R.id.chk6).performClick();
        a.findViewById(R.id.btn_ok).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals("0", intent.getStringExtra("sex"));
        assertEquals("4", intent.getStringExtra("active"));
        return intent;
    }

    @Test
    public void wristSizeDesignsSendFixedValues() {
        // The wrist boxes send fixed values in place of the picker: normal 0, little 1, big 25.
        assertEquals("0", wrist("D", R.id.check_normal).getStringExtra("hand"));
        assertEquals("1", wrist("E", R.id.check_little).getStringExtra("hand"));
        assertEquals("25", wrist("E", R.id.check_big).getStringExtra("hand"));
    }

    /** Activity4 with the extras Activity3 sends: 170 cm, 70.5 kg, 30 years, man, activity 2. */
    private Activity4 dietScreen(String design4) {
        settings.edit().putString("mobile", MOBILE).commit();
        Intent intent = new Intent().putExtra("ghad", "170").putExtra("old", "30").putExtra("weightKG", "70")
                .putExtra("weightG", "5").putExtra("hand", "15").putExtra("sex", "1").putExtra("active", "2")
                .putExtra("design4", design4);
        Activity4 a = Robolectric.buildActivity(Activity4.class, intent).setup().get();
        // Activity4 writes a CET pref during start-up; waiting for it keeps the later asserts from
        // racing that step.
        waitFor(() -> !settings.getString("CET", "").isEmpty());
        return a;
    }

    @Test
    public void bmiShownAndChosenDietSaved() {
        Activity4 a = dietScreen("2");
        // The expected figures agree with 70.5 / 1.70² = 70.5 / 2.89 ≈ 24.39 → 24.4, and the range
        // with 18.5 × 2.89 ≈ 53.5 and 24.9 × 2.89 ≈ 72.0.
        assertEquals("24.4", text(a, R.id.txt_act4_title6));
        assertEquals("63.6", text(a, R.id.txt_act4_title66));
        assertEquals("53.5 \u0625\u0644\u0649 72.0", text(a, R.id.txt_act4_title7));
        assertEquals("-2", text(a, R.id.txt_act4_title).trim());

        // chk1 chooses diet type 1, which comes back as global in the backend and rejimType in
        // prefs.
        a.findViewById(R.id.chk1).performClick();
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals(ActivityToMainSplash.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> backend.done(MOBILE));
        Map<String, String> p = backend.profile(MOBILE);
        // The backend gets the weight joined as 70.5, while the prefs keep kg 70 and grams 5
        // apart.
        assertEquals("170 30 70.5 1 2 1 15", p.get("height") + " " + p.get("year") + " " + p.get("weight") + " "
                + p.get("sex") + " " + p.get("activity") + " " + p.get("global") + " " + p.get("hand"));
        // The CET sent to the backend equals the one saved locally.
        assertEquals(settings.getString("CET", ""), p.get("CET"));
        assertEquals("170 30 70 5 1 2 1 15", settings.getString("ghad", "") + " " + settings.getString("old", "") + " "
                + settings.getString("weightKG", "") + " " + settings.getString("weightG", "") + " "
                + settings.getString("sex", "") + " " + settings.getString("active", "") + " "
                + settings.getString("rejimType", "") + " " + settings.getString("hand", ""));
    }

    @Test
    public void noDietOrNoNetworkShowsDialog() {
        Activity4 a = dietScreen("1");
        // With no diet ticked, OK shows the choose-diet dialog.
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals("\u0625\u062e\u062a\u064a\u0627\u0631 \u0627\u0644\u0646\u0638\u0627\u0645 \u0627\u0644\u063a\u0630\u0627\u0626\u064a",
                text(latestDialog(), R.id.txt_title));
        // Offline, even with chk2 ticked, OK shows the network dialog, starts nothing and sends no
        // SaveUserInfo request.
        offline();
        a.findViewById(R.id.chk2).performClick();
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals("\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a", text(latestDialog(), R.id.txt_title));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(backend.requests().stream().anyMatch(r -> r.startsWith("SaveUserInfo")));
    }
}
