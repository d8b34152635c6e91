/*
 * An exit screen whose button, after a fade and a confirmation dialog, sends the typed reason and
 * the stored mobile number to the server. It then deletes the stored profile and registration keys
 * and restarts at Splash. The same activity also wires a drawer on the END side: each row plays a
 * fade, and the row's action runs only when that fade ends (navigate, open a dialog, share or
 * close the drawer). The "setting" preferences are the shared state: onCreate reads the profile
 * strings once, showProfileDialog displays them, and the edit and leave paths delete them before
 * moving to another activity. All dialogs are built the same way, with no title, a layout, a width
 * as a fraction of the screen, and fonts applied per view.
 */
package com.rensavo.nezam.hamiat;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.rensavo.nezam.hamiat.loader.AVLoadingIndicatorView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityExitPage extends android.support.v7.app.AppCompatActivity {

    private Toolbar appToolbar;
    /**
     * Assigned in onCreate and used by closeDrawer, openDrawer, toggleDrawer and onBackPressed, so
     * none of those may run before onCreate has found the layout.
     */
    public DrawerLayout drawerLayout;
    /**
     * Holds the free-text reason; sendLeaveRequest reads it and URL-encodes it into the request,
     * so an empty field still sends an empty reason parameter.
     */
    private EditText reasonInput;
    /**
     * Disabled as soon as it is tapped and enabled again only when showLeavePlanDialog builds its
     * dialog, so a second tap cannot queue a second fade while one is running.
     */
    private Button exitButton;
    /**
     * Opened on the "setting" file through the application context; every preference read and
     * removal in this activity goes through this one object.
     */
    private SharedPreferences settingPrefs;
    /**
     * These profile strings are a snapshot taken once in onCreate; removing the keys later does
     * not change them, so showProfileDialog keeps showing the values read at creation.
     */
    private String height, age;
    private String weightKg, weightGram;
    private String sex, activityLevel, rejimType, hand;


    /**
     * Each is its own instance of the same fade resource so that each drawer row can attach its
     * own end listener; settingAnimation is the exception and is shared by three rows.
     */
    Animation menuAnimation;
    Animation homeAnimation;
    Animation profileAnimation;
    Animation saveWeightAnimation;
    Animation accountAnimation;
    Animation rejimAnimation;
    Animation settingAnimation;
    Animation shareAnimation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        // Must run before the reads below and before any dialog, because the click handlers and
        // sendLeaveRequest use this field without a null check.
        settingPrefs = AppApplication.appContext.getSharedPreferences("setting", MODE_PRIVATE);

        // An absent key yields "", so a user with no saved profile sees empty texts and matches
        // none of the code branches in showProfileDialog.
        height = settingPrefs.getString("ghad", "");
        age = settingPrefs.getString("old", "");
        weightKg = settingPrefs.getString("weightKG", "");
        weightGram = settingPrefs.getString("weightG", "");
        sex = settingPrefs.getString("sex", "");
        activityLevel = settingPrefs.getString("active", "");
        rejimType = settingPrefs.getString("rejimType", "");
        hand = settingPrefs.getString("hand", "");


        // Loading the resource once per field gives separate Animation objects; sharing one object
        // would let a later click replace an earlier row's listener before its fade ends.
        menuAnimation = AnimationUtils.loadAnimation(getBaseContext(),
                R.anim.fade_button);
        homeAnimation = AnimationUtils.loadAnimation(getBaseContext(),
                R.anim.fade_button);
        profileAnimation = AnimationUtils.loadAnimation(getBaseContext(),
                R.anim.fade_button);
        saveWeightAnimation = AnimationUtils.loadAnimation(getBaseContext(),
                R.anim.fade_button);
        accountAnimation = AnimationUtils.loadAnimation(getBaseContext(),
                R.anim.fade_button);
        rejimAnimation = AnimationUtils.loadAnimation(getBaseContext(),
                R.anim.fade_button);
        settingAnimation = AnimationUtils.loadAnimation(getBaseContext(),
                R.anim.fade_button);
        shareAnimation = AnimationUtils.loadAnimation(getBaseContext(),
                R.anim.fade_button);


        final TextView share = (TextView) findViewById(R.id.txt_main_share);
        final TextView title = (TextView) findViewById(R.id.txt_exit_title);
        final TextView menu = (TextView) findViewById(R.id.txt_main_menu);


        final TextView logo = (TextView) findViewById(R.id.txt_main_logo);

        title.setPadding(10, 10, 10, 10);


        // Icon views get the icon font so their glyph text renders as symbols, while text views
        // get the Vazir font; every text and icon view in this activity and its dialogs follows
        // the same split.
        menu.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.iconFontPath));

        share.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.iconFontPath));
        title.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));


//for main drawer.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        appToolbar = (Toolbar) findViewById(R.id.app_bar);

        reasonInput = (EditText) findViewById(R.id.edt_act_exit);
        exitButton = (Button) findViewById(R.id.btn_act_exit_ok);


        final LinearLayout menu0 = (LinearLayout) findViewById(R.id.lin_menu0);
        final LinearLayout menu1 = (LinearLayout) findViewById(R.id.lin_menu1);
        final LinearLayout menu2 = (LinearLayout) findViewById(R.id.lin_menu2);
        final LinearLayout menu3 = (LinearLayout) findViewById(R.id.lin_menu3);
        final LinearLayout menu4 = (LinearLayout) findViewById(R.id.lin_menu4);
        final LinearLayout menu5 = (LinearLayout) findViewById(R.id.lin_menu5);
        final LinearLayout menu6 = (LinearLayout) findViewById(R.id.lin_menu6);
        final LinearLayout menu7 = (LinearLayout) findViewById(R.id.lin_menu7);
        final LinearLayout menuSetting = (LinearLayout) findViewById(R.id.lin_menu_setting);

        final TextView menuAwe0 = (TextView) findViewById(R.id.txt_menu_awe0);
        final TextView menuAwe1 = (TextView) findViewById(R.id.txt_menu_awe1);
        final TextView menuAwe2 = (TextView) findViewById(R.id.txt_menu_awe2);
        final TextView menuAwe3 = (TextView) findViewById(R.id.txt_menu_awe3);
        final TextView menuAwe4 = (TextView) findViewById(R.id.txt_menu_awe4);
        final TextView menuAwe5 = (TextView) findViewById(R.id.txt_menu_awe5);
        final TextView menuAwe7 = (TextView) findViewById(R.id.txt_menu_awe7);
        final TextView menuAweP = (TextView) findViewById(R.id.txt_menu_awe_p);
        final TextView menuAwe6 = (TextView) findViewById(R.id.txt_menu_awe6);

        final TextView menuText0 = (TextView) findViewById(R.id.txt_menu0);
        final TextView menuText1 = (TextView) findViewById(R.id.txt_menu1);
        final TextView menuText2 = (TextView) findViewById(R.id.txt_menu2);
        final TextView menuText3 = (TextView) findViewById(R.id.txt_menu3);
        final TextView menuText4 = (TextView) findViewById(R.id.txt_menu4);
        final TextView menuText5 = (TextView) findViewById(R.id.txt_menu5);
        final TextView menuText6 = (TextView) findViewById(R.id.txt_menu6);
        final TextView menuText7 = (TextView) findViewById(R.id.txt_menu7);
        final TextView menuTextp = (TextView) findViewById(R.id.txt_menup);


        //for use typefaces.
        menuText0.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        menuText1.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        menuText2.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        menuText3.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        menuText4.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        menuText5.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        menuText6.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        menuText7.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        logo.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        menuTextp.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));

        menuAwe0.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.iconFontPath));
        menuAwe1.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.iconFontPath));
        menuAwe2.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.iconFontPath));
        menuAwe3.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.iconFontPath));
        menuAwe4.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.iconFontPath));
        menuAwe5.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.iconFontPath));
        menuAweP.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.iconFontPath));
        menuAwe6.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.iconFontPath));
        menuAwe7.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.iconFontPath));


        // With no extras the whole drawer is shown; when the caller passes ACT equal to "act", the
        // home row and the save-weight row are hidden.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String act = extras.getString("ACT");
            if (act.equals("act")) {
                menu0.setVisibility(View.GONE);
                menu2.setVisibility(View.GONE);
            }
        }


        reasonInput.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        exitButton.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));


        //title
        logo.setText("انصراف ازطرح");

        // The menu icon only animates; the drawer opens or closes in onAnimationEnd, so the fade
        // always finishes before the drawer moves.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is attached just after startAnimation; it is still in place when
                // the fade runs, because a view animation starts on a later drawn frame.
                menu.startAnimation(menuAnimation);
                menuAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        toggleDrawer();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });


        //home.
        menu0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menu0.startAnimation(homeAnimation);
                homeAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // This activity is not finished here, so MainPage is stacked on top and
                        // back returns to this screen.
                        Intent intent = new Intent(ActivityExitPage.this, MainPage.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menu1.startAnimation(profileAnimation);
                profileAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The row fades with profileAnimation but opens ActivityHelp when the fade
                        // ends.
                        Intent intent = new Intent(ActivityExitPage.this, ActivityHelp.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });


        //Save weight
        menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menu2.startAnimation(saveWeightAnimation);
                saveWeightAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent = new Intent(ActivityExitPage.this, ActivitySaveWeight.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });


        //change account.
        menu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menu3.startAnimation(accountAnimation);
                accountAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The confirmation dialog opens only after the fade; confirming it wipes
                        // the stored profile keys (see showEditInfoDialog).
                        showEditInfoDialog();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });


        menu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menu4.startAnimation(rejimAnimation);
                rejimAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // This row performs no navigation; when its fade ends it only closes the
                        // drawer.
                        closeDrawer();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        //Exit application.
        menu5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // settingAnimation is also started by menuSetting and menu6, and each click sets a
                // new listener on it, so the most recent of the three taps decides which dialog
                // opens when the fade ends.
                menu5.startAnimation(settingAnimation);
                settingAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showExitAppDialog();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        //Setting
        menuSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This row reuses settingAnimation, so its listener replaces whichever one menu5
                // or menu6 set last.
                menuSetting.startAnimation(settingAnimation);
                settingAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showProfileDialog();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        //faq
        menu6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This row also reuses settingAnimation; the FAQ dialog opens only if this
                // listener is still the last one set when the fade ends.
                menu6.startAnimation(settingAnimation);
                settingAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showFaqDialog();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        //share.
        menu7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menu7.startAnimation(shareAnimation);
                shareAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // The body comes from the share_app string resource and goes out as plain
                        // text through a chooser, so the user picks the target app each time.
                        String shareBody = getResources().getString(R.string.share_app);
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, "ارسال لینک دانلود برنامه از طریق"));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });


        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Disabling happens before the fade, so repeated taps during the animation are
                // ignored until showLeavePlanDialog turns the button back on.
                exitButton.setEnabled(false);

                // Its own instance of the fade, so a toolbar tap during it cannot replace this
                // listener.
                final Animation exitAnimation = AnimationUtils.loadAnimation(getBaseContext(),
                        R.anim.fade_button);
                exitButton.startAnimation(exitAnimation);
                exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The server request is not sent here; it waits for the user to confirm in
                        // the dialog this method opens.
                        showLeavePlanDialog();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

        });


    }

    /**
     * Wrapped in runOnUiThread so callers on any thread can use it; on the UI thread the runnable
     * runs at once. Only the END-side drawer is affected.
     */
    public void closeDrawer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawer(Gravity.END);
            }
        });
    }

    /**
     * Posted to the UI thread, as in closeDrawer.
     */
    public void openDrawer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                drawerLayout.openDrawer(Gravity.END);
            }
        });
    }

    /**
     * The branch is chosen by the value from drawerLayout.isDrawerOpen(Gravity.END).
     */
    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            closeDrawer();
        } else {
            openDrawer();
        }

    }

    /**
     * An open drawer is closed first; otherwise back leaves.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.END))
            closeDrawer();
        else
            super.onBackPressed();
    }

    /**
     * Uses the dialog_exit layout with no texts set, so it shows whatever that layout defines; the
     * other dialogs that reuse the layout overwrite these texts.
     */
    private void showExitAppDialog() {

        final Dialog dialog = new Dialog(this, R.style.PauseDialog);

        // requestFeature has to come before setContentView; the window rejects feature requests
        // once content has been set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.setCancelable(true);

        // The width is 98% of the screen in pixels, truncated by the cast: on a 1080 px wide
        // screen, 1080 * 0.98 = 1058.4 gives 1058. The height follows the content.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.98);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView icon = (TextView) dialog.findViewById(R.id.txt_icon);
        TextView title = (TextView) dialog.findViewById(R.id.txt_dialog_title);
        TextView text = (TextView) dialog.findViewById(R.id.txt_dialog_title1);
        TextView txtYes = (TextView) dialog.findViewById(R.id.txt_dialog_yes);
        TextView txtNo = (TextView) dialog.findViewById(R.id.txt_dialog_no);

        icon.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        title.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        text.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        txtYes.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        txtNo.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));

        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finishAffinity finishes this activity and the ones below it in the task that
                // share its affinity, so confirming this dialog closes the app's stack rather than
                // just this screen.
                android.support.v4.app.ActivityCompat.finishAffinity(ActivityExitPage.this);

            }
        });
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reuses the dialog_exit layout but replaces its title, body and button texts. It is only
     * reached from the exit button's fade, and it re-enables that button.
     */
    private void showLeavePlanDialog() {
        final Dialog dialog = new Dialog(this, R.style.PauseDialog);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.setCancelable(true);

        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.98);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView icon = (TextView) dialog.findViewById(R.id.txt_icon);
        TextView title = (TextView) dialog.findViewById(R.id.txt_dialog_title);
        TextView text = (TextView) dialog.findViewById(R.id.txt_dialog_title1);
        final TextView txtYes = (TextView) dialog.findViewById(R.id.txt_dialog_yes);
        TextView txtNo = (TextView) dialog.findViewById(R.id.txt_dialog_no);

        icon.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.iconFontPath));
        title.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        text.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        txtYes.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        txtNo.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));

        icon.setText(getResources().getString(R.string.exit));
        title.setText("إلغاء");
        text.setText("");
        txtYes.setText("نعم");
        txtNo.setText("لا");

        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the confirm text on its first tap means sendLeaveRequest, with its
                // request, preference wipe and Splash start, runs only once per dialog.
                txtYes.setEnabled(false);
                // The mobile number is read fresh from preferences at tap time, not from the
                // onCreate snapshot; if the key is absent, "" is sent.
                String mobile = settingPrefs.getString("mobile", "");
                sendLeaveRequest(mobile);
            }
        });
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Re-enabled here rather than in a dismiss listener, so the button works again as soon as
        // the dialog appears, even if the user cancels it.
        exitButton.setEnabled(true);
        dialog.show();
    }

    /**
     * Reached from the account row and from the profile dialog's edit text. Confirming it discards
     * the saved profile so that Activity3 can collect it again.
     */
    private void showEditInfoDialog() {
        final Dialog dialog = new Dialog(this, R.style.PauseDialog);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.setCancelable(true);

        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.98);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView icon = (TextView) dialog.findViewById(R.id.txt_icon);
        TextView title = (TextView) dialog.findViewById(R.id.txt_dialog_title);
        TextView text = (TextView) dialog.findViewById(R.id.txt_dialog_title1);
        TextView txtYes = (TextView) dialog.findViewById(R.id.txt_dialog_yes);
        TextView txtNo = (TextView) dialog.findViewById(R.id.txt_dialog_no);

        icon.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.iconFontPath));
        title.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        text.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        txtYes.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        txtNo.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));

        icon.setText(getResources().getString(R.string.accounts));

        icon.setTextColor(getResources().getColor(R.color.colorPrimary));


        txtNo.setText("لا");
        txtYes.setText("نعم");
        title.setText("تعدیل البیانات");
        text.setText("");

        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is queued before the keys are removed. It uses the mobile number,
                // which is not among the removed keys, so both stay independent of each other.
                String mobile = settingPrefs.getString("mobile", "");
                sendInfoChange(mobile);
                // Each removal is its own edit-and-commit, so every key is written synchronously,
                // one at a time, before Activity3 starts.
                settingPrefs.edit().remove("ghad").commit();
                settingPrefs.edit().remove("old").commit();
                settingPrefs.edit().remove("weightKG").commit();
                settingPrefs.edit().remove("weightG").commit();
                settingPrefs.edit().remove("sex").commit();
                settingPrefs.edit().remove("active").commit();
                settingPrefs.edit().remove("rejimType").commit();
                settingPrefs.edit().remove("hand").commit();
                // Activity3 starts without this activity finishing and without the dialog being
                // dismissed, so both stay beneath it.
                Intent intent = new Intent(ActivityExitPage.this, Activity3.class);
                startActivity(intent);

            }
        });
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fire-and-forget: both Volley listeners are empty, so the screen never reacts to the server's
     * answer or to a failure. The local wipe and the jump to Splash happen right after the request
     * is queued.
     */
    private void sendLeaveRequest(String mobile) {

        String url = AppApplication.baseUrl;
        // Only the reason is encoded. For example, a base URL B, mobile "123" and a reason "a b"
        // give B/enseraf1.php?mobile=123&reason=a%20b, because Uri.encode turns the space into
        // %20.
        String urlSend = url + "/" + "enseraf1.php?" +
                "mobile=" + mobile +
                "&reason=" + Uri.encode(reasonInput.getText().toString());

        // The success toast is shown before the request is even queued, so it appears whatever the
        // request's outcome.
        Toast.makeText(AppApplication.appContext, "شما از طرح انصراف دادید", Toast.LENGTH_SHORT).show();
        JsonArrayRequest jsonRequest = new JsonArrayRequest
                (urlSend, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        // Raises the per-attempt timeout to 40000 ms while keeping Volley's default retry count
        // and backoff multiplier; sendInfoChange and loadFaq keep the default policy.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(40000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the shared application request queue; the request runs off the UI thread, so
        // the lines after this one run immediately.
        AppApplication.getInstance().addToRequestQueue(jsonRequest);

        // The same eight profile keys cleared in showEditInfoDialog are cleared here, plus
        // "mobile_enter", "register" and "isExists". Each key is removed with its own commit, so
        // each removal is written synchronously before the next line runs.
        Intent intent = new Intent(ActivityExitPage.this, Splash.class);
        settingPrefs.edit().remove("ghad").commit();
        settingPrefs.edit().remove("old").commit();
        settingPrefs.edit().remove("weightKG").commit();
        settingPrefs.edit().remove("weightG").commit();
        settingPrefs.edit().remove("sex").commit();
        settingPrefs.edit().remove("active").commit();
        settingPrefs.edit().remove("rejimType").commit();
        settingPrefs.edit().remove("hand").commit();
        settingPrefs.edit().remove("mobile_enter").commit();
        settingPrefs.edit().remove("register").commit();
        settingPrefs.edit().remove("isExists").commit();
        // Splash is started after all eleven removals have been committed, so it reads preferences
        // with the profile and registration keys already gone.
        startActivity(intent);

    }


    /**
     * Notifies changeInfo.php for the given mobile number and ignores the result, since both
     * listeners are empty; the caller does the local key removal itself.
     */
    private void sendInfoChange(String mobile) {

        String url = AppApplication.baseUrl;
        // The mobile value is appended without encoding; an empty stored number sends "mobile="
        // with no value.
        String urlSend = url + "/" + "changeInfo.php?" +
                "mobile=" + mobile;

        JsonArrayRequest jsonRequest = new JsonArrayRequest
                (urlSend, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        AppApplication.getInstance().addToRequestQueue(jsonRequest);

    }


    /**
     * Fills the dialog_profile layout from the profile strings read in onCreate, not from current
     * preferences, so values removed or changed since then are not reflected until the activity is
     * recreated.
     */
    private void showProfileDialog() {
        final Dialog dialog = new Dialog(this, R.style.PauseDialog);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_profile);
        dialog.setCancelable(true);

        // This dialog is 95% of the screen width, for example 1080 px * 0.95 = 1026 px, slightly
        // narrower than the 98% used by the other dialogs.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView txtp1 = (TextView) dialog.findViewById(R.id.txt_p1);
        TextView txtp2 = (TextView) dialog.findViewById(R.id.txt_p2);
        TextView txtp3 = (TextView) dialog.findViewById(R.id.txt_p3);
        TextView txtp4 = (TextView) dialog.findViewById(R.id.txt_p4);
        TextView txtp5 = (TextView) dialog.findViewById(R.id.txt_p5);
        TextView txtp6 = (TextView) dialog.findViewById(R.id.txt_p6);
        TextView txtp7 = (TextView) dialog.findViewById(R.id.txt_p7);
        TextView txtt1 = (TextView) dialog.findViewById(R.id.txt_p_t1);
        TextView txtt2 = (TextView) dialog.findViewById(R.id.txt_p_t2);
        TextView txtt3 = (TextView) dialog.findViewById(R.id.txt_p_t3);
        TextView txtt4 = (TextView) dialog.findViewById(R.id.txt_p_t4);
        TextView txtt5 = (TextView) dialog.findViewById(R.id.txt_p_t5);
        TextView txtt6 = (TextView) dialog.findViewById(R.id.txt_p_t6);
        TextView txtt7 = (TextView) dialog.findViewById(R.id.txt_p_t7);
        TextView txtEdit = (TextView) dialog.findViewById(R.id.txt_p_edit);
        TextView txtExit = (TextView) dialog.findViewById(R.id.txt_p_exit);
        EditText edtp = (EditText) dialog.findViewById(R.id.edt_p);


        txtp1.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        txtp2.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        txtp3.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        txtp4.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        txtp5.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        txtp6.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        txtp7.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        txtt1.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        txtt2.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        txtt3.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        txtt4.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        txtt5.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        txtt6.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        txtt7.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        txtEdit.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        txtExit.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        edtp.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));

        // Height, kilograms and age are shown as stored strings; the gram part in weightGram is
        // read in onCreate but not displayed.
        txtt1.setText(height);
        txtt2.setText(weightKg);
        txtt3.setText(age);


        // Activity codes "1" to "4", diet codes "1" and "2" and sex codes "0" and "1" are each
        // matched with equals; any other value, including "" for a missing key, leaves the
        // layout's own text in place.
        if (activityLevel.equals("1")) {
            txtt4.setText("");
        }
        if (activityLevel.equals("2")) {
            txtt4.setText("");
        }
        if (activityLevel.equals("3")) {
            txtt4.setText("");
        }
        if (activityLevel.equals("4")) {
            txtt4.setText("");
        }

        if (rejimType.equals("1")) {
            txtt5.setText("");
        }
        if (rejimType.equals("2")) {
            txtt5.setText("");
        }

        if (sex.equals("0")) {
            txtt6.setText("");
        }
        if (sex.equals("1")) {
            txtt6.setText("");
        }

        // The hand value is shown as stored, with no code mapping.
        txtt7.setText(hand);

        txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The edit dialog opens on top of this one without dismissing it, so after
                // confirming or cancelling the edit, this profile dialog is still showing.
                showEditInfoDialog();

            }
        });
        txtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The text area is filled asynchronously: loadFaq runs before the dialog is shown and writes
     * into matn whenever the response arrives, possibly after the dialog is visible.
     */
    private void showFaqDialog() {

        final Dialog dialog = new Dialog(this, R.style.PauseDialog);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ok_scrool2);
        dialog.setCancelable(true);

        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.98);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView icon = (TextView) dialog.findViewById(R.id.txt_icon);
        TextView title = (TextView) dialog.findViewById(R.id.txt_title);
        TextView matn = (TextView) dialog.findViewById(R.id.txt_matn);
        TextView ok = (TextView) dialog.findViewById(R.id.txt_ok);
        TextView url = (TextView) dialog.findViewById(R.id.txt_url);
        final AVLoadingIndicatorView loader = (AVLoadingIndicatorView) dialog.findViewById(R.id.avloading);

        icon.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.iconFontPath));
        title.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        ok.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        matn.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));
        url.setTypeface(FontLoader.createTypeface(ActivityExitPage.this, FontLoader.vazirFontPath));

        // Passes the dialog's own loader and text view, so each opening of the dialog makes a
        // fresh request and updates only that dialog's views.
        loadFaq(loader, matn);


        icon.setText("");
        ok.setText("الإغلاق");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Tapping the link text opens a fixed address with ACTION_VIEW, leaving the choice of
        // browser or viewer to the system.
        url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://company.example/privacypolicy/"));
                startActivity(intent);
            }
        });

        dialog.show();
    }

    /**
     * Shows the loader and fetches getFaq.php. On success only the first element's "faq_question"
     * is shown. On failure the loader is hidden and the text asks for the connection.
     */
    private void loadFaq(final AVLoadingIndicatorView loader, final TextView faq) {

        // The loader is made visible before the request, and both the success and the error
        // listener hide it, so it never stays spinning once Volley answers.
        loader.setVisibility(View.VISIBLE);
        String url = AppApplication.baseUrl;
        String urlSend = url + "/" + "getFaq.php";

        JsonArrayRequest jsonRequest = new JsonArrayRequest
                (urlSend, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        loader.setVisibility(View.GONE);
                        try {
                            // get(0) on an empty array throws JSONException, which is caught and
                            // printed; in that case the loader is already hidden and the text
                            // keeps whatever the layout defined.
                            JSONObject jsonObject = (JSONObject) response.get(0);
                            String question = jsonObject.getString("faq_question");
                            faq.setText(question);

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loader.setVisibility(View.GONE);
                        // On any Volley error, including a timeout or a non-array body, the text
                        // is replaced with a fixed message asking the user to check the connection
                        // and try again.
                        faq.setText(" يرجى  التحقق من إتصال الإنترنت وإعادة المحاولة.");
                    }
                });

        AppApplication.getInstance().addToRequestQueue(jsonRequest);

    }
}
