/*
 * Exercises MainPage for saved profiles on diet table 2: stepping between the open days of the
 * fetched plan, the alternative-meal and daily-message dialogs, the profile dialog and its edit
 * path through Activity3 and Activity4, and the one-time rating prompt. It also covers the help
 * hint, leaving the app, sharing, the privacy text and the side drawer. Every page is opened
 * through start(), which clears limit_file and waits for limit_day, so each test begins after the
 * page's day count has arrived. Backend requests are counted by prefix to show what is fetched
 * once and then served from storage.
 */
package com.rensavo.nezam.hamiat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J7-J17 from MainPage: the day's plan, its dialogs and the drawer menu. */
public class MainPageJobsTest extends AppTestBase {
    /**
     * The page last started; a test pauses and destroys it before opening another where needed.
     */
    private ActivityController<MainPage> controller;

    @Override
    protected JsonObject data() {
        JsonObject data = super.data();
        JsonObject users = data.getAsJsonObject("users");
        // Started 3 days ago, giving 3 + 3 = 6 open days.
        users.add("0912", user("2", 3));
        JsonObject early = user("2", 0);
        // started 1.75 days ago: floor gives 1 day, so 1 + 3 days are open (rounding would give 5)
        early.getAsJsonObject("profile").addProperty("timeHouer", "" + (System.currentTimeMillis() / 60000 - 2520));
        users.add("0913", early);
        // 200 days in, far beyond the 40 days of test data.
        users.add("0914", user("2", 200));
        // 4 + 3 = 7 open days, the case in which the rate prompt appears.
        users.add("0915", user("2", 4));
        return data;
    }

    @Test
    public void dailyDietListsTheDaysMealsAndStepsThroughTheCachedPlan() {
        MainPage page = open("0912");
        // The page opens on day 1 even though the user started 3 days ago, because no lastDay is
        // saved yet.
        assertEquals(meals("2-1"), meals(page));
        assertTrue(text(page, R.id.txt_main_day).endsWith(" 1"));
        click(page, R.id.card_next);
        assertTrue(text(page, R.id.txt_main_now_txt).endsWith(" 2"));
        assertEquals(meals("2-2"), meals(page));
        click(page, R.id.card_pre);
        assertEquals(meals("2-1"), meals(page));
        // Stepping between days reuses the plan already fetched, so there is one service.php
        // request in all.
        assertEquals(List.of("service.php?tblName=tbl_diet2&mobile=0912"), sent("service.php"));
    }

    @Test
    public void openDaysCountFromTheStartMinuteBetweenTheFirstAndLastDay() {
        MainPage page = open("0913");
        // floor(1.75) + 3 = 4.
        assertEquals(4, limits().getInt("limit_day", 0));
        click(page, R.id.card_pre);
        assertEquals("اليوم الأول للنظام الغذائي", text(latestDialog(), R.id.txt_matn));
        for (int i = 0; i < 3; i++) click(page, R.id.card_next);
        assertEquals(meals("2-4"), meals(page));
        click(page, R.id.card_next);
        // Day 5 is past limit_day, so the page stays on day 4 and names the locked day.
        assertTrue(text(latestDialog(), R.id.txt_matn).contains(" 5 ")); // day 5 is locked
        assertEquals(meals("2-4"), meals(page));

        controller.pause().stop().destroy();
        settings.edit().putInt("lastDay", 169).commit(); // left on day 169, 200 days in: all open but the end
        page = open("0914");
        // Moving on from day 169 reaches the plan's end, not a locked day.
        click(page, R.id.card_next);
        assertEquals("اليوم الأخير للنظام الغذائي", text(latestDialog(), R.id.txt_matn));
    }

    @Test
    public void offlineTheCachedPlanAndTheSavedDayCountServe() {
        MainPage page = open("0912");
        meals(page);
        click(page, R.id.card_next);
        controller.pause().stop().destroy(); // day 2 kept as the last one seen; 6 days open
        offline();
        int requests = backend.requests().size();
        // Not started through start(), since offline no day-count answer can arrive to wait for.
        page = Robolectric.buildActivity(MainPage.class).setup().get();
        assertEquals(meals("2-2"), meals(page));
        // From day 2, four steps reach day 6, the last open day; the fifth step is refused as day
        // 7.
        for (int i = 0; i < 4; i++) click(page, R.id.card_next);
        assertEquals(meals("2-6"), meals(page));
        click(page, R.id.card_next);
        assertTrue(text(latestDialog(), R.id.txt_matn).contains(" 7 "));
        // Nothing at all was requested offline.
        assertEquals(requests, backend.requests().size());
    }

    @Test
    public void alternativeMealsOfferThreeOptionsAndAreKeptForOffline() {
        MainPage page = open("0912");
        click(page, R.id.card_main_down1);
        Dialog dialog = latestDialog();
        RecyclerView list = dialog.findViewById(R.id.recycler_view_food);
        waitFor(() -> list.getAdapter() != null);
        assertTrue(text(dialog, R.id.txt_title).endsWith(" 1"));
        assertEquals(meals("2-21"), meals(list)); // the options read rows day+19, day+3, day+11 of the plan
        click(dialog.findViewById(R.id.sel2));
        // Option 2 on day 1 reads row 1 + 3 = 4, which holds day 5.
        assertEquals(meals("2-5"), meals(list));
        click(dialog.findViewById(R.id.sel3));
        assertEquals(meals("2-13"), meals(list));
        click(dialog.findViewById(R.id.sel1));
        assertEquals(meals("2-21"), meals(list));
        click(dialog.findViewById(R.id.txt_ok));
        assertFalse(dialog.isShowing());

        offline();
        click(page, R.id.card_main_down1);
        assertEquals(meals("2-21"), meals(latestDialog().findViewById(R.id.recycler_view_food)));
        // One request for the plan and one for the first opening of the options; the offline
        // opening uses what was kept.
        assertEquals(2, sent("service.php").size());
    }

    @Test
    public void dailyMessageComesFromTheServerAndNeedsTheNetwork() {
        MainPage page = open("0912");
        click(page, R.id.card_main_down2);
        Dialog dialog = latestDialog();
        waitFor(() -> text(dialog, R.id.txt_matn).equals("message 1"));
        assertTrue(text(dialog, R.id.txt_title).endsWith(" 1"));
        // The message request carries the profile's CET, 2.
        assertEquals(List.of("downContent.php?tblName=tbl_payam&CET=2"), sent("downContent.php"));
        click(dialog.findViewById(R.id.txt_ok));
        assertFalse(dialog.isShowing());

        offline();
        click(page, R.id.card_main_down2);
        // Offline, the dialog shown is the internet warning instead.
        assertEquals("الإنترنت", text(latestDialog(), R.id.txt_title));
    }

    @Test
    public void profileDialogShowsTheProfileFetchedWhenNoneIsSaved() {
        // a returning number as Activity1 leaves it: the number and diet table, no profile
        settings.edit().putString("mobile", "0912").putString("CET", "2").putString("isExists", "ok").commit();
        MainPage page = start();
        for (int i = 0; i < 2; i++) {
            // Reset so the wait below is met by this round's dialog, not the previous round's.
            ShadowDialog.reset();
            click(page, R.id.lin_menu_setting);
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = latestDialog();
            // The 0912 profile values as the dialog shows them; the fourth to sixth are labels for
            // activity 2, global 1 and sex 1.
            String[] shown = {"170", "70.5", "30", "متوسط", "نظام غذائي لإنقاص الوزن", "رجل", "0"};
            int[] ids = {R.id.txt_p_t1, R.id.txt_p_t2, R.id.txt_p_t3, R.id.txt_p_t4, R.id.txt_p_t5, R.id.txt_p_t6, R.id.txt_p_t7};
            for (int k = 0; k < ids.length; k++) assertEquals(shown[k], text(dialog, ids[k]));
            dialog.dismiss();
        }
        assertEquals("170", settings.getString("ghad", ""));
        // The first opening fetched the profile through loadInfo.php and saved it; the second read
        // it back from settings.
        assertEquals(1, sent("loadInfo.php").size());
    }

    @Test
    public void editProfileNoClosesYesReportsItAndOpensTheProfileForm() {
        MainPage page = open("0912");
        click(page, R.id.lin_menu3);
        Dialog ask = latestDialog();
        // No only closes the question.
        click(ask.findViewById(R.id.txt_dialog_no));
        assertFalse(ask.isShowing());
        click(page, R.id.lin_menu_setting);
        click(latestDialog().findViewById(R.id.txt_p_edit));
        click(latestDialog().findViewById(R.id.txt_dialog_yes));
        // Waits until the backend reflects changeInfo.php before following the form.
        waitFor(() -> !backend.done("0912"));
        assertEquals(List.of("changeInfo.php?mobile=0912"), sent("changeInfo.php"));
        // the profile keys are still saved when the new profile reaches Activity4: diet = formul.php's CET
        Activity3 form = next(page, Activity3.class);
        form.findViewById(R.id.chk1).performClick();
        form.findViewById(R.id.chk4).performClick();
        form.findViewById(R.id.btn_ok).performClick();
        Activity4 diet = next(form, Activity4.class);
        waitFor(() -> !text(diet, R.id.txt_act4_title6).isEmpty());
        String cet = settings.getString("CET", "");
        assertFalse(cet.equals("1"));
        diet.findViewById(R.id.chk1).performClick();
        diet.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> backend.done("0912"));
        // Once Activity4 finishes, the backend's profile and the saved CET agree.
        assertEquals(cet, backend.profile("0912").get("CET"));
        assertEquals(cet, settings.getString("CET", ""));
    }

    @Test
    public void ratePromptShowsOnceWhenTheSeventhDayOpens() {
        MainPage page = open("0915");
        Dialog rate = latestDialog();
        // On the seventh open day the prompt is already showing, because RateDialog shows itself
        // as soon as it is built.
        assertTrue(rate instanceof RateDialog && rate.isShowing());
        click(rate.findViewById(R.id.txt_dialog_no));
        assertFalse(rate.isShowing());
        open("0915");
        // A second open adds no dialog, so the prompt having shown is remembered in settings,
        // which the clear below resets.
        assertSame(rate, ShadowDialog.getLatestDialog());

        settings.edit().clear().commit(); // a new install asks again
        page = open("0915");
        click(latestDialog().findViewById(R.id.txt_dialog_yes));
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URI is built from the package name.
        assertEquals("market://details?id=com.rensavo.nezam.hamiat", store.getDataString());
    }

    @Test
    public void helpHintOpensAndClosesAndItsImageAnimatesAfterANewProfile() {
        // A static that outlives a single test, set here so the page starts without the hint
        // animation.
        Activity4.mainLaunchFlag = 0;
        MainPage page = open("0912");
        assertFalse(((AnimationDrawable) page.findViewById(R.id.img_help).getBackground()).isRunning());
        click(page, R.id.img_help);
        Dialog hint = latestDialog();
        assertTrue(hint.isShowing() && hint.findViewById(R.id.textViewHelp) != null);
        click(hint.findViewById(R.id.btnHelpExit));
        assertFalse(hint.isShowing());
        Activity4.mainLaunchFlag = 1; // as Activity4 leaves it once a new profile is saved
        try {
            page = open("0912");
            assertTrue(((AnimationDrawable) page.findViewById(R.id.img_help).getBackground()).isRunning());
        } finally {
            // Reset so later tests start with the hint image still.
            Activity4.mainLaunchFlag = 0;
        }
    }

    @Test
    public void exitAppFromTheMenuOrWithBackTwice() {
        MainPage page = open("0912");
        click(page, R.id.lin_menu5);
        click(latestDialog().findViewById(R.id.txt_dialog_no));
        assertFalse(page.isFinishing());
        click(page, R.id.lin_menu5);
        click(latestDialog().findViewById(R.id.txt_dialog_yes));
        assertTrue(page.isFinishing());

        page = open("0912");
        page.onBackPressed();
        // The first back only warns; the second finishes the page.
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareOffersTheShareTextThroughAChooser() {
        MainPage page = open("0912");
        click(page, R.id.lin_menu7);
        assertShared(page);
    }

    @Test
    public void privacyShowsTheFaqTextAndItsLinkOpensABrowser() {
        MainPage page = open("0912");
        click(page, R.id.lin_menu6);
        assertPrivacy(page);
    }

    @Test
    public void menuIconOpensAndClosesTheEndDrawer() {
        assertDrawer(open("0912"));
    }

    /** MainPage for a saved profile. */
    private MainPage open(String mobile) {
        saveProfile(mobile, "2");
        return start();
    }

    /** MainPage, once howHoure.php has answered. */
    private MainPage start() {
        // Cleared so the wait below can be met only by this page's own howHoure.php answer.
        limits().edit().clear().commit();
        controller = Robolectric.buildActivity(MainPage.class).setup();
        waitFor(() -> limits().contains("limit_day"));
        return controller.get();
    }

    private static SharedPreferences limits() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("limit_file", Context.MODE_PRIVATE);
    }

    private List<String> sent(String page) {
        List<String> list = new ArrayList<>();
        // Keeps the requests the backend received whose text starts with the given page name.
        for (String r : backend.requests()) if (r.startsWith(page)) list.add(r);
        return list;
    }

    /** The six meals of table-day "t-d" in the test data. */
    static List<String> meals(String tableDay) {
        List<String> list = new ArrayList<>();
        // For "2-5" this gives 2-5-0 through 2-5-5, one per meal.
        for (int i = 0; i < MEALS.length; i++) list.add(tableDay + "-" + i);
        return list;
    }

    private static List<String> meals(MainPage page) {
        RecyclerView list = page.findViewById(R.id.recycler_view_food);
        waitFor(() -> list.getAdapter() != null);
        return meals(list);
    }

    /** The rows the list's adapter gives, bound one by one (the screen shows only some of them). */
    static List<String> meals(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder for each row, bound directly, so rows off screen are read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(R.id.txtFood)).getText().toString());
        }
        return rows;
    }

    /** A tap, and the fade the app waits for. */
    static void click(View view) {
        // fades and the drawer's slide read the animation clock, which keeps the last time it gave out across
        // tests (a thread-local, not reset with Robolectric's clock): a read outside a frame renews it
        AnimationUtils.currentAnimationTimeMillis();
        view.performClick();
        // Half a second of looper time lets the fade or dialog that the tap starts finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void assertShared(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing goes through a chooser wrapping an ACTION_SEND whose text is the share_app
        // string.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.share_app), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    static void assertPrivacy(Activity activity) {
        Dialog dialog = latestDialog();
        waitFor(() -> text(dialog, R.id.txt_matn).equals("FAQ text"));
        click(dialog.findViewById(R.id.txt_url));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the end of the link's path is fixed.
        assertTrue(browser.getDataString().endsWith("/privacypolicy/"));
        click(dialog.findViewById(R.id.txt_ok));
        assertFalse(dialog.isShowing());
    }

    static void assertDrawer(Activity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        click(activity, R.id.txt_main_menu);
        settleDrawer(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        click(activity, R.id.txt_main_menu);
        settleDrawer(activity);
        // Closing is checked with isDrawerVisible, so the drawer must have slid fully out, not
        // just stopped counting as open.
        assertFalse(drawer.isDrawerVisible(Gravity.END));
    }

    /** Robolectric draws nothing by itself, and a DrawerLayout slides only as it is drawn. */
    private static void settleDrawer(Activity activity) {
        // A 1×1 bitmap is enough to run a draw pass.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Ten rounds of drawing, each with 100 ms of looper time, give the slide a second to
        // finish.
        for (int i = 0; i < 10; i++) {
            activity.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
