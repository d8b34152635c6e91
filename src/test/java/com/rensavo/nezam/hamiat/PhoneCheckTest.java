/*
 * Types a mobile into Activity1, clicks OK and checks where the CheckMobile2.php answer leads. A
 * subscribed user with a profile goes to MainPage via ActivityToMainSplash, and a missing or empty
 * profile leads to Activity3. An unsubscribed number gets a code notice, while a bad answer or no
 * network brings up dialogs. Started intents are read only after waitFor, since the request
 * completes after the click returns.
 */
package com.rensavo.nezam.hamiat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J2 phone check: Activity1 and CheckMobile2.php. */
public class PhoneCheckTest extends AppTestBase {

    @Override
    protected JsonObject data() {
        JsonObject data = super.data();
        data.getAsJsonObject("users").add("0912345678", user("2", 3));
        // 0911111111 is stored as an empty object, so the second half of
        // subscribedWithoutProfileGoesToProfileEntry shows that an empty record counts as no
        // profile.
        data.getAsJsonObject("users").add("0911111111", new JsonObject());
        // The design row supplies "D" and "2", which come back as the design and design4 extras
        // sent to Activity3.
        data.add("design", row("design", "D", "design_ACT4", "2"));
        return data;
    }

    private Activity1 activity;

    /** Activity1 with the number typed and OK clicked. */
    private void enter(String mobile) {
        activity = Robolectric.buildActivity(Activity1.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_act1_phone)).setText(mobile);
        activity.findViewById(R.id.btn_ok).performClick();
    }

    private Intent started() {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so each call returns one start only once.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void subscribedUserWithProfileGoesToMain() {
        backend.subscribe("0912345678");
        activity = Robolectric.buildActivity(Activity1.class).setup().get();
        EditText phone = activity.findViewById(R.id.edt_act1_phone);
        phone.setText("091234567");
        // Nine digits keep OK disabled, while ten enable it.
        assertFalse(activity.findViewById(R.id.btn_ok).isEnabled());
        phone.setText("0912345678");
        assertTrue(activity.findViewById(R.id.btn_ok).isEnabled());
        ImageView banner = activity.findViewById(R.id.imageView2);
        // The banner is fetched from the backend and must be drawn before the click.
        waitFor(() -> backend.requests().contains("banner.png") && banner.getDrawable() != null);

        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals(ActivityToMainSplash.class.getName(), started().getComponent().getClassName());
        assertEquals("2", settings.getString("CET", ""));
        assertEquals("70", settings.getString("weightKG", ""));
        assertEquals("5", settings.getString("weightG", ""));
        assertEquals("0912345678", settings.getString("mobile", ""));
    }

    @Test
    public void subscribedWithoutProfileGoesToProfileEntry() {
        backend.subscribe("0922222222");
        enter("0922222222");
        Intent intent = started();
        assertEquals(Activity3.class.getName(), intent.getComponent().getClassName());
        assertEquals("D", intent.getStringExtra("design"));
        assertEquals("2", intent.getStringExtra("design4"));
        // A subscribed number without a profile is also sent to saveNumberInTbl.php.
        assertTrue(backend.requests().contains("saveNumberInTbl.php?mobile=0922222222"));

        backend.subscribe("0911111111");
        enter("0911111111");
        assertEquals(Activity3.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void unsubscribedNumberGetsCodeNotice() {
        enter("0933333333");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        assertTrue(backend.sentCode("0933333333") != null);
        // designValue still picks up "D" from the design row even though no screen is started.
        waitFor(() -> activity.designValue.equals("D"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyAnswerAndNoNetworkShowDialogs() {
        // Ten spaces pass the ten-character check, and the answer for them yields the error text.
        enter("          ");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("خطأ.", text(latestDialog(), R.id.txt_matn));

        // With the base URL unreachable the request fails, the connection message appears and OK
        // is enabled again for a retry.
        AppApplication.baseUrl = UNREACHABLE;
        activity.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> text(latestDialog(), R.id.txt_matn).equals(" يرجى  التحقق من إتصال الإنترنت وإعادة المحاولة."));
        assertTrue(activity.findViewById(R.id.btn_ok).isEnabled());

        offline();
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("الإنترنت", text(latestDialog(), R.id.txt_title));
        // Only the first click reached CheckMobile2; the unreachable and offline attempts never
        // got there.
        assertEquals(1, backend.requests().stream().filter(r -> r.startsWith("CheckMobile2")).count());
    }
}
