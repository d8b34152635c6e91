/*
 * Verifies a four-digit code that the user types for the mobile number saved under "mobile" in the
 * "setting" preferences, checks it against the server and opens Activity3 on success. onCreate
 * wires up the input and buttons, then starts a four-minute countdown on a background Timer, which
 * closes the screen when it runs out. OK sends the code through verifyCode. A rejected code or a
 * failed request starts a second Timer that waits 50 seconds, polls connectivity each second and
 * hands the number to checkMobile once online. The countdown lives in timer and the latest poller
 * in checkTimer; onDestroy cancels both, and changes made from timer threads reach views through
 * runOnUiThread.
 */
package com.rensavo.nezam.hamiat;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen with the code field, the countdown text and the OK and retry buttons; it reads the design
 * and design4 extras only to forward them to Activity3.
 */
public class Activity2 extends AppCompatActivity {

    private Button okButton;
    private Button retryButton;
    private EditText codeInput;
    private ProgressDialog progressDialog;
    private FirebaseAnalytics mFirebaseAnalytics;
    private TextView timerText;
    /**
     * Drives the countdown; the success path, retry, back, the error dialog and onDestroy cancel
     * it so its task stops posting to this screen.
     */
    private Timer timer;
    /**
     * Holds the most recent connectivity poller from verifyCode so onDestroy can cancel it; each
     * rejected code or failed request overwrites it with a new Timer.
     */
    private Timer checkTimer;
    private SharedPreferences prefs;
    private int attempts = 0;
    /**
     * Whole seconds left in the four-minute window; the Timer thread decrements it once per tick
     * and resets it to 240 at zero.
     */
    int secondsLeft = 240;
    /**
     * Seconds part of the shown time: within each minute band it counts 59 down to 0, then resets
     * to 60 at the minute boundary.
     */
    int secondsShown = 60;

    String design = "";
    String designSecond = "";

    /**
     * Number read from preferences on each OK tap; checkMobile writes it back to preferences after
     * a positive check.
     */
    String mobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity2);
        // Without extras both fields keep their empty defaults; with extras, a missing key yields
        // null from getString.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            design = extras.getString("design");

            designSecond = extras.getString("design4");

        }

        TextView optionTitle = (TextView) findViewById(R.id.txt_act2_title);
        TextView infoText = (TextView) findViewById(R.id.txt_act2_title2);
        codeInput = (EditText) findViewById(R.id.edt_act2_code);
        // Built once and shown only while a request is out; setCancelable(false) stops back
        // presses from dismissing it while waiting.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(" الرجاء إنتظر قليلا");
        progressDialog.setMessage("  چار الإتصال");
        progressDialog.setCancelable(false);


        timerText = (TextView) findViewById(R.id.txt_time_message);
        okButton = (Button) findViewById(R.id.btn_ok);
        retryButton = (Button) findViewById(R.id.btn_retry);


        // Applies the font at FontLoader.vazirFontPath to each text view of the screen.
        optionTitle.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        infoText.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        codeInput.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        retryButton.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        okButton.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        okButton.setText("\u0627\u0644\u062a\u0623\u06a9\u06cc\u062f");

        infoText.setText("أدخل رمز الرسالة النصية:");


        // Caps the field at four characters, so the watcher below treats length 4 as a complete
        // code.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(4);
        codeInput.setFilters(filterArray);


        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Reads the field itself rather than arg0; once four characters are in, the soft
                // keyboard is hidden.
                if (codeInput.getText().toString().length() == 4) {

                    // The focused view supplies the window token that hideSoftInputFromWindow
                    // needs; with no focused view or no input service, nothing is hidden.
                    View view = getCurrentFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    }

                }


            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });


        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled first so a second tap cannot send a duplicate request; each branch
                // below decides when it comes back.
                okButton.setEnabled(false);
                if (isOnline()) {
                    int length = codeInput.getText().toString().length();
                    // An empty field never reaches the server: a message dialog shows and the
                    // button is enabled again. Any length from 1 to 4 is sent as typed.
                    if (length == 0) {
                        showMessageDialog("!", "أدخل رمز الرسالة النصية");
                        okButton.setEnabled(true);
                    } else {
                        progressDialog.show();
                        okButton.setEnabled(false);
                        // The number is read again on every tap and defaults to an empty string
                        // when unset.
                        SharedPreferences prefs = AppApplication.appContext.getSharedPreferences(
                                "setting", MODE_PRIVATE);
                        mobile = prefs.getString("mobile", "");
                        Log.i("mobbb", mobile);
                        verifyCode(mobile,codeInput.getText().toString());


                    }

                } else {
                    // showNoInternetDialog re-enables OK, so the user can tap again after
                    // reconnecting.
                    progressDialog.dismiss();
                    showNoInternetDialog();
                }
            }

        });


        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the countdown before leaving so its task does not keep firing once the
                // screen is gone.
                progressDialog.dismiss();
                if (timer != null) {
                    timer.cancel();
                }
                onBackPressed();
            }
        });

        // The countdown starts as soon as the screen is built, whether or not a request is ever
        // sent.
        startCountdown();
        preloadNetwork();
    }

    /**
     * Sends the number and code as query parameters and expects a JSON array whose first object
     * has an int "answer". The value 1 means accepted; any other value, or a network error, starts
     * the delayed connectivity poll that ends in checkMobile.
     */
    private void verifyCode(String myNumber, String regCode) {
        String url = AppApplication.baseUrl + "/hamrahtext1.php?mobile="+myNumber+"&regCode="+regCode;
        progressDialog.show();
        okButton.setEnabled(false);
        JsonArrayRequest jsonRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // An empty array makes get(0) throw JSONException, as does a missing or
                    // non-int "answer"; both land in the catch below.
                    JSONObject jo = (JSONObject) response.get(0);
                    int answer = jo.getInt("answer");

                    if (answer == 1) {
                        progressDialog.dismiss();
                        okButton.setEnabled(false);

                        Intent intent = new Intent(Activity2.this, Activity3.class);
                        intent.putExtra("design", design);
                        intent.putExtra("design4", designSecond);
                        intent.putExtra("adjustAct", "act2");

                        // Saves register=ok with commit, which writes synchronously before the
                        // activity finishes.
                        prefs = AppApplication.appContext.getSharedPreferences("setting", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("register","ok");
                        editor.commit();
                        if (timer != null) {
                            timer.cancel();
                        }
                        // Sets a static field of Activity1 to 1; only that class reads it.
                        Activity1.step = 1;
                        // start analytic
                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "UserId");
                        // The saved mobile number becomes the event's item name, or "000" when
                        // none is saved.
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, prefs.getString("mobile", "000"));
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                        // stop analytic
                        startActivity(intent);
                        // finish takes this screen off the back stack, so back from Activity3 does
                        // not return to code entry.
                        finish();

                    }

                    else {
                        // Both buttons stay off and the progress dialog stays up while the poll
                        // waits; the field is cleared for a new code.
                        retryButton.setEnabled(false);
                        okButton.setEnabled(false);
                        // after 50 seconds, check the mobile status every second until online
                        final Timer timer = new Timer();
                        checkTimer = timer;
                        // First run after 50 000 ms, then every 1000 ms; each run hops to the UI
                        // thread because it reads and changes views.
                        timer.schedule(new TimerTask() {
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {



                                        // Example: online at the 50-second tick means checkMobile
                                        // runs once and the poller cancels itself; offline means
                                        // the progress dialog is swapped for the no-internet
                                        // dialog, and later ticks repeat until one finds a
                                        // connection.
                                        if (isOnline()) {
                                            checkMobile(myNumber);
                                            timer.cancel();

                                        } else if (progressDialog.isShowing()) {
                                            // told once; the check goes on until online
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    progressDialog.dismiss();
                                                    showNoInternetDialog();
                                                }
                                            });


                                        }
                                    }
                                });
                            }
                        }, 1000 * 50, 1000 * 1);
                        // Clears the field and shows dashes as the hint for the next attempt.
                        codeInput.setText("");
                        codeInput.setHint("- - - -");
                        okButton.setEnabled(false);
                    }

                } catch (JSONException e) {
                    // On a parse failure no poller starts: the progress dialog goes, an error
                    // message shows and OK works again.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    showMessageDialog("!", "خطأ");
                    okButton.setEnabled(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Once the retry policy is used up, a failed request takes the same path as a
                // rejected code, except that the field is not cleared.
                retryButton.setEnabled(false);
                okButton.setEnabled(false);
                // Shadows the timer field as above; cancel inside the task stops this poller only,
                // and checkTimer keeps a handle for onDestroy.
                final Timer timer = new Timer();
                checkTimer = timer;
                timer.schedule(new TimerTask() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {



                                if (isOnline()) {
                                    checkMobile(myNumber);
                                    timer.cancel();

                                } else if (progressDialog.isShowing()) {
                                    // told once; the check goes on until online
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                            showNoInternetDialog();
                                        }
                                    });


                                }
                            }
                        });
                    }
                }, 1000 * 50, 1000 * 1);
            }

        });
        // Each attempt waits up to 50 000 ms before Volley counts a timeout; the retry count and
        // backoff use Volley's defaults.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets the request queue find and cancel this request by tag.
        jsonRequest.setTag("myregCOdeTag");
        AppApplication.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Asks the server about the given number and expects a JSON array whose first object has int
     * fields "mobile", "vas_enabled" and "otp". Only vas_enabled picks the outcome: 1 opens
     * Activity3, and any other value shows the error dialog that leaves the screen.
     */
    private void checkMobile(String mobile) {

        Log.i("checkkkk", "11111");
        okButton.setEnabled(false);
        String url = AppApplication.baseUrl + "/CheckMobile1.php?mobile=" + mobile;

        JsonArrayRequest jsonRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.i("checkkkk", "22222");

                // Any reply stops the countdown before its content is read.
                if (timer != null) {
                    timer.cancel();
                }
                try {
                    // An empty array only dismisses the progress dialog; no dialog or navigation
                    // follows.
                    if (response.length() > 0) {

                        JSONObject jo = (JSONObject) response.get(0);
                        // getInt throws JSONException when a key is missing or not numeric, so all
                        // three keys must be present for the branch below to run.
                        int mobileFlag = jo.getInt("mobile");
                        int vasEnabled = jo.getInt("vas_enabled");
                        int otp = jo.getInt("otp");

                        if (vasEnabled == 1) {

                            progressDialog.dismiss();
                            // Unlike the verifyCode success path, this path sends no adjustAct
                            // extra.
                            Intent intent = new Intent(Activity2.this, Activity3.class);
                            intent.putExtra("design", design);
                            intent.putExtra("design4", designSecond);
                            startActivity(intent);

                            if (timer != null) {
                                timer.cancel();
                            }
                            prefs = AppApplication.appContext.getSharedPreferences("setting", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Activity2.this is needed because the parameter mobile shadows the
                            // field; the value written is the field, read from preferences on OK.
                            editor.putString("mobile", Activity2.this.mobile);
                            editor.commit();
                            finish();
                        } else {
                            // Any vas_enabled other than 1 ends in showErrorDialog, whose OK
                            // leaves this screen.
                            progressDialog.dismiss();
                            showErrorDialog("!", "خطأ");
                            if (timer != null) {
                                timer.cancel();
                            }

                            codeInput.setText("");
                            codeInput.setHint("- - - -");
                            okButton.setEnabled(false);


                        }


                    } else {
                        progressDialog.dismiss();
                    }
                } catch (JSONException e1) {
                    // Missing keys or a non-object first element end here and show the same
                    // exiting error dialog.
                    e1.printStackTrace();
                    progressDialog.dismiss();
                    showErrorDialog("!", "خطأ");
                }

            }


        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {

                // A failed check stops the countdown and only shows a message; nothing is retried
                // here.
                if (timer != null) {
                    timer.cancel();
                }


                progressDialog.dismiss();
                showMessageDialog("!", " يرجى  التحقق من إتصال الإنترنت وإعادة المحاولة.");

            }
        });

        AppApplication.getInstance().addToRequestQueue(jsonRequest);

    }


    // Network preload
    private void preloadNetwork() {
        // When online, queues a GET and ignores both its response and its error; when offline, the
        // no-internet dialog shows at once.
        if (isOnline()) {

            StringRequest sr = new StringRequest(Request.Method.GET, "", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {



                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            AppApplication.getInstance().addToRequestQueue(sr);

        } else {
            // Offline at start, the user gets the no-internet dialog, which also enables OK.
            progressDialog.dismiss();
            showNoInternetDialog();
        }
    }

    /**
     * Schedules a task with a 1 ms start delay and a 1000 ms period, so the text updates about
     * once per second from the Timer thread.
     */
    private void startCountdown() {

        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {

                // secondsLeft picks the minute band and secondsShown the seconds within it. Trace:
                // the first tick takes 240 to 239, in band 180..240, with secondsShown 60 to 59,
                // giving 3:59; at 180 it shows 3:00 and resets to 60; at 179 the next band shows
                // 2:59.
                secondsLeft--;
                // At zero both counters return to their starting values, the text reads 00:00, the
                // timer stops, and on the UI thread the text hides and the screen closes.
                if (secondsLeft <= 0) {
                    secondsLeft = 240;
                    secondsShown = 60;
                    setTimerText("00:00");
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timerText.setVisibility(View.GONE);
                            okButton.setEnabled(true);
                            onBackPressed();
                            finish();
                        }
                    });


                } else {
                    // The first band includes 240, but secondsLeft is already below 240 after the
                    // first decrement.
                    if (secondsLeft <= 240 && secondsLeft >= 180) {
                        secondsShown--;
                        // Single-digit seconds get a leading zero, so 5 shows as 3:05.
                        if (secondsShown >= 10) {
                            setTimerText("3:" + secondsShown);
                        } else {
                            setTimerText("3:0" + secondsShown);
                        }
                        if (secondsShown == 0) {
                            secondsShown = 60;
                        }
                    }
                    if (secondsLeft < 180 && secondsLeft >= 120) {
                        secondsShown--;
                        if (secondsShown >= 10) {
                            setTimerText("2:" + secondsShown);
                        } else {
                            setTimerText("2:0" + secondsShown);
                        }
                        if (secondsShown == 0) {
                            secondsShown = 60;
                        }
                    }
                    if (secondsLeft < 120 && secondsLeft >= 60) {
                        secondsShown--;
                        if (secondsShown >= 10) {
                            setTimerText("1:" + secondsShown);
                        } else if (secondsShown == 0) {
                            setTimerText("1:00");
                            secondsShown = 60;
                        } else {
                            setTimerText("1:0" + secondsShown);
                        }
                        if (secondsShown == 0) {
                            secondsShown = 60;
                        }

                    }
                    // Last band: secondsShown goes from 59 at secondsLeft 59 down to 1 at
                    // secondsLeft 1; zero is handled by the expiry branch above.
                    if (secondsLeft < 60 && secondsLeft > 0) {
                        secondsShown--;
                        if (secondsShown >= 10) {
                            setTimerText("00:" + secondsShown);
                        } else {
                            setTimerText("00:0" + secondsShown);
                        }
                    }
                }
            }
        }, 1, 1000);


    }

    /**
     * Views may only be changed on the UI thread, so each text change from the Timer thread is
     * posted through runOnUiThread.
     */
    private void setTimerText(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timerText.setText(text);
            }
        });
    }


    /**
     * True when an active network exists and is connected or still connecting; no active network
     * counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


    private void showNoInternetDialog() {
        // requestFeature must come before setContentView, or Android throws.
        final Dialog dialog = new Dialog(this, R.style.PauseDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ok);
        dialog.setCancelable(false);

        // Width is 98% of the screen, truncated: a 1080-pixel screen gives (int) 1058.4 = 1058.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.98);

        dialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);

        TextView icon = (TextView) dialog.findViewById(R.id.txt_icon);
        TextView title = (TextView) dialog.findViewById(R.id.txt_title);
        TextView message = (TextView) dialog.findViewById(R.id.txt_matn);
        TextView ok = (TextView) dialog.findViewById(R.id.txt_ok);

        icon.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));

        title.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        ok.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        message.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));


        icon.setText(getResources().getString(R.string.about));
        ok.setText("\u0627\u0644\u062a\u0623\u06a9\u06cc\u062f");
        title.setText("الإنترنت");
        message.setText(" يرجى  التحقق من إتصال الإنترنت وإعادة المحاولة.");

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        // Besides showing the message, this dialog turns the OK button back on.
        okButton.setEnabled(true);
        dialog.show();
    }

    /**
     * Same layout as the no-internet dialog but with the caller's title and message; its OK only
     * closes it and leaves the button state alone.
     */
    private void showMessageDialog(String title, String message) {
        final Dialog dialog = new Dialog(this, R.style.PauseDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ok);
        dialog.setCancelable(false);

        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.98);

        dialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);

        TextView icon = (TextView) dialog.findViewById(R.id.txt_icon);
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.txt_title);
        TextView dialogMessage = (TextView) dialog.findViewById(R.id.txt_matn);
        TextView ok = (TextView) dialog.findViewById(R.id.txt_ok);

        icon.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        dialogTitle.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        ok.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        dialogMessage.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));

        icon.setText(getResources().getString(R.string.about));
        ok.setText("\u0627\u0644\u062a\u0623\u06a9\u06cc\u062f");
        dialogTitle.setText(title);
        dialogMessage.setText(message);

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

/**
 * Same layout again, but its OK leaves the screen: it sets Activity1.timerResumeFlag to 1, stops
 * the countdown and goes back.
 */
private void showErrorDialog(String title, String message) {
    final Dialog dialog = new Dialog(this, R.style.PauseDialog);
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_ok);
    dialog.setCancelable(false);

    int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.98);

    dialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);

    TextView icon = (TextView) dialog.findViewById(R.id.txt_icon);
    TextView dialogTitle = (TextView) dialog.findViewById(R.id.txt_title);
    TextView dialogMessage = (TextView) dialog.findViewById(R.id.txt_matn);
    TextView ok = (TextView) dialog.findViewById(R.id.txt_ok);

    icon.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
    dialogTitle.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
    ok.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
    dialogMessage.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));

    icon.setText(getResources().getString(R.string.about));
    ok.setText("\u0627\u0644\u062a\u0623\u06a9\u06cc\u062f");
    dialogTitle.setText(title);
    dialogMessage.setText(message);

    ok.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
            dialog.dismiss();
            Activity1.timerResumeFlag =1;
            if (timer != null) {
                timer.cancel();
            }
            onBackPressed();
            finish();

        }
    });
    dialog.show();
}


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown and the latest poller so neither keeps posting to the views of a
        // destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
        if (checkTimer != null) {
            checkTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    @Override
    public void onBackPressed() {
        // Stops the countdown before the screen finishes; expiry, retry and the error dialog all
        // leave through here.
        if (timer != null) {
            timer.cancel();
        }
        finish();
        super.onBackPressed();
    }

}
