package com.rensavo.nezam.hamiat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import backend.BackendStandIn;

/**
 * Test helper: the backend stand-in on 127.0.0.1 with test data, AppApplication pointed at it, and the main
 * looper run while Volley and Picasso answer on their own threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String[] MEALS = {"الفطور :", "الوجبة الخفيفة الأولى :", "الغداء :",
            "الوجبة الخفيفة الثانية :", "العشاء :", "الوجبة الخفيفة الثالثة :"};
    public static final int DAYS = 40;
    /** A base URL where nothing listens on this machine: every request to it fails. */
    public static final String UNREACHABLE = "https://127.0.0.1:1/robottest/v3";

    protected BackendStandIn backend;
    protected SharedPreferences settings;

    @Before
    public void startBackend() throws Exception {
        // Each test starts a new backend from data(). Subclasses extend data() to add users or
        // rows first.
        backend = BackendStandIn.start(data().toString());
        // baseUrl is static: a test that points it elsewhere must set it back, as ExercisesTest
        // does.
        AppApplication.baseUrl = backend.baseUrl();
        // Sets the JVM-wide default, so HttpsURLConnection accepts the backend's certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(backend.socketFactory());
        // "setting" is the preferences file the app reads the mobile number and profile from.
        settings = AppApplication.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Test data: tables tbl_diet1..3 of DAYS days (meal i of day d in table t reads "t-d-i"),
     * tbl_payam rows "message d", three exercises per type 1-5, FAQ and guide texts, design A/1.
     */
    protected JsonObject data() {
        JsonObject tables = new JsonObject();
        for (int t = 1; t <= 3; t++) {
            JsonArray rows = new JsonArray();
            for (int d = 1; d <= DAYS; d++) {
                StringBuilder meals = new StringBuilder();
                // Each row holds a meal label followed by its value. For example, table 2, day 5,
                // meal 0 reads "الفطور : 2-5-0". Trim drops the final space.
                for (int i = 0; i < MEALS.length; i++) meals.append(MEALS[i]).append(" ").append(t + "-" + d + "-" + i).append(" ");
                rows.add(row("diet_day", "" + d, "diet_rejim", meals.toString().trim()));
            }
            tables.add("tbl_diet" + t, rows);
        }
        JsonArray messages = new JsonArray();
        // Message rows run from day 0 to DAYS inclusive, 41 rows.
        for (int d = 0; d <= DAYS; d++) messages.add(row("day", "" + d, "content", "message " + d));
        tables.add("tbl_payam", messages);
        JsonObject exercises = new JsonObject();
        for (int type = 1; type <= 5; type++) {
            JsonArray list = new JsonArray();
            for (int n = 1; n <= 3; n++) list.add(row("title", "exercise " + type + "-" + n, "photo", type + "-" + n + ".png"));
            exercises.add("" + type, list);
        }
        JsonObject data = new JsonObject();
        data.add("tables", tables);
        data.add("exercises", exercises);
        data.addProperty("faq", "FAQ text");
        data.addProperty("guide", "guide text");
        data.add("design", row("design", "A", "design_ACT4", "1"));
        data.add("users", new JsonObject());
        return data;
    }

    /** A known user for data()'s "users": the saved profile's values, started the given days ago. */
    protected static JsonObject user(String cet, int daysAgo) {
        JsonObject user = new JsonObject();
        // The start time is in minutes since the epoch. For example, daysAgo 3 is now minus 4320
        // minutes.
        long startMinute = System.currentTimeMillis() / 60000 - daysAgo * 1440L;
        user.add("profile", row("height", "170", "year", "30", "weight", "70.5", "sex", "1", "activity", "2",
                "global", "1", "hand", "0", "CET", cet, "timeHouer", "" + startMinute));
        return user;
    }

    protected static JsonObject row(String... keysAndValues) {
        JsonObject o = new JsonObject();
        // Arguments come in key, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    /** Runs the main looper until the condition holds, for at most 10 s of real time. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            // The looper is idled before the first check, so even a condition that already holds
            // costs one 100 ms step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            try {
                // The real sleep lets Volley and Picasso threads post their answers to the main
                // looper.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /** Runs the main looper, and lets answers arrive, for the given real time in ms. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each round moves the looper clock 100 ms but takes at least 50 ms of real time, so
            // looper time can reach about twice the given time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the activity that {@code from} started last, after checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so a second call sees the following start or
        // null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the real intent so that its extras reach the new activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The network reported as down (the app's checks ask the one ConnectivityManager of the app). */
    protected static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The network reported as up again. */
    protected static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    protected static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A saved profile as the app keeps it, so Splash routes to MainPage and MainPage shows its plan. */
    protected void saveProfile(String mobile, String cet) {
        // The 70.5 kg profile weight is kept as "70" kg and "5" g.
        settings.edit().putString("mobile", mobile).putString("CET", cet).putString("isExists", "ok")
                .putString("ghad", "170").putString("old", "30").putString("weightKG", "70").putString("weightG", "5")
                .putString("sex", "1").putString("active", "2").putString("rejimType", "1").putString("hand", "0")
                .putString("register", "ok").commit();
    }
}
