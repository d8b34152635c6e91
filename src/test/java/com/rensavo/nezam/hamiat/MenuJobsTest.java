/*
 * Drives each screen's drawer through shared assertion helpers, so one set of checks covers every
 * copy of the menu code. The three full-menu tests save a profile for 0912, open the screen, run
 * profileAndEdit and then mainMenu. profileAndEdit resets the profile and must land on Activity3.
 * mainMenu ends by finishing the screen, so it has to come last. The short-menu and privacy tests
 * need no saved profile: they set only the mobile and register prefs, or nothing at all.
 */
package com.rensavo.nezam.hamiat;

import static com.rensavo.nezam.hamiat.MainPageJobsTest.assertDrawer;
import static com.rensavo.nezam.hamiat.MainPageJobsTest.assertPrivacy;
import static com.rensavo.nezam.hamiat.MainPageJobsTest.assertShared;
import static com.rensavo.nezam.hamiat.MainPageJobsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * J10, J11 and J14-J17 from the drawer menus of the other screens, each of which has its own copy of the code:
 * the full menu of ActivityHelp, ActivitySaveWeight and ActivityExitPage, the short one of Activity3 and
 * Activity4, and Activity1's privacy link.
 */
public class MenuJobsTest extends AppTestBase {

    @Override
    protected JsonObject data() {
        JsonObject data = super.data();
        // Registers 0912 with the backend so that the mobile saved by each full-menu test matches
        // a known user there.
        data.getAsJsonObject("users").add("0912", user("2", 3));
        return data;
    }

    @Test
    public void helpScreenMenu() {
        saveProfile("0912", "2");
        ActivityHelp help = Robolectric.buildActivity(ActivityHelp.class).setup().get();
        profileAndEdit(help, false);
        mainMenu(help);
    }

    @Test
    public void saveWeightScreenMenu() {
        saveProfile("0912", "2");
        ActivitySaveWeight weight = Robolectric.buildActivity(ActivitySaveWeight.class).setup().get();
        profileAndEdit(weight, false);
        mainMenu(weight);
    }

    @Test
    public void exitPageMenu() {
        saveProfile("0912", "2");
        ActivityExitPage exit = Robolectric.buildActivity(ActivityExitPage.class).setup().get();
        profileAndEdit(exit, true);
        // Only this screen's full menu is driven through lin_menu1, which must open ActivityHelp
        // before the rest of the menu is checked.
        click(exit, R.id.lin_menu1);
        next(exit, ActivityHelp.class);
        mainMenu(exit);
    }

    @Test
    public void shortMenusOfTheProfileForms() {
        settings.edit().putString("mobile", "0912").putString("register", "ok").commit();
        shortMenu(Robolectric.buildActivity(Activity3.class).setup().get());
        // Activity4 is opened directly here, so it is given the same extras Activity3 sends after
        // a completed form.
        Intent form = new Intent(RuntimeEnvironment.getApplication(), Activity4.class).putExtra("design4", "1")
                .putExtra("ghad", "170").putExtra("old", "30").putExtra("weightKG", "70").putExtra("weightG", "5")
                .putExtra("sex", "1").putExtra("active", "2").putExtra("hand", "0");
        shortMenu(Robolectric.buildActivity(Activity4.class, form).setup().get());
    }

    @Test
    public void privacyLinkOfThePhoneScreen() {
        Activity1 phone = Robolectric.buildActivity(Activity1.class).setup().get();
        click(phone, R.id.privacy);
        assertPrivacy(phone);
    }

    /**
     * The profile dialog, then its edit: no closes, yes resets. ActivityExitPage's copy writes "" for the
     * activity, diet and sex words and keeps the CET.
     */
    private void profileAndEdit(Activity screen, boolean exitPage) {
        // The shown values match the profile saved for 0912: height 170, weight 70, age 30, and 0
        // in txt_p_t7.
        click(screen, R.id.lin_menu_setting);
        Dialog profile = latestDialog();
        assertEquals("170", text(profile, R.id.txt_p_t1));
        assertEquals("70", text(profile, R.id.txt_p_t2));
        assertEquals("30", text(profile, R.id.txt_p_t3));
        assertEquals("0", text(profile, R.id.txt_p_t7));
        // On ActivityExitPage these three fields hold the empty strings, so the activity, diet and
        // sex words are checked only on the other screens.
        if (!exitPage) {
            assertEquals("متوسط", text(profile, R.id.txt_p_t4));
            assertEquals("نظام غذائي لإنقاص الوزن", text(profile, R.id.txt_p_t5));
            assertEquals("رجل", text(profile, R.id.txt_p_t6));
        }
        click(profile.findViewById(R.id.txt_p_edit));
        Dialog ask = latestDialog();
        // No must only dismiss the question; the edit is then asked again from lin_menu3 before
        // answering yes.
        click(ask.findViewById(R.id.txt_dialog_no));
        assertFalse(ask.isShowing());
        click(screen, R.id.lin_menu3);
        click(latestDialog().findViewById(R.id.txt_dialog_yes));
        // Waits until the backend stops reporting 0912 as done, which is how the reset shows up
        // there.
        waitFor(() -> !backend.done("0912"));
        assertTrue(backend.requests().contains("changeInfo.php?mobile=0912"));
        // After the reset the height, diet type and wrist prefs are gone on every screen, while
        // CET survives only on ActivityExitPage.
        assertFalse(settings.contains("ghad") || settings.contains("rejimType") || settings.contains("hand"));
        assertEquals(exitPage, settings.contains("CET"));
        // The screen then starts Activity3 so the profile can be entered again.
        next(screen, Activity3.class);
    }

    private void mainMenu(Activity screen) {
        assertDrawer(screen);
        // Items 7, 6 and 5 are share, privacy and exit; exit goes last because answering yes
        // finishes the screen.
        click(screen, R.id.lin_menu7);
        assertShared(screen);
        click(screen, R.id.lin_menu6);
        assertPrivacy(screen);
        exit(screen, R.id.lin_menu5);
    }

    private void shortMenu(Activity screen) {
        assertDrawer(screen);
        // The short menu uses the underscored ids, with share, privacy and exit on 5, 3 and 4.
        click(screen, R.id.lin_menu_5);
        assertShared(screen);
        click(screen, R.id.lin_menu_3);
        assertPrivacy(screen);
        exit(screen, R.id.lin_menu_4);
    }

    /** Exit app: no closes the question, yes finishes. */
    private void exit(Activity screen, int item) {
        click(screen, item);
        Dialog ask = latestDialog();
        click(ask.findViewById(R.id.txt_dialog_no));
        // A question still showing or a screen already finishing both fail here, so no must do
        // nothing beyond closing.
        assertFalse(ask.isShowing() || screen.isFinishing());
        // The item is clicked again because the first question was dismissed.
        click(screen, item);
        click(latestDialog().findViewById(R.id.txt_dialog_yes));
        assertTrue(screen.isFinishing());
    }
}
