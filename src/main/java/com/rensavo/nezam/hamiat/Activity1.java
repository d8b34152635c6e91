/*
 * Collects a phone number, checks it against the server and routes the user by the flags returned.
 * The possible outcomes are the main splash (with diet and weight saved to the "setting"
 * preferences), Activity3, or a NoticeDialog. A 240-second lockout countdown runs on a
 * java.util.Timer thread and is saved across onPause, onStop and onCreate, with its start time
 * kept in the "save_timer_ex" preferences. checkMobile always runs first: it fills doneFlag,
 * dietValue and weightValue, which loadDesignAndNavigate then reads after its own request. The
 * design values come from the saveNumberInTbl responses and are added to the Activity3 intent only
 * when both are non-empty.
 */
package com.rensavo.nezam.hamiat;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.rensavo.nezam.hamiat.loader.AVLoadingIndicatorView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity1 extends AppCompatActivity {
    private EditText phoneInput;
    private String mobileNumber;
    private Button okButton;
    private SharedPreferences settings;
    private AVLoadingIndicatorView loadingIndicator;
    private FirebaseAnalytics analytics;

    private TextView timeMessage;
    private TextView privacyLink;

    /**
     * Static, so it outlives this activity instance; set to 2 just before Activity3 is started on
     * either navigation path.
     */
    public static int step = 1;
    /**
     * Static countdown total in seconds, so a recreated activity in the same process sees the
     * value left by the previous one; each timer tick lowers it by one, and it goes back to 240
     * when it reaches 0.
     */
    private static int remainingSeconds = 240;
    /**
     * When onResume finds this at 1 it restarts the countdown and sets it back to 0; being public
     * and static, it can be raised from outside this class.
     */
    public static int timerResumeFlag = 0;

    private String dietValue;
    private String weightValue = "";

    private String serverTime;

    private String faqUrl = "";
    /**
     * Each startCountdown call assigns a fresh Timer here, because a cancelled java.util.Timer
     * cannot schedule new tasks.
     */
    private Timer countdownTimer;
    private CountDownTimer countDownTimer = null;
    /**
     * Seconds part shown for the current minute; 60 means the next tick displays :59, and it wraps
     * from 0 back to 60 at each minute boundary.
     */
    int secondCounter = 60;
    /**
     * Set to 1 on the timer thread at every tick and to 0 only on expiry; onPause cancelling the
     * Timer leaves it at 1, which is what onStop checks before saving.
     */
    int timerRunning = 0;
    /**
     * Copy of timerRunning taken in onPause so onResume knows to restart the ticks.
     */
    int timerPaused = 0;

    /**
     * Filled from the "design" and "design_ACT4" fields of a saveNumberInTbl response; both must
     * be non-empty for either to be passed on to Activity3.
     */
    String designValue = "";
    String design4Value = "";

    /**
     * The "done" value from the last checkMobile response, reset to 0 before each parse;
     * loadDesignAndNavigate reads it later to choose between the splash and Activity3.
     */
    private int doneFlag = 0;

    private ImageView bannerImage;

    private TextView policyText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity1);
        bannerImage = findViewById(R.id.imageView2);

        // The banner is fetched asynchronously from the server base address, so the layout shows
        // before the image arrives.
        Picasso.with(this)
                .load(AppApplication.baseUrl + "/banner.png")
                .into(bannerImage);



        analytics = FirebaseAnalytics.getInstance(this);
        loadingIndicator = findViewById(R.id.loading);

        phoneInput = findViewById(R.id.edt_act1_phone);
        TextView titlePhone = findViewById(R.id.txt_act1_title2);
        TextView note = findViewById(R.id.txt_act1_title3);
        TextView title = findViewById(R.id.txt_act1_title);


        timeMessage = findViewById(R.id.txt_time_message1);
        timeMessage.setVisibility(View.GONE);
        privacyLink = findViewById(R.id.privacy);
        okButton = findViewById(R.id.btn_ok);

        title.setPadding(10, 10, 10, 10);
        title.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        titlePhone.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        note.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        okButton.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));


        // The 13-character cap matches the upper bound the text watcher uses to enable the OK
        // button.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(13);
        phoneInput.setFilters(FilterArray);


        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only for 10 to 13 characters; for example, 9 characters
                // gives the act1_back_button2 background and a disabled button.
                final int mobile = phoneInput.getText().toString().length();
                if (mobile >= 10 && mobile <= 13) {
                    okButton.setBackgroundResource(R.drawable.act1_back_button);
                    okButton.setEnabled(true);
                } else {
                    okButton.setBackgroundResource(R.drawable.act1_back_button2);
                    okButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before the request; any exception here is swallowed so the
                // click still goes on to the network check.
                try {
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            view.clearFocus();
                        }
                    }
                } catch (Exception e) {
                }
                if (isNetworkAvailable()) {
                    final String phone = phoneInput.getText().toString();
                    // Second length check at click time; the filter already caps input at 13
                    // characters.
                    if (phone.length() >= 10) {

                        mobileNumber = phone;
                        // The number is saved under both "mobile" and "phone_number" with a
                        // synchronous commit before the request is queued.
                        settings = AppApplication.appContext.getSharedPreferences("setting", MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("mobile", "" + mobileNumber);
                        editor.putString("phone_number", "" + phone);
                        editor.commit();

                        checkMobile(mobileNumber);
                    }
                } else {
                    showNoInternetDialog();
                }
            }
        });


        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog();
            }
        });

        // Queues a GET whose success and error are both ignored; when offline it shows the
        // no-internet dialog as soon as the screen opens.
        warmUpRequest();

        // Resume a countdown that was still running when the activity was last stopped
        SharedPreferences prefs = getSharedPreferences("save_timer_ex", Context.MODE_PRIVATE);
        // A saved countdown counts only when "time" is non-zero and "ex" is non-empty, the pair
        // onStop writes while a countdown runs.
        boolean timerStatus = (prefs.getInt("time", 0) != 0 && !prefs.getString("ex", "").equals(""));

        if (timerStatus) {
            // Both values are whole seconds since the epoch, so their difference is the time spent
            // away from the screen.
            long nowTime = (System.currentTimeMillis() / 1000);
            long lastTime = prefs.getLong("msecond", 0);
            final int timeExp = prefs.getInt("time", 0);
            long total = nowTime - lastTime;
            // Example: onStop saved time 200 at second 1000; reopening at 1150 gives total 150, so
            // 50 seconds remain, while reopening at 1250 gives 250 >= 200 and the lockout is over.
            if (total >= timeExp) {
                timerRunning = 0;
                timeMessage.setVisibility(View.GONE);
                okButton.setEnabled(true);
                SharedPreferences prf = getSharedPreferences("save_timer_ex", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prf.edit();
                editor.putInt("time", 0);
                editor.putLong("msecond", 0);
                // "time" is written as 0, so the timerStatus check above is false on the next
                // launch even though "ex" is non-empty.
                editor.putString("ex", "ex");
                editor.apply();
            } else {
                timeMessage.setVisibility(View.VISIBLE);
                okButton.setEnabled(false);
                remainingSeconds = (int) (timeExp - total);

                // secondCounter becomes remainingSeconds mod 60; for example, 150 gives minutes 2
                // and secondCounter 30, so the first tick (149) shows "02:29".
                int minutes = remainingSeconds / 60;
                int mnToSec = minutes * 60;
                secondCounter = remainingSeconds - mnToSec;

                // startCountdown also disables the phone field until the countdown expires.
                startCountdown();
            }
        }

    }


    /**
     * Back presses are ignored on this screen, so leaving it happens only through the navigation
     * in the request callbacks.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Shows the loader, disables OK and queues a lookup of the number; the callback reads only the
     * first element. Outcomes: mobile=1 and vas_enabled=1 go to the splash or Activity3 by "done";
     * mobile=1 without vas shows NoticeDialog; mobile≠1 with vas hands off to
     * loadDesignAndNavigate; otherwise design info is fetched and NoticeDialog is shown.
     */
    private void checkMobile(final String mobile) {
        loadingIndicator.setVisibility(View.VISIBLE);
        okButton.setEnabled(false);
        final String url = AppApplication.baseUrl + "/CheckMobile2.php?mobile=" + mobile;

        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        loadingIndicator.setVisibility(View.INVISIBLE);

                        okButton.setEnabled(true);
                        // Cleared before parsing so a failed or partial parse leaves doneFlag at
                        // 0.
                        doneFlag = 0;

                        try {
                            if (response.length() > 0) {

                                JSONObject object = (JSONObject) response.get(0);

                                // getInt and getString throw JSONException when a key is missing,
                                // which lands in the catch below and shows the generic error
                                // dialog.
                                int mobileFlag = object.getInt("mobile");

                                int vas_run = object.getInt("vas_enabled");
                                int otpFlag = object.getInt("otp");

                                dietValue = object.getString("diet");

                                serverTime = object.getString("time");


                                weightValue = object.getString("weight");

                                // For example, "72.4" gives ["72", "4"] and "72" gives ["72",
                                // "0"].
                                String[] weights = splitWeight(weightValue);


                                doneFlag = object.getInt("done");

                                if (mobileFlag == 1) {
                                    if (vas_run == 1) {


                                        if (doneFlag == 1) {



                                            // Stores diet under "CET", marks "isExists" as "ok"
                                            // and saves the weight split; apply writes in the
                                            // background while the splash starts.
                                            settings = AppApplication.appContext.getSharedPreferences("setting", MODE_PRIVATE);
                                            SharedPreferences.Editor editor = settings.edit();
                                            editor.putString("CET", dietValue);
                                            editor.putString("isExists", "ok");
                                            editor.putString("weightKG", weights[0]);
                                            editor.putString("weightG", weights[1]);
                                            editor.putString("mobile", mobileNumber);
                                            editor.apply();

                                            Intent intent = new Intent(Activity1.this, ActivityToMainSplash.class);
                                            startActivity(intent);
                                            finish();


                                        } else {

                                            // Set before startActivity so Activity3 already sees
                                            // step 2.
                                            step = 2;
                                            Intent i = new Intent(Activity1.this, Activity3.class);

                                            // On this path the design values exist only if an
                                            // earlier loadDesignInfo response arrived in this
                                            // activity instance; otherwise Activity3 gets no
                                            // design extras.
                                            if (!designValue.equals("") && !design4Value.equals("")) {
                                                i.putExtra("design", designValue);
                                                i.putExtra("design4", design4Value);
                                            }

                                            startActivity(i);

                                            // Stops the countdown thread, since the activity
                                            // finishes right after.
                                            if (countdownTimer != null) {
                                                countdownTimer.cancel();
                                            }

                                            settings = AppApplication.appContext.getSharedPreferences("setting", MODE_PRIVATE);
                                            SharedPreferences.Editor editor = settings.edit();
                                            editor.putString("mobile", mobileNumber);
                                            editor.commit();

                                            finish();
                                        }

                                    } else {

                                        if (countdownTimer != null) {
                                            countdownTimer.cancel();

                                        }

                                        // The activity stays open behind the notice; the loader
                                        // was already hidden and OK re-enabled above.
                                        NoticeDialog dialog = new NoticeDialog(Activity1.this);
                                        dialog.show();

                                    }

                                } else {

                                    if (vas_run == 1) {


                                        // The design request completes before navigation, so
                                        // Activity3 receives the freshly loaded design extras when
                                        // both are present.
                                        loadDesignAndNavigate(mobileNumber, weights);

                                    } else {

                                        // The design request runs in the background; the notice is
                                        // shown immediately without waiting for it.
                                        loadDesignInfo(mobileNumber);
                                        NoticeDialog dialog = new NoticeDialog(Activity1.this);
                                        dialog.show();

                                    }

                                }


                            } else {
                                // An empty response array is treated as an error.
                                showMessageDialog("!", "خطأ.");
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            showMessageDialog("!", "خطأ.");
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the loader is hidden and OK is re-enabled so the user can
                // retry.
                showMessageDialog("!", " يرجى  التحقق من إتصال الإنترنت وإعادة المحاولة.");
                loadingIndicator.setVisibility(View.INVISIBLE);
                okButton.setEnabled(true);
            }
        });

        AppApplication.getInstance().addToRequestQueue(req);
    }


    private void warmUpRequest() {

        if (isNetworkAvailable()) {
            final String urlOTP = "";
            Request request = new StringRequest(Request.Method.GET, urlOTP,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });

            AppApplication.getInstance().addToRequestQueue(request);
        } else {
            showNoInternetDialog();

        }
    }

    /**
     * Fetches the design values for the number and stores them in the fields; failures are only
     * logged or ignored, and nothing navigates from here.
     */
    private void loadDesignInfo(final String mobile) {


        final String url = AppApplication.baseUrl + "/saveNumberInTbl.php?mobile=" + mobile;

        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {


                        try {
                            if (response.length() > 0) {

                                JSONObject object = (JSONObject) response.get(0);

                                designValue = object.getString("design");
                                design4Value = object.getString("design_ACT4");

                                Log.i("finaltesttt", designValue + " / " + design4Value);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        AppApplication.getInstance().addToRequestQueue(req);

    }

    /**
     * Uses the same endpoint as loadDesignInfo but then navigates, reading doneFlag and dietValue
     * set by the checkMobile response. The navigation matches checkMobile's mobile=1 and
     * vas_enabled=1 branch: the splash when done is 1, otherwise Activity3.
     */
    private void loadDesignAndNavigate(final String mobile, final String[] weights) {


        loadingIndicator.setVisibility(View.VISIBLE);

        final String url = AppApplication.baseUrl + "/saveNumberInTbl.php?mobile=" + mobile;

        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {


                        try {
                            if (response.length() > 0) {
                                // The loader is hidden here for a non-empty reply, and in the else
                                // branch and the error listener for the other cases.
                                loadingIndicator.setVisibility(View.INVISIBLE);

                                JSONObject object = (JSONObject) response.get(0);

                                designValue = object.getString("design");
                                design4Value = object.getString("design_ACT4");

                                Log.i("finaltesttt", designValue + " / " + design4Value);


                                // This doneFlag comes from the checkMobile response that led here,
                                // not from this request.
                                if (doneFlag == 1) {



                                    settings = AppApplication.appContext.getSharedPreferences("setting", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putString("CET", dietValue);
                                    editor.putString("isExists", "ok");
                                    editor.putString("weightKG", weights[0]);
                                    editor.putString("weightG", weights[1]);
                                    editor.putString("mobile", mobileNumber);
                                    editor.apply();

                                    Intent intent = new Intent(Activity1.this, ActivityToMainSplash.class);
                                    startActivity(intent);
                                    finish();


                                } else {


                                    step = 2;
                                    Intent i = new Intent(Activity1.this, Activity3.class);

                                    if (!designValue.equals("") && !design4Value.equals("")) {
                                        i.putExtra("design", designValue);
                                        i.putExtra("design4", design4Value);
                                    }

                                    startActivity(i);

                                    if (countdownTimer != null) {
                                        countdownTimer.cancel();
                                    }

                                    settings = AppApplication.appContext.getSharedPreferences("setting", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putString("mobile", mobileNumber);
                                    editor.commit();


                                    finish();


                                }


                            } else {
                                loadingIndicator.setVisibility(View.INVISIBLE);
                                showMessageDialog("!", "خطأ.");
                            }

                        } catch (JSONException e) {
                            // Parse failures in this callback are only logged.
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors hide the loader and show the retry message.
                loadingIndicator.setVisibility(View.INVISIBLE);
                showMessageDialog("!", " يرجى  التحقق من إتصال الإنترنت وإعادة المحاولة.");
            }
        });

        AppApplication.getInstance().addToRequestQueue(req);

    }


    /**
     * Runs on the Timer's own thread, first after 1 ms and then every 1000 ms; each tick lowers
     * remainingSeconds and shows "MM:SS". The minute label comes from ranges: 180–240 gives 03,
     * 120–179 gives 02, 60–119 gives 01 and 1–59 gives 00. Trace from 240 with secondCounter 60:
     * 239 shows "03:59", 180 shows "03:00" and resets the counter to 60, and 179 shows "02:59".
     */
    private void startCountdown() {
        phoneInput.setEnabled(false);
        countdownTimer = new Timer();// This will create a new Thread
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                timerRunning = 1;

                remainingSeconds--;
                // At expiry the static values are reset so the next countdown starts at a full
                // four minutes, and the saved state is cleared.
                if (remainingSeconds <= 0) {

                    remainingSeconds = 240;

                    secondCounter = 60;

                    setTimerText("00:00");


                    SharedPreferences prf = getSharedPreferences("save_timer_ex", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prf.edit();

                    editor.putInt("time", 0);
                    // With "ex" empty, onCreate no longer treats the countdown as resumable.
                    editor.putString("ex", "");
                    editor.putLong("msecond", 0);

                    editor.apply();


                    // Views can only be touched on the UI thread, and this task runs on the Timer
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timeMessage.setVisibility(View.GONE);
                            okButton.setEnabled(true);
                            phoneInput.setEnabled(true);
                        }
                    });

                    timerRunning = 0;

                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }


                } else {


                    // Covers 180 to 240 remaining; at 180 the counter reaches 0, prints ":00" and
                    // wraps to 60.
                    if (!(remainingSeconds > 240)) {
                        if (!(remainingSeconds < 180)) {
                            secondCounter--;

                            if (secondCounter >= 10) {
                                setTimerText("03:" + secondCounter);
                            } else {
                                setTimerText("03:" + "0" + secondCounter);
                            }

                            if (secondCounter == 0) {
                                secondCounter = 60;
                            }
                        }
                    }

                    if (remainingSeconds < 180) {
                        if (!(remainingSeconds < 120)) {
                            secondCounter--;

                            if (secondCounter >= 10) {
                                setTimerText("02:" + secondCounter);
                            } else {
                                setTimerText("02:" + "0" + secondCounter);
                            }

                            if (secondCounter == 0) {
                                secondCounter = 60;
                            }
                        }
                    }


                    if (remainingSeconds < 120) {
                        if (!(remainingSeconds < 60)) {
                            secondCounter--;

                            if (secondCounter >= 10) {
                                setTimerText("01:" + secondCounter);
                            } else if (secondCounter == 0) {
                                setTimerText("01:00");
                                secondCounter = 60;
                            } else {
                                setTimerText("01:" + "0" + secondCounter);
                            }

                            if (secondCounter == 0) {
                                secondCounter = 60;
                            }
                        }

                    }

                    // The last minute needs no wrap: at 1 the counter shows "00:01", and the next
                    // tick takes the expiry branch.
                    if (remainingSeconds < 60 && remainingSeconds > 0) {

                        secondCounter--;

                        if (secondCounter >= 10) {
                            setTimerText("00:" + secondCounter);
                        } else {
                            setTimerText("00:" + "0" + secondCounter);
                        }

                    }

                }

            }
        }, 1, 1 * 1000);
    }

    /**
     * Posts the text to the UI thread because callers run on the Timer thread.
     */
    private void setTimerText(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeMessage.setText(text);
            }
        });
    }


    /**
     * Returns false when there is no active network or it is neither connected nor connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressLint("MissingPermission") NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    /**
     * Dialog that only its OK text dismisses, since it is not cancelable; its width is 98% of the
     * screen, e.g. 1080 px gives 1058.
     */
    private void showNoInternetDialog() {

        final Dialog dialog = new Dialog(this, R.style.PauseDialog);
        final Window window = dialog.getWindow();
        // The title feature must be requested before setContentView, as Android rejects feature
        // requests after content is added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ok);
        dialog.setCancelable(false);
        int deviceWidth = (int) (this.getResources().getDisplayMetrics().widthPixels * 0.98);
        dialog.getWindow().setLayout(deviceWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        final TextView icon = dialog.findViewById(R.id.txt_icon);
        final TextView title = dialog.findViewById(R.id.txt_title);
        final TextView matn = dialog.findViewById(R.id.txt_matn);
        final TextView yes = dialog.findViewById(R.id.txt_ok);

        icon.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        title.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        yes.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        matn.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));

        icon.setText(getResources().getString(R.string.about));
        yes.setText("موافق");
        title.setText("الإنترنت");
        matn.setText(" يرجى  التحقق من إتصال الإنترنت وإعادة المحاولة.");


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Same non-cancelable layout as the no-internet dialog, with the caller's title and message
     * and a fixed button label.
     */
    private void showMessageDialog(String item, String message) {

        final Dialog dialog = new Dialog(this, R.style.PauseDialog);
        final Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ok);
        dialog.setCancelable(false);
        int deviceWidth = (int) (this.getResources().getDisplayMetrics().widthPixels * 0.98);
        dialog.getWindow().setLayout(deviceWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        final TextView icon = dialog.findViewById(R.id.txt_icon);
        final TextView title = dialog.findViewById(R.id.txt_title);
        final TextView matn = dialog.findViewById(R.id.txt_matn);
        final TextView yes = dialog.findViewById(R.id.txt_ok);

        icon.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        title.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        yes.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        matn.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));

        icon.setText(getResources().getString(R.string.about));
        yes.setText("\u0627\u0644\u062a\u0623\u06a9\u06cc\u062f");
        title.setText(item);
        matn.setText(message);


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Cancelable dialog whose body is filled asynchronously by loadFaq; the link text opens a
     * policy page through ACTION_VIEW.
     */
    private void showPrivacyDialog() {

        final Dialog dialog = new Dialog(this, R.style.PauseDialog);
        final Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ok_scrool2);
        dialog.setCancelable(true);
        int deviceWidth = (int) (this.getResources().getDisplayMetrics().widthPixels * 0.98);
        dialog.getWindow().setLayout(deviceWidth, ViewGroup.LayoutParams.WRAP_CONTENT);


        // Kept in a field, but the text is set through the reference passed to loadFaq.
        policyText = dialog.findViewById(R.id.txt_matn);
        final TextView yes = dialog.findViewById(R.id.txt_ok);
        final TextView linkText = dialog.findViewById(R.id.txt_url);
        final AVLoadingIndicatorView loaderView = dialog.findViewById(R.id.avloading);


        yes.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        policyText.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        linkText.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));



        loadFaq(loaderView, policyText);

        yes.setText("الإغلاق");


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                // Whatever app handles ACTION_VIEW for this web address opens it.
                browserIntent.setData(Uri.parse("http://www.service.example/privacypolicy/"));
                startActivity(browserIntent);
            }
        });

        dialog.show();
    }

    /**
     * Shows the dialog's loader and puts the "faq_question" of the first response element into the
     * given view; an empty array makes get(0) throw JSONException, which is only logged.
     */
    private void loadFaq(final AVLoadingIndicatorView loaderView, final TextView textView) {

        loaderView.setVisibility(View.VISIBLE);


        faqUrl = AppApplication.baseUrl + "/getFaq.php";

        JsonArrayRequest req = new JsonArrayRequest(faqUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        loaderView.setVisibility(View.GONE);
                        try {
                            JSONObject object = (JSONObject) response.get(0);
                            String faqQuestion = object.getString("faq_question");

                            textView.setText(faqQuestion);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loaderView.setVisibility(View.GONE);
                // Errors show the retry message with an empty title over the still-open privacy
                // dialog.
                showMessageDialog("", "يرجى  التحقق من إتصال الإنترنت وإعادة المحاولة.");
            }
        });

        AppApplication.getInstance().addToRequestQueue(req);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Restarts only when a countdown was running at pause time or the static flag was raised;
        // remainingSeconds and secondCounter keep their values, so the display carries on where it
        // stopped.
        if (timerResumeFlag == 1 || timerPaused == 1) {
            timerResumeFlag = 0;
            timerPaused = 0;
            timeMessage.setVisibility(View.VISIBLE);
            okButton.setEnabled(false);
            startCountdown();
        }

    }

    @Override
    protected void onPause() {
        // Cancelling stops the ticks, but timerRunning stays 1, so onStop still saves the
        // remaining time.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            // a running countdown starts again in onResume
            timerPaused = timerRunning;
        }
        super.onPause();
    }

    @Override
    protected void onStop() {

        // Saves the seconds left and the current epoch second, which onCreate subtracts on the
        // next launch; for example, 200 left at second 1000.
        if (timerRunning == 1) {
            long date = (System.currentTimeMillis() / 1000);
            SharedPreferences prf = getSharedPreferences("save_timer_ex", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prf.edit();
            editor.putInt("time", remainingSeconds);
            editor.putLong("msecond", date);
            editor.putString("ex", "ex");
            editor.apply();
        }

        super.onStop();
    }

    // Splits a weight such as "70.5" into kilograms and grams; without a dot the grams part is "0"
    private String[] splitWeight(final String weight) {
        String[] weights;
        // split takes a regex, so the dot is escaped; for example, "70.5" becomes ["70", "5"].
        if (weight.indexOf(".") != -1) {
            weights = weight.split("\\.");
            return weights;

        } else {

            weights = new String[]{weight, "0"};
            return weights;

        }

    }


}
