/*
 * Shows a bar chart of recorded weights, lets the user add a new reading through a picker dialog,
 * and hosts a drawer menu whose entries open other screens or dialogs. Weights and their date
 * labels live in two SharedPreferences files, "weight_list" and "date_list", both keyed by
 * consecutive index strings from "1", so key i in one file matches key i in the other and bar i-1
 * on the chart. When the "mNumsWeight" flag is absent, onCreate calls fetchWeightHistory to fill
 * both files from the server before drawing; otherwise refreshChart draws straight from them.
 * Saving a weight appends to both files, redraws through refreshChart and sends the value with
 * uploadWeight, while profile values come from the "setting" file, read once in onCreate.
 */
package com.rensavo.nezam.hamiat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.rensavo.nezam.hamiat.loader.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySaveWeight extends AppCompatActivity {
    /**
     * Drawer whose END-side panel is opened and closed by openDrawer, closeDrawer and
     * toggleDrawer.
     */
    public DrawerLayout drawerLayout;
    /**
     * Chart rebuilt by refreshChart; it must be looked up in onCreate before the first
     * refreshChart or fetchWeightHistory callback uses it.
     */
    private BarChart barChart;
    private CardView registerWeightCard, nonDecWeightCard;
    /**
     * Scroll arrows for the chart; they start invisible and refreshChart shows them once there are
     * at least ten date labels.
     */
    private ImageView nextButton, prevButton;
    /**
     * All eight are loaded from the same fade resource; each menu item starts one and runs its
     * action when it ends. profileAnim is shared by three items and editDataAnim by two, and each
     * click replaces the shared animation's listener.
     */
    Animation menuToggleAnim, mainPageAnim, helpAnim, drawerAnim, editDataAnim, exitAnim, profileAnim, shareAnim;
    private TextView decText, registerText, txtWeightInfo;
    private Toolbar appToolbar;
    /**
     * settingsPrefs points at the "setting" file of profile values and flags; saveWeight's confirm
     * button and buildWeightEntries reassign it, using the same file name.
     */
    private SharedPreferences settingsPrefs, weightListPrefs;
    /**
     * Snapshot of profile strings taken once in onCreate; showProfileDialog and
     * uploadInitialWeight use these copies, so later writes to the "setting" file are not seen
     * until the activity is created again.
     */
    private String height, age, weightKg, weightGrams, sex, activityLevel,
            dietType, hand;
    WeightPickerDialog weightDialog;
    /**
     * Integer and fractional parts of the weight being saved, joined as text, e.g. 75 and 5 give
     * "75.5". They are static, so every instance shares them, and onCreate resets them to 75 and
     * 5.
     */
    public static int weightInt, weightDecimal;
    /**
     * Phone number read in onCreate and placed in the uploadWeight and uploadInitialWeight URLs.
     */
    String mobile = "";
    /**
     * Handler given to each WeightPickerDialog; it closes the picker and then runs saveWeight.
     */
    private View.OnClickListener dialogDismissListener;
    /**
     * Set to 1 by the next arrow after scrolling to the last bar, and to 2 by the previous arrow
     * after scrolling to the start.
     */
    int chartPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_save_weight);
        // The arrows are found and hidden here, before any refreshChart call, because refreshChart
        // reads and rewires them.
        nextButton = (ImageView) findViewById(R.id.nextn);
        prevButton = (ImageView) findViewById(R.id.pren);
        nextButton.setVisibility(View.INVISIBLE);
        prevButton.setVisibility(View.INVISIBLE);

        weightListPrefs = getSharedPreferences("weight_list", MODE_PRIVATE);

        // The "setting" file is opened before checkLowWeight and the first-run check, since both
        // read it.
        settingsPrefs = getSharedPreferences("setting", MODE_PRIVATE);
        height = settingsPrefs.getString("ghad", "");
        age = settingsPrefs.getString("old", "");
        weightKg = settingsPrefs.getString("weightKG", "");
        weightGrams = settingsPrefs.getString("weightG", "");
        sex = settingsPrefs.getString("sex", "");
        activityLevel = settingsPrefs.getString("active", "");
        dietType = settingsPrefs.getString("rejimType", "");
        hand = settingsPrefs.getString("hand", "");
        mobile = settingsPrefs.getString("mobile", "");
        TextView txtLogo = (TextView) findViewById(R.id.txt_main_logo);
        barChart = (BarChart) findViewById(R.id.barChart);
        // The first-run flag is written before the request is sent; the request's error handler
        // removes it, so a failed fetch is attempted again on the next onCreate.
        SharedPreferences.Editor editor = settingsPrefs.edit();
        if (!settingsPrefs.contains("mNumsWeight")) {
            editor.putInt("mNumsWeight", 1);
            editor.apply();
            fetchWeightHistory();
        } else {

            // With history already stored, the chart is built from the two preference files,
            // cleared and built again.
            refreshChart();
            barChart.clear();
            refreshChart();
        }

        // The picker starts from 75.5 each time this screen is created; saveWeight reads whatever
        // values these statics hold when the picker is closed.
        weightInt = 75;
        weightDecimal = 5;


        registerWeightCard = (CardView) findViewById(R.id.regWeight);
        nonDecWeightCard = (CardView) findViewById(R.id.non_dec_weight);
        decText = (TextView) findViewById(R.id.txtDec);
        SharedPreferences pref = getSharedPreferences("setting", MODE_PRIVATE);
        // The presence of "btnno" alone, whatever its value, hides the card and its caption.
        if (pref.contains("btnno")) {
            nonDecWeightCard.setVisibility(View.GONE);
            decText.setVisibility(View.GONE);
        }

        // Each clickable item gets its own Animation object so its listener can be set per item.
        menuToggleAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_button);
        mainPageAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_button);
        helpAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_button);
        drawerAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_button);
        editDataAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_button);
        exitAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_button);
        profileAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_button);
        shareAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_button);

        appToolbar = (Toolbar) findViewById(R.id.app_bar);

        TextView txtShare = (TextView) findViewById(R.id.txt_main_share);
        final TextView txtMenu = (TextView) findViewById(R.id.txt_main_menu);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Icon font for glyph labels and the text font for ordinary labels; FontLoader builds a
        // Typeface for each call.
        txtMenu.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        txtShare.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        txtLogo.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        registerText = (TextView) findViewById(R.id.txtreg);
        registerText.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        decText.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));

        TextView txtMenu0 = (TextView) findViewById(R.id.txt_menu0);
        TextView txtMenu1 = (TextView) findViewById(R.id.txt_menu1);
        TextView txtMenu2 = (TextView) findViewById(R.id.txt_menu2);
        TextView txtMenu3 = (TextView) findViewById(R.id.txt_menu3);
        TextView txtMenu4 = (TextView) findViewById(R.id.txt_menu4);
        TextView txtMenu5 = (TextView) findViewById(R.id.txt_menu5);
        TextView txtMenu7 = (TextView) findViewById(R.id.txt_menu7);
        TextView txtMenuP = (TextView) findViewById(R.id.txt_menup);

        LinearLayout linerMenu0 = (LinearLayout) findViewById(R.id.lin_menu0);
        LinearLayout linerMenu1 = (LinearLayout) findViewById(R.id.lin_menu1);
        LinearLayout linerMenu2 = (LinearLayout) findViewById(R.id.lin_menu2);
        LinearLayout linerMenu3 = (LinearLayout) findViewById(R.id.lin_menu3);
        LinearLayout linerMenu4 = (LinearLayout) findViewById(R.id.lin_menu4);
        LinearLayout linerMenu5 = (LinearLayout) findViewById(R.id.lin_menu5);
        LinearLayout linerMenu6 = (LinearLayout) findViewById(R.id.lin_menu6);
        LinearLayout linerMenu7 = (LinearLayout) findViewById(R.id.lin_menu7);
        LinearLayout linerSettingMenu = (LinearLayout) findViewById(R.id.lin_menu_setting);


        TextView txtMenuAwe0 = (TextView) findViewById(R.id.txt_menu_awe0);
        TextView txtMenuAwe1 = (TextView) findViewById(R.id.txt_menu_awe1);
        TextView txtMenuAwe2 = (TextView) findViewById(R.id.txt_menu_awe2);
        TextView txtMenuAwe3 = (TextView) findViewById(R.id.txt_menu_awe3);
        TextView txtMenuAwe4 = (TextView) findViewById(R.id.txt_menu_awe4);
        TextView txtMenuAwe5 = (TextView) findViewById(R.id.txt_menu_awe5);
        TextView txtMenuAwe6 = (TextView) findViewById(R.id.txt_menu_awe6);
        TextView txtMenuAwe7 = (TextView) findViewById(R.id.txt_menu_awe7);
        TextView txtMenuAweP = (TextView) findViewById(R.id.txt_menu_awe_p);
        txtWeightInfo = (TextView) findViewById(R.id.txt_5);
        // Called only after txtWeightInfo and nonDecWeightCard are assigned, because its response
        // handler changes their visibility.
        checkLowWeight();

        txtMenu0.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        txtMenu1.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        txtMenu2.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        txtMenu3.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        txtMenu4.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        txtMenu5.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        txtMenuP.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        txtMenu7.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        txtMenuAwe0.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        txtMenuAwe1.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        txtMenuAwe2.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        txtMenuAwe3.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        txtMenuAwe4.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        txtMenuAwe5.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        txtMenuAwe6.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        txtMenuAwe7.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        txtMenuAweP.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));

        txtMenuAwe6.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        txtWeightInfo.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));


        // Dismisses the picker before saveWeight opens its own confirmation dialog.
        dialogDismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weightDialog.dismiss();
                saveWeight();
            }
        };


        // The drawer toggle, like the menu items below, waits for the fade animation to finish and
        // only then acts. The listener is attached right after startAnimation, which still works
        // because the animation advances on later frames.
        txtMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtMenu.startAnimation(menuToggleAnim);
                menuToggleAnim.setAnimationListener(new Animation.AnimationListener() {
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

        // Opens MainPage after the fade ends; this activity stays on the back stack.
        linerMenu0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linerMenu0.startAnimation(mainPageAnim);
                mainPageAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent = new Intent(ActivitySaveWeight.this, MainPage.class);
                        startActivity(intent);
                    }
                });

            }
        });
        // Opens ActivityHelp after the fade ends.
        linerMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linerMenu1.startAnimation(helpAnim);
                helpAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent = new Intent(ActivitySaveWeight.this, ActivityHelp.class);
                        startActivity(intent);
                    }
                });


            }
        });
        // Closes the drawer after the fade ends.
        linerMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linerMenu2.startAnimation(drawerAnim);
                drawerAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        closeDrawer();
                    }
                });


            }
        });
        // Opens the edit-data confirmation dialog after the fade ends.
        linerMenu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linerMenu3.startAnimation(editDataAnim);
                editDataAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showEditDataDialog();
                    }
                });


            }
        });
        // Starts ActivityExitPage after the fade ends.
        linerMenu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linerMenu4.startAnimation(exitAnim);
                exitAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent = new Intent(ActivitySaveWeight.this, ActivityExitPage.class);
                        startActivity(intent);
                    }
                });


            }
        });
        // Opens showExitDialog after the fade ends, using profileAnim, which two other items
        // share.
        linerMenu5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linerMenu5.startAnimation(profileAnim);
                profileAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showExitDialog();
                    }
                });


            }
        });
        // Uses the shared profileAnim and replaces its listener, so an overlapping tap on another
        // item sharing it runs this item's action instead.
        linerMenu6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linerMenu6.startAnimation(profileAnim);
                profileAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showPrivacyDialog();
                    }
                });
            }
        });
        // Opens the profile dialog after the fade ends, again through the shared profileAnim.
        linerSettingMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linerSettingMenu.startAnimation(profileAnim);
                profileAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showProfileDialog();
                    }
                });
            }
        });
        // Opens the weight picker only while a network is active, because saving also uploads the
        // value; otherwise it shows a fixed message dialog.
        registerWeightCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    weightDialog = new WeightPickerDialog(ActivitySaveWeight.this, dialogDismissListener);
                    weightDialog.show();
                    // After show() the window is stretched to full width; if the dialog has no
                    // window it is dismissed again.
                    Window window = weightDialog.getWindow();
                    if (window != null)
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    else
                        weightDialog.dismiss();
                } else {
                    showMessageDialog("\u062e\u0637\u0623!",
                            " \u064a\u0631\u062c\u0649  \u0627\u0644\u062a\u062d\u0642\u0642 \u0645\u0646 \u0625\u062a\u0635\u0627\u0644 \u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a \u0648\u0625\u0639\u0627\u062f\u0629 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629.");
                }
            }
        });
        // Replays the fade through editDataAnim and attaches an empty end handler, which replaces
        // the one linerMenu3 set until that item is tapped again.
        nonDecWeightCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nonDecWeightCard.startAnimation(editDataAnim);
                editDataAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });
            }
        });
        // Sends the share_app string as plain text through the system chooser, titled with a fixed
        // string.
        linerMenu7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linerMenu7.startAnimation(shareAnim);
                shareAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        String shareText = getResources().getString(R.string.share_app);

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, shareText);

                        startActivity(Intent.createChooser(intent,
                                "\u0627\u0631\u0633\u0627\u0644 \u0644\u06cc\u0646\u06a9 \u062f\u0627\u0646\u0644\u0648\u062f \u0628\u0631\u0646\u0627\u0645\u0647 \u0627\u0632 \u0637\u0631\u06cc\u0642"));
                    }
                });


            }
        });


    }

    /**
     * Posts the close to the UI thread; runOnUiThread runs it at once when already on that thread.
     */
    public void closeDrawer() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawer(Gravity.END);
            }
        });
    }

    /**
     * Opens the END-side drawer on the UI thread, the same way closeDrawer closes it.
     */
    public void openDrawer() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                drawerLayout.openDrawer(Gravity.END);
            }
        });
    }

    /**
     * Checks the END drawer's current state and calls the opposite method, so one button both
     * opens and closes it.
     */
    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) closeDrawer();
        else
            openDrawer();
    }

    /**
     * Confirmation dialog in the dialog_exit layout; its positive button closes this task's
     * activities and its negative button only dismisses.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(ActivitySaveWeight.this, R.style.PauseDialog);
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.setCancelable(true);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Width is 98 percent of the screen, truncated to int; e.g. 1080 pixels gives 1058.
        int width = (int) (metrics.widthPixels * 0.98);

        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);


        TextView txtIcon = (TextView) dialog.findViewById(R.id.txt_icon);
        TextView txtTitile = (TextView) dialog.findViewById(R.id.txt_dialog_title);
        TextView txtMatn = (TextView) dialog.findViewById(R.id.txt_dialog_title1);
        TextView txtYes = (TextView) dialog.findViewById(R.id.txt_dialog_yes);
        TextView txtNo = (TextView) dialog.findViewById(R.id.txt_dialog_no);

        txtIcon.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.iconFontPath));
        txtTitile.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));

        txtMatn.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));
        txtYes.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));
        txtNo.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));


        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity finishes this activity and those below it in the task that share
                // its affinity.
                android.support.v4.app.ActivityCompat.finishAffinity(ActivitySaveWeight.this);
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

    /**
     * Reuses the dialog_exit layout with its own icon, fixed title and button texts and an empty
     * body; its positive button clears the stored profile and starts Activity3.
     */
    private void showEditDataDialog() {
        final Dialog dialog = new Dialog(ActivitySaveWeight.this, R.style.PauseDialog);
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.setCancelable(true);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = (int) (metrics.widthPixels * 0.98);

        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);


        TextView txtIcon = (TextView) dialog.findViewById(R.id.txt_icon);
        TextView txtTitile = (TextView) dialog.findViewById(R.id.txt_dialog_title);
        TextView txtMatn = (TextView) dialog.findViewById(R.id.txt_dialog_title1);
        TextView txtYes = (TextView) dialog.findViewById(R.id.txt_dialog_yes);
        TextView txtNo = (TextView) dialog.findViewById(R.id.txt_dialog_no);

        txtIcon.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.iconFontPath));
        txtTitile.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));

        txtMatn.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));
        txtYes.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));
        txtNo.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));

        txtIcon.setText(getResources().getString(R.string.accounts));
        txtIcon.setTextColor(getResources().getColor(R.color.colorPrimary));
        txtNo.setText("\u0644\u0627");
        txtYes.setText("\u0646\u0639\u0645");
        txtTitile.setText("\u062a\u0639\u062f\u06cc\u0644 \u0627\u0644\u0628\u06cc\u0627\u0646\u0627\u062a");
        txtMatn.setText("");

        // The mobile number is read and sent first; "mobile" is not among the removed keys, so it
        // remains stored, as do "mNumsWeight" and "btnno".
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobileNumber = settingsPrefs.getString("mobile", "");
                sendMobileChange(mobileNumber);
                // Each removal is committed synchronously in its own edit, so all listed keys are
                // gone before Activity3 starts.
                settingsPrefs.edit().remove("ghad").commit();

                settingsPrefs.edit().remove("old").commit();
                settingsPrefs.edit().remove("weightKG").commit();
                settingsPrefs.edit().remove("weightG").commit();
                settingsPrefs.edit().remove("sex").commit();
                settingsPrefs.edit().remove("active").commit();
                settingsPrefs.edit().remove("rejimType").commit();
                settingsPrefs.edit().remove("hand").commit();
                settingsPrefs.edit().remove("CET").commit();


                Intent intent = new Intent(ActivitySaveWeight.this, Activity3.class);
                startActivity(intent);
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

    /**
     * Runs after the picker closes: shows a confirmation dialog, appends the weight and today's
     * date to the two list files, redraws, and uploads. The list entries and upload happen at
     * once; the profile weight in "setting" changes only when the dialog button is tapped.
     */
    private void saveWeight() {
        final Dialog dialog = new Dialog(ActivitySaveWeight.this, R.style.PauseDialog);
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ok);
        dialog.setCancelable(true);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = (int) (metrics.widthPixels * 0.98);

        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);


        TextView txtIcon = (TextView) dialog.findViewById(R.id.txt_icon);
        TextView txtTitile = (TextView) dialog.findViewById(R.id.txt_title);
        TextView txtMatn = (TextView) dialog.findViewById(R.id.txt_matn);
        TextView txtYes = (TextView) dialog.findViewById(R.id.txt_ok);


        txtIcon.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.iconFontPath));
        txtTitile.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));

        txtYes.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));
        txtMatn.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));

        txtIcon.setText(getResources().getString(R.string.weight));
        txtYes.setText("\u0627\u0644\u062a\u0623\u06a9\u06cc\u062f");
        txtTitile.setText("");
        txtMatn.setText("\u062a\u0645 \u062a\u0633\u062c\u064a\u0644\u0647.");

        // The button reads weightInt and weightDecimal at tap time, so the stored profile weight
        // matches the statics as they are then, e.g. "75" and "5".
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                settingsPrefs = AppApplication.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settingsPrefs.edit();
                editor.putString("weightKG", weightInt + "");
                editor.putString("weightG", weightDecimal + "");
                editor.commit();
            }
        });
        dialog.show();
        // The chart is cleared before the lists grow and redrawn once both files hold the new
        // entry, so the new bar and its date label share the same index.
        barChart.clear();

        // store the new weight under the first free index key
        SharedPreferences wPrefs = getSharedPreferences("weight_list", MODE_PRIVATE);
        SharedPreferences.Editor editor = wPrefs.edit();

        // Keys are tried from "1" to "299"; with keys 1 to 4 present the weight goes under "5",
        // and when all 299 are taken nothing is written.
        for (int i = 1; i < 300; i++)
            if (!wPrefs.contains(i + "")) {
                // Builds the float from text, e.g. 75 and 5 give "75.5" and 75.5f, and 80 and 12
                // give "80.12".
                editor.putFloat(i + "", Float.valueOf(weightInt + "." + weightDecimal));
                editor.apply();
                break;
            }


        // Keeps the first three "/"-separated parts of the current date, e.g. "a/b/c/d" becomes
        // "a/b/c"; fewer than three parts throws ArrayIndexOutOfBoundsException.
        String currentDate = DateHelper.getCurrentDate();
        String date
                = currentDate.split("/")[0] + "/" + currentDate.split("/")[1] + "/" + currentDate.split("/")[2];

        SharedPreferences datePrefs = getSharedPreferences("date_list", MODE_PRIVATE);
        SharedPreferences.Editor dateEditor = datePrefs.edit();

        // The date goes under the first free key with the same search as the weight, keeping both
        // files aligned only while they have equal numbers of keys.
        for (int i = 1; i < 300; i++)
            if (!datePrefs.contains(i + "")) {
                dateEditor.putString(i + "", date);
                dateEditor.apply();
                break;
            }

        // Redraws from both files, now including the new pair.
        refreshChart();

        // Uploads the same weight and date; a failure only shows a message and leaves the local
        // entries in place.
        uploadWeight(date);
    }

    /**
     * Sends the phone number to the changeInfo endpoint; both listeners are empty, so the result
     * and any error are ignored.
     */
    private void sendMobileChange(String mob) {
        String url = AppApplication.baseUrl + "/changeInfo.php?mobile=" + mob;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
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
        AppApplication.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Lists the profile snapshot taken in onCreate and offers edit and exit actions.
     */
    private void showProfileDialog() {
        final Dialog dialog = new Dialog(ActivitySaveWeight.this, R.style.PauseDialog);
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_profile);
        dialog.setCancelable(true);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // This dialog uses 95 percent of the screen width, e.g. 1080 pixels gives 1026.
        int width = (int) (metrics.widthPixels * 0.95);

        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);


        TextView txt1 = (TextView) dialog.findViewById(R.id.txt_p1);
        TextView txt2 = (TextView) dialog.findViewById(R.id.txt_p2);
        TextView txt3 = (TextView) dialog.findViewById(R.id.txt_p3);
        TextView txt4 = (TextView) dialog.findViewById(R.id.txt_p4);
        TextView txt5 = (TextView) dialog.findViewById(R.id.txt_p5);
        TextView txt6 = (TextView) dialog.findViewById(R.id.txt_p6);
        TextView txt7 = (TextView) dialog.findViewById(R.id.txt_p7);
        TextView txtT1 = (TextView) dialog.findViewById(R.id.txt_p_t1);
        TextView txtT2 = (TextView) dialog.findViewById(R.id.txt_p_t2);
        TextView txtT3 = (TextView) dialog.findViewById(R.id.txt_p_t3);
        TextView txtT4 = (TextView) dialog.findViewById(R.id.txt_p_t4);
        TextView txtT5 = (TextView) dialog.findViewById(R.id.txt_p_t5);
        TextView txtT6 = (TextView) dialog.findViewById(R.id.txt_p_t6);
        TextView txtT7 = (TextView) dialog.findViewById(R.id.txt_p_t7);
        TextView txtEdit = (TextView) dialog.findViewById(R.id.txt_p_edit);
        TextView txtExit = (TextView) dialog.findViewById(R.id.txt_p_exit);

        EditText edtP = (EditText) dialog.findViewById(R.id.edt_p);
        txt1.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));
        txt2.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));
        txt3.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));
        txt4.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));
        txt5.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));
        txt6.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));
        txt7.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));
        txtT1.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));
        txtT2.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));
        txtT3.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));
        txtT4.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));
        txtT5.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));
        txtT6.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));
        txtT7.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));
        txtEdit.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));
        txtExit.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));

        edtP.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));



        // These labels show the onCreate copies, so a weight saved since then is not reflected in
        // txtT2.
        txtT1.setText(height);
        txtT2.setText(weightKg);
        txtT3.setText(age);

        // Activity codes "1" to "4" map to fixed labels; any other value, including an empty one,
        // leaves the layout's default text.
        if (activityLevel.equals("1"))
            txtT4.setText("\u0645\u0646\u062e\u0641\u0636");
        if (activityLevel.equals("2"))
            txtT4.setText("\u0645\u062a\u0648\u0633\u0637");
        if (activityLevel.equals("3"))
            txtT4.setText("\u0639\u0627\u0644\u064a");
        if (activityLevel.equals("4"))
            txtT4.setText("\u0646\u0634\u064a\u0637 \u062c\u062f\u0627");
        // Diet codes "1" and "2" map to fixed labels; other values leave txtT5 unchanged.
        if (dietType.equals("1"))
            txtT5.setText("\u0646\u0638\u0627\u0645 \u063a\u0630\u0627\u0626\u064a \u0644\u0625\u0646\u0642\u0627\u0635 \u0627\u0644\u0648\u0632\u0646");
        if (dietType.equals("2"))
            txtT5.setText("\u0646\u0638\u0627\u0645 \u063a\u0630\u0627\u0626\u064a \u0644\u062a\u062b\u0628\u064a\u062a \u0627\u0644\u0648\u0632\u0646");

        // Sex code "0" and "1" each map to a fixed label; other values leave txtT6 unchanged.
        if (sex.equals("0"))
            txtT6.setText("\u0625\u0645\u0631\u0623\u0629");
        if (sex.equals("1"))
            txtT6.setText("\u0631\u062c\u0644");
        txtT7.setText(hand);


        // Opens the edit confirmation on top of this dialog, which stays open underneath.
        txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditDataDialog();
            }
        });
        // Starts ActivityExitPage and then dismisses this dialog.
        txtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivitySaveWeight.this, ActivityExitPage.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Scrollable dialog whose body text is filled by loadFaq once the request returns; a separate
     * label opens a fixed web page in the browser.
     */
    private void showPrivacyDialog() {
        final Dialog dialog = new Dialog(ActivitySaveWeight.this, R.style.PauseDialog);
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ok_scrool2);
        dialog.setCancelable(true);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = (int) (metrics.widthPixels * 0.98);

        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);


        TextView txtIcon = (TextView) dialog.findViewById(R.id.txt_icon);
        TextView txtTitile = (TextView) dialog.findViewById(R.id.txt_title);
        TextView txtMatn = (TextView) dialog.findViewById(R.id.txt_matn);
        TextView txtYes = (TextView) dialog.findViewById(R.id.txt_ok);
        final TextView txtUrl = (TextView) dialog.findViewById(R.id.txt_url);
        final AVLoadingIndicatorView avi = (AVLoadingIndicatorView) dialog.findViewById(R.id.avloading);


        txtIcon.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.iconFontPath));
        txtTitile.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));
        txtYes.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));
        txtMatn.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));

        txtUrl.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));


        // The request starts before the dialog is shown; the body text and spinner update whenever
        // the response arrives.
        loadFaq(avi, txtMatn);

        txtIcon.setText("");
        txtYes.setText("\u0627\u0644\u0625\u063a\u0644\u0627\u0642");

        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        // Opens a fixed address through ACTION_VIEW, letting the system pick the handler.
        txtUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://weightapp.example/privacypolicy/"));
                startActivity(browserIntent);
            }
        });
        dialog.show();
    }

    /**
     * Shows the spinner, fetches the FAQ array and places the first element's "faq_question" in
     * txtFaq. The spinner is hidden on both success and error.
     */
    private void loadFaq(final AVLoadingIndicatorView avi, final TextView txtFaq) {
        avi.setVisibility(View.VISIBLE);
        String url = AppApplication.baseUrl + "/getFaq.php";

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(final JSONArray response) {
                        avi.setVisibility(View.GONE);
                        JSONObject objs = null;
                        try {
                            // An empty array or a first element without "faq_question" throws
                            // JSONException here, which is logged, leaving the text unchanged.
                            objs = (JSONObject) response.get(0);

                            String fQuestion = objs.getString("faq_question");
                            txtFaq.setText(fQuestion);

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the body shows a fixed message instead.
                        avi.setVisibility(View.GONE);
                        txtFaq.setText(" \u064a\u0631\u062c\u0649  \u0627\u0644\u062a\u062d\u0642\u0642 \u0645\u0646 \u0625\u062a\u0635\u0627\u0644 \u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a \u0648\u0625\u0639\u0627\u062f\u0629 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629.");
                    }
                });
        AppApplication.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Asks the server for the "notlow" value for this phone number and updates the card and info
     * text on the response; on error nothing changes.
     */
    private void checkLowWeight() {

        final String url = AppApplication.baseUrl + "/notlow.php?mobile=" + settingsPrefs.getString("mobile", "");
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(final JSONArray response) {

                        JSONObject objs = null;
                        try {
                            // An empty array or missing "notlow" field throws JSONException, which
                            // is logged without changing visibility.
                            objs = (JSONObject) response.get(0);
                            String weightNote = objs.getString("notlow");

                            // Whether the value is "1" or anything else, both views are set
                            // invisible.
                            if (weightNote.equals("1")) {
                                nonDecWeightCard.setVisibility(View.INVISIBLE);

                                txtWeightInfo.setVisibility(View.INVISIBLE);
                            } else {
                                nonDecWeightCard.setVisibility(View.INVISIBLE);
                                txtWeightInfo.setVisibility(View.INVISIBLE);
                            }


                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                });
        AppApplication.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Reads saved weights into chart entries, with the bar for key i placed at x = i-1. With no
     * key "1", the list has one bar built from the profile weight in "setting", or a zero bar when
     * it is empty.
     */
    private List<BarEntry> buildWeightEntries() {
        List<BarEntry> list = new ArrayList<>();
        SharedPreferences wPrefs = getSharedPreferences("weight_list", MODE_PRIVATE);
        list.clear();

        // saved weights use consecutive keys "1", "2", ...
        if (wPrefs.contains("1")) {
            // Reading stops at the first missing key: with keys 1, 2 and 4 only two bars, at x 0
            // and 1, are returned.
            for (int i = 1; i < 300; i++)
                if (wPrefs.contains(i + "")) {
                    float w = wPrefs.getFloat(i + "", 0f);
                    list.add(new BarEntry(i - 1, w));
                } else
                    break;
        } else {
            list.clear();
            settingsPrefs = getSharedPreferences("setting", MODE_PRIVATE);
            String kGen = settingsPrefs.getString("weightKG", "");
            String gGen = settingsPrefs.getString("weightG", "");
            // getString returns the "" default when a key is missing, so the empty check is the
            // case that yields the zero bar.
            if (kGen != null && gGen != null)
                if (kGen.equals("") || gGen.equals("")) {
                    list.add(new BarEntry(0, 0));
                } else {
                    // Joins kilograms and grams as text, e.g. "80" and "3" give 80.3; a
                    // non-numeric stored value makes parseFloat throw NumberFormatException.
                    Float w2 = Float.parseFloat(kGen + "." + gGen);
                    list.add(new BarEntry(0, w2));
                }
            else
                list.add(new BarEntry(0, 0));

        }
        return list;
    }

    /**
     * Returns the x-axis labels in index order so label i-1 sits under the bar built from key i.
     */
    public String[] getDateLabels() {
        SharedPreferences datePrefs = getSharedPreferences("date_list", MODE_PRIVATE);
        String[] labels = null;
        // As with the weights, labels stop at the first missing key, so the label count can differ
        // from the bar count if the two files have different gaps.
        if (datePrefs.contains("1")) {
            List<String> listDate = new ArrayList<>();
            listDate.clear();
            for (int i = 1; i < 300; i++)
                if (datePrefs.contains(i + "")) {
                    String d = datePrefs.getString(i + "", "");
                    listDate.add(d);
                } else break;
            labels = new String[listDate.size()];
            for (int i = 0; i < listDate.size(); i++)
                labels[i] = listDate.get(i);
        } else {
            // Without stored dates the single label is today's date, trimmed to three
            // "/"-separated parts, matching the single fallback bar.
            String currentDate = DateHelper.getCurrentDate();
            String date
                    = currentDate.split("/")[0] + "/" + currentDate.split("/")[1] + "/" + currentDate.split("/")[2];
            labels = new String[1];
            labels[0] = date;
        }

        return labels;
    }

    /**
     * Rebuilds the whole chart from the two preference files: bars, index-based date labels,
     * styling, a scroll to the last bar, and the arrow handlers. Each call replaces the chart data
     * and both arrow listeners.
     */
    public void refreshChart() {

        BarDataSet dataSet = new BarDataSet(buildWeightEntries(), "");
        dataSet.setBarBorderWidth(0.9f);
        dataSet.setValueTextSize(13f);
        dataSet.setColors(com.github.mikephil.charting.utils.ColorTemplate.MATERIAL_COLORS);
        BarData data = new BarData(dataSet);
        data.setValueFormatter(new DecimalValueFormatter());
        data.setBarWidth(0.6f);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // IndexAxisValueFormatter maps each whole x value to labels at that index, and granularity
        // 1 keeps the axis to whole steps, one label per bar.
        final String[] labels = getDateLabels();
        IndexAxisValueFormatter dateLabelFormat = new IndexAxisValueFormatter(labels);
        xAxis.setGranularity(1.0f);
        xAxis.setValueFormatter(dateLabelFormat);
        xAxis.setLabelCount(labels.length);
        xAxis.setTextSize(12f);

        xAxis.setLabelRotationAngle(-90f);
        barChart.getAxisRight().setEnabled(false);
        barChart.getAxisRight().setDrawLabels(false);
        barChart.getAxisLeft().setTextSize(17f);
        barChart.setData(data);

        Description description = new Description();
        description.setText("");
        barChart.setDescription(description);
        barChart.getLegend().setEnabled(false);
        barChart.setFitBars(true);
        // At most ten bars are visible at once; more than ten makes the chart scrollable, which
        // the arrows drive.
        barChart.setVisibleXRangeMaximum(10f);
        barChart.getAxisLeft().setEnabled(false);
        barChart.getAxisLeft().setDrawAxisLine(false);
        barChart.getAxisLeft().setDrawLabels(false);
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getXAxis().setDrawGridLines(false);
        // Runs the x animation for 2500 ms and the y animation for 3000 ms.
        barChart.animateXY(2500, 3000);
        // Scrolls so the newest entry, at x = labels.length - 1, is in view.
        barChart.moveViewTo(labels.length - 1, barChart.getBarData().getYMax(), YAxis.AxisDependency.RIGHT);
        barChart.setBackgroundColor(Color.WHITE);

        // Arrows are only ever shown here, never hidden, so once visible they stay until an arrow
        // hides one.
        if (labels.length >= 10) {
            nextButton.setVisibility(View.VISIBLE);
            prevButton.setVisibility(View.VISIBLE);
        }

        // The next arrow jumps back to the newest bar and swaps which arrow is visible.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chartPage = 1;
                barChart.moveViewTo(labels.length - 1, barChart.getBarData().getYMax(), YAxis.AxisDependency.RIGHT);
                nextButton.setVisibility(View.INVISIBLE);
                prevButton.setVisibility(View.VISIBLE);
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chartPage = 2;
                // The previous arrow moves to x = -1, the left edge before the first bar at 0.
                barChart.moveViewTo(-1, barChart.getBarData().getYMax(), YAxis.AxisDependency.RIGHT);
                prevButton.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            }
        });


        barChart.invalidate();
    }


    /**
     * Downloads the weight history for this phone number on first run. A body of "0" means none is
     * stored, so today's date and the profile weight become entry "1" and are uploaded; any other
     * body is parsed as a JSON array into both list files.
     */
    private void fetchWeightHistory() {

        SharedPreferences prefs = getSharedPreferences("setting", MODE_PRIVATE);
        final String mobileNumber = prefs.getString("mobile", "");
        // Sends newweight=0 together with the phone number; the response body itself is the
        // history or "0".
        String url = AppApplication.baseUrl + "/UpdateWeight.php?newweight=0&mobile=" + mobileNumber;


        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("objsf", response);

                        if (!response.equals("0")) {
                            SharedPreferences datePrefs = getSharedPreferences("date_list", MODE_PRIVATE);
                            SharedPreferences weightPrefs = getSharedPreferences("weight_list", MODE_PRIVATE);

                            SharedPreferences.Editor editor = datePrefs.edit();
                            SharedPreferences.Editor weightEditor = weightPrefs.edit();
                            try {
                                JSONArray objs = new JSONArray(response);
                                // Element i goes under key i+1 in both files, e.g. the first
                                // element becomes key "1". An element that fails to parse leaves
                                // its key unset, and readers stop at the first missing key.
                                for (int i = 0; i < objs.length(); i++) {
                                    try {
                                        JSONObject objs2 = objs.getJSONObject(i);
                                        editor.putString((i + 1) + "", objs2.getString("date"));
                                        weightEditor.putFloat((i + 1) + "", Float.valueOf(objs2.getString("weight")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                editor.apply();
                                weightEditor.apply();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // With no server history, only the date is written here;
                            // uploadInitialWeight writes the matching weight under key "1".
                            String currentDate = DateHelper.getCurrentDate();
                            String date
                                    = currentDate.split("/")[0] + "/" + currentDate.split("/")[1] + "/" + currentDate.split("/")[2];

                            SharedPreferences datePrefs = getSharedPreferences("date_list", MODE_PRIVATE);
                            SharedPreferences.Editor editor = datePrefs.edit();
                            editor.putString("1", date);
                            editor.apply();
                            uploadInitialWeight(date);
                        }
                        // Runs after either branch, redrawing from the files just written.
                        refreshChart();
                        barChart.clear();
                        refreshChart();
                    }
                },
                new Response.ErrorListener() {
                    // Only the flag is removed; the chart keeps whatever onCreate drew.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // fetched again on the next visit
                        settingsPrefs.edit().remove("mNumsWeight").apply();
                    }
                });
        AppApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Sends the picked weight with its date, e.g. mobile, newweight=75.5 and updateTime taken from
     * saveWeight's trimmed date. Success is ignored and failure shows a fixed message dialog.
     */
    private void uploadWeight(String date) {

        String url = AppApplication.baseUrl + "/UpdateWeight.php?mobile=" + mobile + "&" + "newweight=" + weightInt + "." + weightDecimal + "&updateTime=" + date;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showMessageDialog("\u062e\u0637\u0623!", " \u064a\u0631\u062c\u0649  \u0627\u0644\u062a\u062d\u0642\u0642 \u0645\u0646 \u0625\u062a\u0635\u0627\u0644 \u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a \u0648\u0625\u0639\u0627\u062f\u0629 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629.");
                    }
                });
        AppApplication.getInstance().addToRequestQueue(jsonArrayRequest);

    }

    /**
     * Stores the profile weight from onCreate as entry "1" and uploads it with the given date. The
     * stored strings must be numeric; an empty kilogram or gram value yields text such as "." that
     * Float.valueOf rejects with NumberFormatException.
     */
    private void uploadInitialWeight(String date) {
        barChart.clear();
        Float w = Float.valueOf(weightKg + "." + weightGrams);

        SharedPreferences wPrefs = getSharedPreferences("weight_list", MODE_PRIVATE);
        SharedPreferences.Editor editor = wPrefs.edit();
        editor.putFloat(1 + "", w);
        editor.apply();


        // Sends the same kilograms and grams text that was stored locally; both listeners are
        // empty, so the result is ignored.
        String url = AppApplication.baseUrl + "/UpdateWeight.php?mobile=" + mobile + "&" + "newweight=" + weightKg + "." + weightGrams + "&updateTime=" + date;

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        AppApplication.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Single-button dialog showing the given title and message; it cannot be cancelled by back or
     * outside taps, only by its button.
     */
    private void showMessageDialog(String title, String message) {
        final Dialog dialog = new Dialog(ActivitySaveWeight.this, R.style.PauseDialog);
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ok);
        dialog.setCancelable(false);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = (int) (metrics.widthPixels * 0.98);

        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);


        TextView txtIcon = (TextView) dialog.findViewById(R.id.txt_icon);
        TextView txtTitile = (TextView) dialog.findViewById(R.id.txt_title);
        TextView txtMatn = (TextView) dialog.findViewById(R.id.txt_matn);
        TextView txtYes = (TextView) dialog.findViewById(R.id.txt_ok);


        txtIcon.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.iconFontPath));
        txtTitile.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));

        txtYes.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));
        txtMatn.setTypeface(FontLoader.createTypeface(ActivitySaveWeight.this, FontLoader.vazirFontPath));

        txtIcon.setText(getResources().getString(R.string.about));
        txtYes.setText("\u0627\u0644\u062a\u0623\u06a9\u06cc\u062f");
        txtTitile.setText(title);
        txtMatn.setText(message);

        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns true only when an active network exists and is connected or connecting; with no
     * active network getActiveNetworkInfo returns null and this returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

}
