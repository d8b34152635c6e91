/*
 * Runs the weight-log screen under Robolectric against a local HTTPS backend seeded by data(),
 * which adds number 0912 with nine dated weights and number 0913 with none. Each test saves a
 * profile for one number, builds ActivitySaveWeight and polls with waitFor until the chart or the
 * backend's stored weights reach the expected count. The tests then drive the register button, the
 * picker dialog and the pren and nextn views, and check the uploaded entry, the settings written
 * and the chart.
 */
package com.rensavo.nezam.hamiat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.NumberPicker;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J20 weight log: ActivitySaveWeight, its WeightPickerDialog and chart. */
public class WeightLogTest extends AppTestBase {

    /**
     * Builds on the base data; its users object must already exist, or getAsJsonObject gives null
     * and add throws.
     */
    @Override
    protected JsonObject data() {
        JsonObject data = super.data();
        JsonObject logged = user("1", 20);
        JsonArray weights = new JsonArray();
        // d runs 1..9, giving dates 24/01/01..24/01/09 and weights 79.5 down to 71.5 (d = 9: 80 -
        // 9 = 71, then ".5"), which is why the chart's YMin is 71.5.
        for (int d = 1; d <= 9; d++) weights.add(row("date", "24/01/0" + d, "weight", (80 - d) + ".5"));
        logged.add("weights", weights);
        data.getAsJsonObject("users").add("0912", logged);
        // No weights array is added for 0913, so its history starts empty.
        data.getAsJsonObject("users").add("0913", user("1", 1));
        return data;
    }

    private static BarData bars(ActivitySaveWeight page) {
        return ((BarChart) page.findViewById(R.id.barChart)).getBarData();
    }

    private static int visibility(ActivitySaveWeight page, int id) {
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void pickedWeightIsSavedUploadedAndDrawnWithArrowsAtTen() {
        saveProfile("0912", "1");
        ActivitySaveWeight page = Robolectric.buildActivity(ActivitySaveWeight.class).setup().get();
        // The history fills the chart asynchronously; the x label at index 0 is then the first
        // seeded date.
        waitFor(() -> bars(page) != null && bars(page).getEntryCount() == 9);
        BarChart chart = (BarChart) page.findViewById(R.id.barChart);
        assertEquals("24/01/01", chart.getXAxis().getValueFormatter().getFormattedValue(0));
        assertEquals(71.5f, bars(page).getYMin(), 0.01);
        assertEquals(View.INVISIBLE, visibility(page, R.id.pren));

        page.findViewById(R.id.regWeight).performClick();
        Dialog picker = latestDialog();
        NumberPicker grams = (NumberPicker) picker.findViewById(R.id.numpick2);
        // The key event is sent only once the wheel has been laid out with a height.
        waitFor(() -> grams.getHeight() > 0);
        // the user turns the gram wheel one step, 75.0 -> 75.1; frames are drawn so the wheel scrolls
        grams.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        View decor = picker.getWindow().getDecorView();
        waitFor(() -> {
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            return grams.getValue() == 1;
        });
        picker.findViewById(R.id.mReg).performClick();

        // The tenth stored entry is today's date and 75.1, joined by a space as weights() formats
        // it.
        waitFor(() -> backend.weights("0912").size() == 10);
        assertEquals(DateHelper.getCurrentDate() + " 75.1", backend.weights("0912").get(9));
        assertEquals(10, bars(page).getEntryCount());
        assertEquals(75.1f, bars(page).getDataSets().get(0).getEntries().get(9).getY(), 0.01);
        // latestDialog now returns the confirmation shown after the upload, not the picker.
        Dialog done = latestDialog();
        assertEquals("\u062a\u0645 \u062a\u0633\u062c\u064a\u0644\u0647.", text(done, R.id.txt_matn));
        done.findViewById(R.id.txt_ok).performClick();
        // Kilograms and grams are stored as separate strings: 75 and 1 for 75.1.
        assertEquals("75", settings.getString("weightKG", ""));
        assertEquals("1", settings.getString("weightG", ""));

        // pren is hidden with nine entries and shown once the tenth is drawn.
        assertEquals(View.VISIBLE, visibility(page, R.id.pren));
        page.findViewById(R.id.pren).performClick();
        assertEquals(View.INVISIBLE, visibility(page, R.id.pren));
        assertEquals(View.VISIBLE, visibility(page, R.id.nextn));
        page.findViewById(R.id.nextn).performClick();
        assertEquals(View.INVISIBLE, visibility(page, R.id.nextn));
    }

    @Test
    public void failedHistoryFetchIsMadeAgainOnTheNextVisit() {
        saveProfile("0912", "1");
        // The first visit's history request fails; settle gives it time to fail before the URL is
        // restored.
        AppApplication.baseUrl = UNREACHABLE;
        Robolectric.buildActivity(ActivitySaveWeight.class).setup();
        settle(1000);
        AppApplication.baseUrl = backend.baseUrl();
        ActivitySaveWeight page = Robolectric.buildActivity(ActivitySaveWeight.class).setup().get();
        // Nine entries on the second visit show that the failed fetch was not remembered as an
        // empty history.
        waitFor(() -> bars(page) != null && bars(page).getEntryCount() == 9);
    }

    @Test
    public void emptyHistoryUploadsProfileWeightAndOfflineRegisterOnlyWarns() {
        saveProfile("0913", "1");
        ActivitySaveWeight page = Robolectric.buildActivity(ActivitySaveWeight.class).setup().get();
        // With an empty history, one entry of 70.5 dated today is uploaded.
        waitFor(() -> backend.weights("0913").size() == 1);
        assertEquals(DateHelper.getCurrentDate() + " 70.5", backend.weights("0913").get(0));
        waitFor(() -> bars(page) != null);
        assertEquals(1, bars(page).getEntryCount());
        // With a single bar, its value is also the chart's maximum.
        assertEquals(70.5f, bars(page).getYMax(), 0.01);

        offline();
        page.findViewById(R.id.regWeight).performClick();
        Dialog message = latestDialog();
        // Offline, the register button shows an error dialog instead of the picker.
        assertFalse(message instanceof WeightPickerDialog);
        assertEquals("\u062e\u0637\u0623!", text(message, R.id.txt_title));
        settle(300);
        // After 300 ms the backend still holds only the first entry, so nothing was uploaded
        // offline.
        assertEquals(1, backend.weights("0913").size());
    }
}
