/*
 * Shows body measurements that arrive as intent extras, asks the server's formul.php for BMI,
 * ideal weight and a weight range, and fills the result views from the response. The user then
 * picks one of two diet checkboxes and confirms. On confirm the profile is stored in the "setting"
 * preferences, sent to SaveUserInfo.php, and the app moves to ActivityToMainSplash. loadBmi and
 * the confirm handler share state through the "CET" preference, which the response writes and the
 * confirm step reads, and through the dietType and weightGram fields. A right-side drawer menu and
 * three dialogs complete the screen, and each menu action runs only after a fade animation ends.
 */
package com.rensavo.nezam.hamiat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.rensavo.nezam.hamiat.loader.AVLoadingIndicatorView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network call goes through AppApplication's request queue, and its callbacks update views
 * of this activity or of the dialog it opened.
 */
public class Activity4 extends AppCompatActivity {
    /**
     * Set to 1 just before ActivityToMainSplash is started. It is public and static so other
     * classes can read it, and nothing here resets it.
     */
    public static int mainLaunchFlag = 0;
    private Button okButton;
    private TextView bmiText, idealWeightText, rangeText;
    private CheckBox dietCheckOne, dietCheckTwo;
    private SharedPreferences settings;
    /**
     * dietType starts as "1", the value for the first checkbox. Each checkbox click overwrites it.
     * All other fields in this line are filled from intent extras in onCreate.
     */
    private String age, height, weightKg, weightGram, sex, hand, activeLevel, dietType = "1";
    /**
     * Overwritten by each loadBmi or saveUserInfo call, so it only holds the URL built last.
     */
    private String requestUrl = "";

    /**
     * drawerAnimation is shared by linMenu4 and the header menu icon. setAnimationListener
     * replaces the previous listener, so the action that runs is the one set by the latest click.
     */
    Animation exitPageAnimation, drawerAnimation, shareAnimation, helpAnimation, privacyAnimation;
    public DrawerLayout drawerLayout;
    String designType;
    int designVariant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must carry a "design4" string extra. Without extras, or without
        // that key, getExtras or equals throws before any layout is set.
        Bundle bundle = getIntent().getExtras();
        designType = bundle.getString("design4");

        // "2" selects activity_4_2 and variant 2, while "1" or any other value falls back to
        // activity4 and variant 1. designVariant later decides whether loadBmi writes resultText.
        if (designType.equals("1")) {
            designVariant = 1;
            setContentView(R.layout.activity4);
        } else if (designType.equals("2")) {
            setContentView(R.layout.activity_4_2);
            designVariant = 2;
        } else {
            setContentView(R.layout.activity4);
            designVariant = 1;
        }

        // Both layouts must contain every id looked up below, because none of the results is
        // checked for null.
        LinearLayout linMenu1 = (LinearLayout) findViewById(R.id.lin_menu_1);
        LinearLayout linMenu2 = (LinearLayout) findViewById(R.id.lin_menu_2);
        LinearLayout linMenu3 = (LinearLayout) findViewById(R.id.lin_menu_3);
        LinearLayout linMenu4 = (LinearLayout) findViewById(R.id.lin_menu_4);
        LinearLayout linMenu5 = (LinearLayout) findViewById(R.id.lin_menu_5);
        TextView txtMenu1 = (TextView) findViewById(R.id.txt_menu1);
        TextView txtMenu2 = (TextView) findViewById(R.id.txt_menu2);
        TextView txtMenu3 = (TextView) findViewById(R.id.txt_menu3);
        TextView txtMenu4 = (TextView) findViewById(R.id.txt_menu4);
        TextView txtMenu5 = (TextView) findViewById(R.id.txt_menu5);
        TextView txtMenuAwe1 = (TextView) findViewById(R.id.txt_menu_awe1);
        TextView txtMenuAwe2 = (TextView) findViewById(R.id.txt_menu_awe2);
        TextView txtMenuAwe3 = (TextView) findViewById(R.id.txt_menu_awe3);
        TextView txtMenuAwe4 = (TextView) findViewById(R.id.txt_menu_awe4);
        TextView txtMenuAwe5 = (TextView) findViewById(R.id.txt_menu_awe5);
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        txtMenu1.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        txtMenu2.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        txtMenu3.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        txtMenu4.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        txtMenu5.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        txtMenuAwe1.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.iconFontPath));
        txtMenuAwe2.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.iconFontPath));
        txtMenuAwe3.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.iconFontPath));
        txtMenuAwe4.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.iconFontPath));
        txtMenuAwe5.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.iconFontPath));

        // The same fade resource is loaded into five separate Animation objects, so each menu item
        // mostly keeps its own listener.
        exitPageAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_button);
        helpAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_button);
        privacyAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_button);
        drawerAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_button);
        shareAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_button);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Each menu item follows the same pattern: start the fade on the clicked view, then attach
        // a listener whose onAnimationEnd does the real action. The action therefore runs only
        // after the fade completes.
        linMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linMenu1.startAnimation(exitPageAnimation);
                exitPageAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Both the exit page and the help page receive an "ACT" extra with the
                        // value "act".
                        Intent intent = new Intent(Activity4.this, ActivityExitPage.class);
                        intent.putExtra("ACT", "act");
                        startActivity(intent);
                    }
                });
            }
        });
        linMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linMenu2.startAnimation(helpAnimation);
                helpAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent = new Intent(Activity4.this, ActivityHelp.class);
                        intent.putExtra("ACT", "act");
                        startActivity(intent);
                    }
                });
            }
        });
        linMenu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linMenu3.startAnimation(privacyAnimation);
                privacyAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The privacy dialog opens only after the fade ends. Its text is loaded by
                        // loadFaq after the dialog is built.
                        showPrivacyDialog();
                    }
                });
            }
        });
        linMenu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linMenu4.startAnimation(drawerAnimation);
                drawerAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Asks for confirmation before finishAffinity closes the task. See
                        // showExitDialog.
                        showExitDialog();
                    }
                });
            }
        });
        linMenu5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linMenu5.startAnimation(shareAnimation);
                shareAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Sends the text of the share_app string resource through a system chooser
                        // as plain text.
                        String mess = getResources().getString(R.string.share_app);
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_TEXT, mess);
                        startActivity(Intent.createChooser(share, "\u0627\u0631\u0633\u0627\u0644 \u0644\u06cc\u0646\u06a9 \u062f\u0627\u0646\u0644\u0648\u062f \u0628\u0631\u0646\u0627\u0645\u0647 \u0627\u0632 \u0637\u0631\u06cc\u0642"));
                    }
                });

            }
        });

        // The header hides the share icon and shows the menu icon, which opens the drawer from its
        // click listener below.
        final TextView txtShare = (TextView) findViewById(R.id.txt_main_share);
        final TextView txtMenu = (TextView) findViewById(R.id.txt_main_menu);
        TextView txtLogo = (TextView) findViewById(R.id.txt_main_logo);
        txtShare.setVisibility(View.GONE);
        txtMenu.setVisibility(View.VISIBLE);
        txtLogo.setText("\u0646\u0648\u0639 \u0627\u0644\u0646\u0638\u0627\u0645 \u0627\u0644\u063a\u0630\u0627\u0626\u064a");
        txtMenu.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.iconFontPath));
        txtLogo.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        TextView txtTasbiat = (TextView) findViewById(R.id.txtTasbit);
        TextView txtDecrease = (TextView) findViewById(R.id.txtDecrease);
        txtTasbiat.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        txtDecrease.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        okButton.setText(" \u0627\u0644\u062d\u0635\u0648\u0644 \u0639\u0644\u0649 \u0646\u0638\u0627\u0645 \u063a\u0630\u0627\u0626\u064a");

        // The extra keys "ghad", "weightKG", "weightG", "hand", "sex", "active" and "old" are also
        // used later as preference keys. A missing extra leaves its field null.
        Intent intent = getIntent();
        height = intent.getStringExtra("ghad");
        weightKg = intent.getStringExtra("weightKG");
        weightGram = intent.getStringExtra("weightG");
        hand = intent.getStringExtra("hand");
        sex = intent.getStringExtra("sex");
        activeLevel = intent.getStringExtra("active");
        age = intent.getStringExtra("old");

        // resultText is declared further down as a package-private field. It is assigned here and
        // only written again by loadBmi when designVariant is 2.
        resultText = (TextView) findViewById(R.id.txt_act4_title);
        TextView txtTitle3 = (TextView) findViewById(R.id.txt_act4_title3);
        TextView txtTitle4 = (TextView) findViewById(R.id.txt_act4_title4);
        TextView txtTitle5 = (TextView) findViewById(R.id.txt_act4_title5);
        bmiText = (TextView) findViewById(R.id.txt_act4_title6);
        idealWeightText = (TextView) findViewById(R.id.txt_act4_title66);
        rangeText = (TextView) findViewById(R.id.txt_act4_title7);
        TextView txtTitle81 = (TextView) findViewById(R.id.txt_act4_title81);

        dietCheckOne = (CheckBox) findViewById(R.id.chk1);
        dietCheckTwo = (CheckBox) findViewById(R.id.chk2);

        // This call must come after the extras are read and the result views are found. loadBmi
        // parses weightKg and the weightGram field at once, and its response writes into bmiText,
        // idealWeightText, rangeText and resultText. Non-integer weight strings make
        // Integer.parseInt throw here. The global parameter is fixed to "1" whatever the
        // checkboxes show.
        loadBmi(height, age, weightKg, sex, activeLevel, "1", hand);

        resultText.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        txtTitle3.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        txtTitle4.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        txtTitle5.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        bmiText.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        rangeText.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        txtTitle81.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        dietCheckOne.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        dietCheckTwo.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));

        // The header menu icon reuses drawerAnimation, so its listener replaces the one linMenu4
        // may have set, and the other way round.
        txtMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtMenu.startAnimation(drawerAnimation);
                drawerAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        toggleDrawer();
                    }
                });
            }
        });

        // The connection is checked first, so the diet prompt only appears while online. The inner
        // isNetworkAvailable check repeats the test, so its else branch is reached only if
        // connectivity changes between the two calls.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isNetworkAvailable()) {
                    showNoInternetDialog();
                    return;
                }

                if (dietCheckOne.isChecked() || dietCheckTwo.isChecked()) {
                    if (isNetworkAvailable()) {
                        // Preferences are named "setting" with MODE_PRIVATE, the same file that
                        // loadBmi reads "mobile" from and writes "CET" into.
                        settings = AppApplication.appContext.getSharedPreferences("setting", MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        try {
                            // The old profile keys are removed one at a time with commit, and each
                            // commit writes synchronously, before the new values are put through a
                            // separate editor. "CET" is kept, so the saveUserInfo call below sends
                            // the diet type that loadBmi stored from formul.php.
                            if (settings.contains("ghad")) {
                                settings.edit().remove("ghad").commit();
                                settings.edit().remove("old").commit();
                                settings.edit().remove("weightKG").commit();
                                settings.edit().remove("weightG").commit();
                                settings.edit().remove("sex").commit();
                                settings.edit().remove("active").commit();
                                settings.edit().remove("rejimType").commit();
                                settings.edit().remove("hand").commit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The intent strings are stored unchanged under the same keys. rejimType
                        // takes the current dietType, which is "1" or "2" after any checkbox
                        // click.
                        editor.putString("ghad", height);
                        editor.putString("weightKG", weightKg);
                        editor.putString("weightG", weightGram);
                        editor.putString("hand", hand);
                        editor.putString("sex", sex);
                        editor.putString("active", activeLevel);
                        editor.putString("rejimType", dietType);
                        editor.putString("old", age);
                        // Copies the current "mobile" preference, or "" if none exists, into
                        // "mobile_enter".
                        editor.putString("mobile_enter", settings.getString("mobile", ""));
                        editor.putInt("mNumsWeight", 1);
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background. The settings.getString calls that follow therefore
                        // already see the new values.
                        editor.apply();

                        // The "000" default differs from the "" used for mobile_enter and in
                        // loadBmi. With no stored number, the server receives "000" here.
                        String mobile = settings.getString("mobile", "000");
                        // dietType goes to the server as "global", and the stored "CET" goes as
                        // "diet". If the formul.php response has not arrived yet or failed, "CET"
                        // is absent and "1" is sent.
                        saveUserInfo(height, age, weightKg, sex, activeLevel, dietType, hand, settings.getString("CET", "1"), mobile);

                        // finish removes this screen, so Back from the splash does not return
                        // here. The save request keeps running in the application-wide queue.
                        mainLaunchFlag = 1;
                        Intent intent = new Intent(Activity4.this, ActivityToMainSplash.class);
                        startActivity(intent);
                        Activity4.this.finish();
                    } else {
                        showNoInternetDialog();
                    }
                } else {
                    showDietDialog();
                }
            }
        });


        // When onClick runs, isChecked already reflects the new state. Example: with chk1 checked,
        // clicking chk2 keeps the button visible, clears chk1 and sets dietType to "2". Clicking
        // chk2 again leaves both unchecked and hides the button, but dietType stays "2". Clearing
        // the other box keeps at most one checked.
        dietCheckOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!dietCheckOne.isChecked() && !dietCheckTwo.isChecked()) {
                    okButton.setVisibility(View.INVISIBLE);
                } else {
                    okButton.setVisibility(View.VISIBLE);
                }
                dietCheckTwo.setChecked(false);
                dietType = "1";
            }
        });
        dietCheckTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!dietCheckOne.isChecked() && !dietCheckTwo.isChecked()) {
                    okButton.setVisibility(View.INVISIBLE);
                } else {
                    okButton.setVisibility(View.VISIBLE);
                }
                dietCheckOne.setChecked(false);
                dietType = "2";
            }
        });
    }

    /**
     * requestFeature has to come before setContentView, because Android rejects window features
     * requested after content is set. The width is 98% of the screen, for example (int)(1080 ×
     * 0.98) = 1058 px, and the height wraps the content.
     */
    private void showDietDialog() {
        Dialog dialog = new Dialog(this, R.style.PauseDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ok);
        dialog.setCancelable(true);

        double screenPercent = 0.98;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int dw = (int) (metrics.widthPixels * screenPercent);
        dialog.getWindow().setLayout(dw, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView txtIcon = (TextView) dialog.findViewById(R.id.txt_icon);
        TextView title = (TextView) dialog.findViewById(R.id.txt_title);
        TextView desc = (TextView) dialog.findViewById(R.id.txt_matn);
        TextView ok = (TextView) dialog.findViewById(R.id.txt_ok);
        txtIcon.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        title.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        ok.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        desc.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        // The icon text comes from the "about" string resource and is drawn with the icon font set
        // above.
        txtIcon.setText(getResources().getString(R.string.about));
        ok.setText("\u0627\u0644\u062a\u0623\u06a9\u06cc\u062f");
        title.setText("\u0625\u062e\u062a\u064a\u0627\u0631 \u0627\u0644\u0646\u0638\u0627\u0645 \u0627\u0644\u063a\u0630\u0627\u0626\u064a");
        desc.setText("\u0646\u0648\u0639 \u0627\u0644\u0646\u0638\u0627\u0645 \u0627\u0644\u063a\u0630\u0627\u0626\u064a");

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Returns true when an active network exists and is connected or still connecting. A
     * connecting network counts as available, so a request sent right after can still fail.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        return mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Uses the same dialog_ok layout and sizing as showDietDialog, with different title and
     * message texts. loadBmi's error callback also shows this dialog, so it can appear at any time
     * after the screen opens.
     */
    private void showNoInternetDialog() {
        Dialog dialog = new Dialog(this, R.style.PauseDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ok);
        dialog.setCancelable(true);

        double screenPercent = 0.98;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int dw = (int) (metrics.widthPixels * screenPercent);
        dialog.getWindow().setLayout(dw, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView txtIcon = (TextView) dialog.findViewById(R.id.txt_icon);
        TextView title = (TextView) dialog.findViewById(R.id.txt_title);
        TextView desc = (TextView) dialog.findViewById(R.id.txt_matn);
        TextView ok = (TextView) dialog.findViewById(R.id.txt_ok);
        txtIcon.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        title.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        ok.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        desc.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        txtIcon.setText(getResources().getString(R.string.about));
        ok.setText("\u0627\u0644\u062a\u0623\u06a9\u06cc\u062f");
        title.setText("\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a");
        desc.setText(" \u064a\u0631\u062c\u0649  \u0627\u0644\u062a\u062d\u0642\u0642 \u0645\u0646 \u0625\u062a\u0635\u0627\u0644 \u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a \u0648\u0625\u0639\u0627\u062f\u0629 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629.");

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Read and written from onCreate and from loadBmi's response callback. Volley delivers its
     * callbacks on the main thread.
     */
    TextView resultText;


    /**
     * The weight is built from the weighKg parameter and the weightGram field, each through
     * Integer.parseInt. For example "70" and "05" become "70.5", and "70" and "500" become
     * "70.500". timeHouer is whole minutes since the epoch, for example 125000 ms / 60000 = 2.
     * Both callbacks are empty, so the server's reply has no effect and the activity does not wait
     * for it.
     */
    private void saveUserInfo(String height, String age, String weighKg, String sex, String activeLevel, String global, String hand, String cet, String mobile) {
        weightText = Integer.parseInt(weighKg) + "." + Integer.parseInt(weightGram);
        requestUrl = AppApplication.baseUrl +
                "/SaveUserInfo.php?ghad=" + height + "&old=" + age +
                "&weightKG=" + weightText + "&sex=" + sex + "&diet=" + cet +
                "&active=" + activeLevel + "&global=" + global +
                "&hand=" + hand + "&mobile=" + mobile + "&timeHouer=" +
                System.currentTimeMillis() / 60000L;

        JsonArrayRequest jsonRequest = new JsonArrayRequest(requestUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        AppApplication.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Shared by loadBmi and saveUserInfo. It holds the weight string composed by whichever ran
     * last.
     */
    String weightText = "";

    /**
     * Parameters are placed into the formul.php query as they stand. mobile is read from this
     * activity's "setting" preferences, with "" as the default.
     */
    private void loadBmi(String height, String age, String weighKg, String sex, String activeLevel, String global, String hand) {
        weightText = Integer.parseInt(weighKg) + "." + Integer.parseInt(weightGram);
        SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);
        String mobile = settings.getString("mobile", "");

        requestUrl = AppApplication.baseUrl + "/formul.php?sex=" + sex + "&height=" + height + "&hand=" + hand + "&weight=" + weightText + "&year=" + age + "&activity=" + activeLevel + "&global=" + global + "&mobile=" + mobile;

        JsonArrayRequest jsonRequest = new JsonArrayRequest(requestUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.i("kkkkkkkkkkkkkkkkkkkkk", "___activity4___loadBMI");
                        try {
                            // Only the first element of the returned array is read. Its keys BMI,
                            // VaznEdeal, x1, x2 and CET must all be present, or getString throws a
                            // JSONException, which is caught below.
                            JSONObject jsonObject = (JSONObject) response.get(0);
                            String BMI = jsonObject.getString("BMI");
                            String idealWeight = jsonObject.getString("VaznEdeal");
                            String x1 = jsonObject.getString("x1");
                            String x2 = jsonObject.getString("x2");
                            String CET = jsonObject.getString("CET");

                            // CET is committed before any number is parsed. The confirm handler
                            // later reads it back as the "diet" query value.
                            Activity4.this.settings = AppApplication.appContext.getSharedPreferences("setting", MODE_PRIVATE);
                            SharedPreferences.Editor editor = Activity4.this.settings.edit();
                            editor.putString("CET", CET);
                            editor.commit();

                            float mBmi = Float.parseFloat(BMI);
                            float mIdeal = Float.parseFloat(idealWeight);
                            float mX1 = Float.parseFloat(x1);
                            float mX2 = Float.parseFloat(x2);


                            // String.format uses the default locale and rounds to one decimal, so
                            // 23.456 shows as "23.5". Digits and the decimal mark follow the
                            // device locale.
                            bmiText.setText(String.format("%.1f", mBmi));
                            idealWeightText.setText(String.format("%.1f", mIdeal));
                            // x1 and x2 are shown as a range joined by a word in the middle, for
                            // example 18.52 and 24.96 become "18.5" and "25.0".
                            rangeText.setText(String.format("%.1f", mX1) + " \u0625\u0644\u0649 " + String.format("%.1f", mX2));

                            // Only the second layout shows resultText. diff is the current weight
                            // minus the top of the range, x2. Example: weight 70.5 and x2 62.3
                            // give diff 8.2, floor gives 8.0, and the split leaves "8". A weight
                            // below the range gives a negative diff: -3.4 floors to -4.0 and shows
                            // "-4".
                            if (designVariant == 2) {
                                Float f_weight = Float.valueOf(Integer.parseInt(weighKg) + "." + Integer.parseInt(weightGram));
                                float diff = f_weight - mX2;

                                if (diff < 12) {
                                    String str = (float) Math.floor(diff) + "";
                                    // split takes a regex, so the dot is escaped. An unescaped "."
                                    // would match every character and leave no parts.
                                    String[] list = str.split("\\.");
                                    resultText.setText(" " + list[0] + "  ");
                                } else if (diff < 3) {
                                    String str = (float) Math.floor(diff - mIdeal) + "";
                                    String[] list = str.split("\\.");
                                    resultText.setText(" " + list[0] + "  ");
                                } else {
                                    // For diff of 12 or more the value is divided by 4 before
                                    // flooring. Example: weight 90.0 and x2 62.3 give diff 27.7,
                                    // then 6.925, floor 6.0, and "6" is shown.
                                    String str = (float) Math.floor(diff / 4.0F) + "";
                                    String[] list = str.split("\\.");
                                    resultText.setText(" " + list[0] + "  ");
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley error, whether a timeout, a server error or a parse failure,
                        // shows the no-internet dialog.
                        showNoInternetDialog();
                    }
                });
        // Adding request to request queue
        AppApplication.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * The drawer sits at Gravity.END. runOnUiThread runs the Runnable at once when called from the
     * UI thread and posts it otherwise.
     */
    public void closeDrawer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawer(Gravity.END);
            }
        });
    }

    public void openDrawer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                drawerLayout.openDrawer(Gravity.END);
            }
        });
    }

    /**
     * Reads the drawer's current state and calls the opposite action. Both actions go through
     * runOnUiThread.
     */
    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.END))
            closeDrawer();
        else
            openDrawer();
    }

    /**
     * Uses dialog_ok_scrool2, a layout that adds a link TextView and a loading indicator to the
     * usual icon, title, text and button views. Sizing matches the other dialogs.
     */
    private void showPrivacyDialog() {
        Dialog dialog = new Dialog(this, R.style.PauseDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ok_scrool2);
        dialog.setCancelable(true);

        double screenPercent = 0.98;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int dw = (int) (metrics.widthPixels * screenPercent);
        dialog.getWindow().setLayout(dw, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView txtIcon = (TextView) dialog.findViewById(R.id.txt_icon);
        TextView title = (TextView) dialog.findViewById(R.id.txt_title);
        TextView desc = (TextView) dialog.findViewById(R.id.txt_matn);
        TextView ok = (TextView) dialog.findViewById(R.id.txt_ok);
        TextView txtUrl = (TextView) dialog.findViewById(R.id.txt_url);
        AVLoadingIndicatorView avi = (AVLoadingIndicatorView) dialog.findViewById(R.id.avloading);

        txtIcon.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        title.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        ok.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        desc.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        txtUrl.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));

        // The FAQ text arrives asynchronously and fills desc after the dialog is shown. If the
        // request fails, the spinner is hidden and desc asks for the connection.
        loadFaq(avi, desc);

        // The icon view is emptied in this dialog, unlike the others, which show the "about"
        // string.
        txtIcon.setText("");
        ok.setText("\u0627\u0644\u0625\u063a\u0644\u0627\u0642");

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Opens the policy address in whatever app handles ACTION_VIEW for that URI.
        txtUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://policy.example/privacypolicy/"));
                startActivity(i);
            }
        });

        dialog.show();
    }

    /**
     * Shows the indicator, then requests getFaq.php and writes the first element's "faq_question"
     * into desc. Both callbacks hide the indicator. After a JSONException, desc keeps whatever
     * text the layout gave it. The callbacks hold the views directly, so they still update them if
     * the dialog was dismissed before the reply arrived.
     */
    private void loadFaq(AVLoadingIndicatorView progress, TextView desc) {
        progress.setVisibility(View.VISIBLE);
        String url = AppApplication.baseUrl + "/getFaq.php";
        JsonArrayRequest jsonRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.i("kkkkkkkkkkkkkkkkkkkkk", "___activity4___getLaws");
                        progress.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = (JSONObject) response.get(0);
                            String faq = jsonObject.getString("faq_question");
                            desc.setText(faq);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.setVisibility(View.GONE);
                        desc.setText(" يرجى  التحقق من إتصال الإنترنت وإعادة المحاولة.");
                    }
                });
        AppApplication.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * finishAffinity on "yes" finishes this activity and the activities below it in the task that
     * share its affinity. "no" only dismisses the dialog.
     */
    private void showExitDialog() {
        Dialog dialog = new Dialog(Activity4.this, R.style.PauseDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.setCancelable(true);

        double screenPercent = 0.98;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int dw = (int) (metrics.widthPixels * screenPercent);
        dialog.getWindow().setLayout(dw, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView icon = (TextView) dialog.findViewById(R.id.txt_icon);
        TextView title = (TextView) dialog.findViewById(R.id.txt_dialog_title);
        TextView title1 = (TextView) dialog.findViewById(R.id.txt_dialog_title1);
        TextView txtYes = (TextView) dialog.findViewById(R.id.txt_dialog_yes);
        TextView txtNo = (TextView) dialog.findViewById(R.id.txt_dialog_no);

        icon.setTypeface(FontLoader.createTypeface(Activity4.this, FontLoader.iconFontPath));
        title.setTypeface(FontLoader.createTypeface(Activity4.this, FontLoader.vazirFontPath));
        title1.setTypeface(FontLoader.createTypeface(Activity4.this, FontLoader.vazirFontPath));
        txtYes.setTypeface(FontLoader.createTypeface(Activity4.this, FontLoader.vazirFontPath));
        txtNo.setTypeface(FontLoader.createTypeface(Activity4.this, FontLoader.vazirFontPath));

        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.support.v4.app.ActivityCompat.finishAffinity(Activity4.this);
            }
        });

        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
