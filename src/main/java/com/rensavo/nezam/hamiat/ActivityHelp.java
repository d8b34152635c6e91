/*
 * Runs a help-and-contact screen. onCreate caches the user's profile strings from the "setting"
 * preferences, sets typefaces on most views, starts a Volley request for guide text, and wires a
 * drawer menu on the end side. Each menu entry and the vote button first play a fade animation and
 * only act in that animation's onAnimationEnd: they open other activities, toggle the drawer, or
 * show one of four dialogs. The dialogs read the cached profile fields, remove stored profile
 * keys, send GET requests whose responses are ignored through AppApplication's queue, or load FAQ
 * text into a view handed to loadFaq.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.rensavo.nezam.hamiat.loader.AVLoadingIndicatorView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are looked up once in onCreate. Most stay as locals captured by the click listeners, and
 * only those that other methods need are kept as fields.
 */
public class ActivityHelp extends android.support.v7.app.AppCompatActivity {

    private Toolbar toolbar;
    public DrawerLayout drawerLayout;
    /**
     * Eight separately loaded instances of the same fade resource. One Animation holds a single
     * listener. voteAnim is shared by okButton and menu2, and menuItemAnim by menu5, menusetting
     * and menu6, so a click replaces the listener left by an earlier click. The action run at
     * animation end is therefore the one set by the view clicked last.
     */
    Animation menuAnim, homeAnim, drawerAnim, voteAnim, editDataAnim, exitAnim, menuItemAnim, shareAnim;
    private AVLoadingIndicatorView loadingIndicator;
    private TextView guideText;
    private EditText voteInput;
    private SharedPreferences prefs;
    /**
     * Profile values kept as strings, read once in onCreate. showProfileDialog shows these cached
     * copies. Keys that showEditDataDialog later removes from preferences still appear here until
     * onCreate runs again.
     */
    private String hand, age, weightKg, weightGrams, height;
    private String sex, activity, dietType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Opens the application-wide "setting" file through AppApplication's context. It is the
        // same file whose keys showEditDataDialog removes and whose "mobile" value the vote and
        // update requests send.
        prefs = AppApplication.appContext.getSharedPreferences("setting", MODE_PRIVATE);

        // Each getString has a non-null default, so the equals calls in showProfileDialog cannot
        // throw for a missing key; they just match no code.
        height = prefs.getString("ghad", "");
        age = prefs.getString("old", "");
        weightKg = prefs.getString("weightKG", "");
        weightGrams = prefs.getString("weightG", "");
        sex = prefs.getString("sex", "");
        activity = prefs.getString("active", "");
        dietType = prefs.getString("rejimType", "");
        hand = prefs.getString("hand", "");

        menuAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_button);
        homeAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_button);
        drawerAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_button);
        voteAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_button);
        editDataAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_button);
        exitAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_button);
        menuItemAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_button);
        shareAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_button);

        final TextView shareText = (TextView) findViewById(R.id.txt_main_share);
        final TextView menuText = (TextView) findViewById(R.id.txt_main_menu);
        TextView logoText = (TextView) findViewById(R.id.txt_main_logo);
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.loading);

        // The icon font draws glyphs on the menu and share text views, while the other font is
        // used for readable text.
        menuText.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.iconFontPath));
        shareText.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.iconFontPath));

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        TextView voteText = (TextView) findViewById(R.id.txt_vote);
        voteInput = (EditText) findViewById(R.id.edt_act_help);

        final Button okButton = (Button) findViewById(R.id.btn_act_help_ok);

        final LinearLayout menu0 = (LinearLayout) findViewById(R.id.lin_menu0);
        final LinearLayout menu1 = (LinearLayout) findViewById(R.id.lin_menu1);
        final LinearLayout menu2 = (LinearLayout) findViewById(R.id.lin_menu2);
        final LinearLayout menu3 = (LinearLayout) findViewById(R.id.lin_menu3);
        final LinearLayout menu4 = (LinearLayout) findViewById(R.id.lin_menu4);
        final LinearLayout menu5 = (LinearLayout) findViewById(R.id.lin_menu5);
        final LinearLayout menu6 = (LinearLayout) findViewById(R.id.lin_menu6);
        final LinearLayout menu7 = (LinearLayout) findViewById(R.id.lin_menu7);
        final LinearLayout menusetting = (LinearLayout) findViewById(R.id.lin_menu_setting);

        TextView i0 = (TextView) findViewById(R.id.txt_menu_awe0);
        TextView i1 = (TextView) findViewById(R.id.txt_menu_awe1);
        TextView i2 = (TextView) findViewById(R.id.txt_menu_awe2);
        TextView i3 = (TextView) findViewById(R.id.txt_menu_awe3);
        TextView i4 = (TextView) findViewById(R.id.txt_menu_awe4);
        TextView i5 = (TextView) findViewById(R.id.txt_menu_awe5);
        TextView i6 = (TextView) findViewById(R.id.txt_menu_awe6);
        TextView i7 = (TextView) findViewById(R.id.txt_menu_awe7);
        TextView ip = (TextView) findViewById(R.id.txt_menu_awe_p);

        guideText = (TextView) findViewById(R.id.txt_guid);
        // setPadding takes raw pixels: 10 on the left and right, 80 on the top and bottom,
        // whatever the screen density.
        guideText.setPadding(10, 80, 10, 80);

        TextView t0 = (TextView) findViewById(R.id.txt_menu0);
        TextView t1 = (TextView) findViewById(R.id.txt_menu1);
        TextView t2 = (TextView) findViewById(R.id.txt_menu2);
        TextView t3 = (TextView) findViewById(R.id.txt_menu3);
        TextView t4 = (TextView) findViewById(R.id.txt_menu4);
        TextView t5 = (TextView) findViewById(R.id.txt_menu5);
        TextView t6 = (TextView) findViewById(R.id.txt_menu6);
        TextView t7 = (TextView) findViewById(R.id.txt_menu7);
        TextView tp = (TextView) findViewById(R.id.txt_menup);

        t0.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        t1.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        t2.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        t3.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        t4.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        t5.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        t6.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        t7.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        logoText.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        guideText.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        tp.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        i0.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.iconFontPath));
        i1.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.iconFontPath));
        i2.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.iconFontPath));
        i3.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.iconFontPath));
        i4.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.iconFontPath));
        i5.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.iconFontPath));
        i6.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.iconFontPath));
        i7.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.iconFontPath));
        voteText.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        voteInput.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));

        okButton.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        ip.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));

        // Extras are optional. When there are none, every menu entry stays visible.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // When the caller passes ACT equal to "act", the entries that open MainPage and
            // ActivitySaveWeight are removed from the layout with GONE, so they take no space.
            if (b.getString("ACT").equals("act")) {
                menu0.setVisibility(View.GONE);
                menu2.setVisibility(View.GONE);
            }
        }

        logoText.setText("الدليل و الإتصال بنا");
        // Called only after guideText and loadingIndicator are assigned, because loadGuide and its
        // callback use both fields.
        loadGuide();

        menuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                menuText.startAnimation(menuAnim);
                // Setting the listener right after startAnimation is enough, since the end
                // callback fires on a later frame, after this click handler returns.
                menuAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The menu icon both opens and closes the drawer, depending on its current
                        // state.
                        toggleDrawer();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                okButton.startAnimation(voteAnim);
                // voteAnim is shared with menu2, so this click installs the vote-submitting
                // listener in place of the one menu2 may have left.
                voteAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Only zero-length input is refused, with a toast on the application
                        // context. Text made only of spaces has nonzero length and is sent.
                        if(voteInput.getText().toString().length()==0) {
                            Toast.makeText(AppApplication.appContext, "\u0645\u062a\u0646 \u062e\u0627\u0644\u06cc \u0627\u0633\u062a", Toast.LENGTH_SHORT).show();
                        }else {
                            // When no "mobile" key is stored, the fixed fallback "000" is sent as
                            // the mobile parameter.
                            submitVote(voteInput.getText().toString(), prefs.getString("mobile", "000"));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });

        menu0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                menu0.startAnimation(homeAnim);
                homeAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The new activity is started without finishing this one, so back returns
                        // to this screen. The same holds for the other menu entries that start
                        // activities.
                        Intent intent = new Intent(ActivityHelp.this, MainPage.class);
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
            public void onClick(final View v) {
                menu1.startAnimation(drawerAnim);
                drawerAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // This entry only closes the drawer and starts no other screen.
                        closeDrawer();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });

        menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                menu2.startAnimation(voteAnim);
                // Replaces any listener okButton set on the shared voteAnim, so the end of this
                // animation opens ActivitySaveWeight.
                voteAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent = new Intent(ActivityHelp.this, ActivitySaveWeight.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        menu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                menu3.startAnimation(editDataAnim);
                editDataAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Opens the confirmation dialog that resets stored profile data.
                        showEditDataDialog();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        menu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                menu4.startAnimation(exitAnim);
                exitAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent = new Intent(ActivityHelp.this, ActivityExitPage.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        menu5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                menu5.startAnimation(menuItemAnim);
                // menuItemAnim is shared with menusetting and menu6, so whichever of the three was
                // clicked last decides which dialog opens.
                menuItemAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Shows the dialog that can close every activity of the app's task.
                        showExitDialog();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        menusetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                menusetting.startAnimation(menuItemAnim);
                menuItemAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Shows the cached profile values in a dialog.
                        showProfileDialog();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        menu6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                menu6.startAnimation(menuItemAnim);
                menuItemAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Shows the dialog whose text loadFaq fills from the server.
                        showPrivacyDialog();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        menu7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                menu7.startAnimation(shareAnim);
                shareAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The shared text comes from a string resource. createChooser makes the
                        // system show an app picker on every share instead of reusing a default
                        // app.
                        String shareBody = getResources().getString(R.string.share_app);
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, "\u0627\u0631\u0633\u0627\u0644 \u0644\u06cc\u0646\u06a9 \u062f\u0627\u0646\u0644\u0648\u062f \u0628\u0631\u0646\u0627\u0645\u0647 \u0627\u0632 \u0637\u0631\u06cc\u0642"));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }



    /**
     * runOnUiThread runs the body at once when already on the UI thread and posts it otherwise, so
     * closeDrawer and openDrawer can be called from any thread. Gravity.END follows the layout
     * direction, so the drawer sits on the right in left-to-right layouts and on the left in
     * right-to-left ones.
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
     * Mirror of closeDrawer for the same end-side drawer.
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
     * Chooses between openDrawer and closeDrawer based on the result of isDrawerOpen for the END side. Both
     * paths go through runOnUiThread.
     */
    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.END))
            closeDrawer();
        else
            openDrawer();
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; otherwise back leaves.
        if (drawerLayout.isDrawerOpen(Gravity.END))
            closeDrawer();
        else
            super.onBackPressed();
    }

    private void showExitDialog() {
        // Builds a fresh Dialog on each call. Cancelable means back or an outside touch dismisses
        // it.
        final Dialog dialog = new Dialog(ActivityHelp.this, R.style.PauseDialog);
        // requestFeature must come before setContentView; Android throws if a window feature is
        // requested after content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.setCancelable(true);

        // The width is 98 percent of the screen in pixels, cut down to an int: a 1080-pixel screen
        // gives 1058.4, so 1058.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.98);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView icon = (TextView) dialog.findViewById(R.id.txt_icon);
        TextView title = (TextView) dialog.findViewById(R.id.txt_dialog_title);
        TextView title1 = (TextView) dialog.findViewById(R.id.txt_dialog_title1);
        TextView yes = (TextView) dialog.findViewById(R.id.txt_dialog_yes);
        TextView no = (TextView) dialog.findViewById(R.id.txt_dialog_no);

        icon.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.iconFontPath));
        title.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        title1.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        yes.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        no.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // finishAffinity finishes this activity and every activity below it in the task
                // that has the same affinity, which leaves the app.
                android.support.v4.app.ActivityCompat.finishAffinity(ActivityHelp.this);
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void showEditDataDialog() {
        // Reuses the exit dialog's layout and overrides its icon, button and title texts for the
        // data-reset question.
        final Dialog dialog = new Dialog(ActivityHelp.this, R.style.PauseDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.setCancelable(true);

        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.98);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView icon = (TextView) dialog.findViewById(R.id.txt_icon);
        TextView title = (TextView) dialog.findViewById(R.id.txt_dialog_title);
        TextView title1 = (TextView) dialog.findViewById(R.id.txt_dialog_title1);
        TextView yes = (TextView) dialog.findViewById(R.id.txt_dialog_yes);
        TextView no = (TextView) dialog.findViewById(R.id.txt_dialog_no);

        icon.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.iconFontPath));
        title.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        title1.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        yes.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        no.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));

        // The icon glyph comes from a string resource and uses the primary color, so it draws in
        // the icon font set just above.
        icon.setText(ActivityHelp.this.getResources().getString(R.string.accounts));
        icon.setTextColor(ActivityHelp.this.getResources().getColor(R.color.colorPrimary));
        no.setText("لا");
        yes.setText("نعم");
        title.setText("\u062a\u0639\u062f\u06cc\u0644 \u0627\u0644\u0628\u06cc\u0627\u0646\u0627\u062a");
        // The second title line is blanked, since the reused layout shows its own text there.
        title1.setText("");

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The update request is queued before the keys are removed. It only needs the
                // mobile value read here, and "mobile" is not among the removed keys, so it is
                // kept.
                sendInfoUpdate(prefs.getString("mobile", ""));
                // Nine profile keys are removed, each with its own commit, which writes to storage
                // synchronously on the UI thread before the next line runs.
                prefs.edit().remove("ghad").commit();
                prefs.edit().remove("old").commit();
                prefs.edit().remove("weightKG").commit();
                prefs.edit().remove("weightG").commit();
                prefs.edit().remove("sex").commit();
                prefs.edit().remove("active").commit();
                prefs.edit().remove("rejimType").commit();
                prefs.edit().remove("hand").commit();
                prefs.edit().remove("CET").commit();
                // Activity3 is started to collect the data again. This dialog is not dismissed and
                // this activity is not finished here.
                Intent intent = new Intent(ActivityHelp.this, Activity3.class);
                startActivity(intent);
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sends the vote as a GET request. Both listeners are empty, so the outcome is never shown to
     * the user.
     */
    private void submitVote(String text, String mobile) {
        // Uri.encode percent-escapes the vote text, for example "a b" becomes "a%20b", so spaces
        // and symbols cannot break the query. The mobile value is appended unchanged.
        String url = AppApplication.baseUrl + "/saveVote.php?vote=" + Uri.encode(text) + "&mobile=" + mobile;

        JsonArrayRequest req = new JsonArrayRequest(url,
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

        // Requests go through the application-wide Volley queue from AppApplication, so they are
        // not tied to this activity's lifetime.
        AppApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Fetches the guide text and shows it in guideText.
     */
    private void loadGuide() {
        // The indicator stays visible until a successful response. The error listener is empty, so
        // after a failure it remains shown.
        loadingIndicator.setVisibility(View.VISIBLE);
        String url = AppApplication.baseUrl + "/getguid.php";

        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // INVISIBLE hides the indicator but keeps its space in the layout; loadFaq
                        // uses GONE instead.
                        loadingIndicator.setVisibility(View.INVISIBLE);
                        try {
                            // Only the first array element is read. With an empty array,
                            // JSONArray.get throws JSONException, which is caught here, so the
                            // guide text keeps its layout value.
                            JSONObject jsonObject = (JSONObject) response.get(0);
                            String guid = jsonObject.getString("guide_content");
                            // The fetched content is shown with "..." appended.
                            guideText.setText(guid + "...");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        AppApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Tells the server the profile is being changed, keyed only by the mobile value, which is
     * appended unencoded. Both the response and any error are ignored.
     */
    private void sendInfoUpdate(String mobile) {
        String url = AppApplication.baseUrl + "/changeInfo.php?mobile=" + mobile;

        JsonArrayRequest req = new JsonArrayRequest(url,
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

        AppApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Shows the cached profile fields as labels in a dialog, with buttons to edit the data or go
     * to the exit page.
     */
    private void showProfileDialog() {
        final Dialog dialog = new Dialog(ActivityHelp.this, R.style.PauseDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_profile);
        dialog.setCancelable(true);

        // The width is 95 percent of the screen: 1080 pixels gives 1026.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView p1 = (TextView) dialog.findViewById(R.id.txt_p1);
        TextView p2 = (TextView) dialog.findViewById(R.id.txt_p2);
        TextView p3 = (TextView) dialog.findViewById(R.id.txt_p3);
        TextView p4 = (TextView) dialog.findViewById(R.id.txt_p4);
        TextView p5 = (TextView) dialog.findViewById(R.id.txt_p5);
        TextView p6 = (TextView) dialog.findViewById(R.id.txt_p6);
        TextView p7 = (TextView) dialog.findViewById(R.id.txt_p7);

        TextView pt1 = (TextView) dialog.findViewById(R.id.txt_p_t1);
        TextView pt2 = (TextView) dialog.findViewById(R.id.txt_p_t2);
        TextView pt3 = (TextView) dialog.findViewById(R.id.txt_p_t3);
        TextView pt4 = (TextView) dialog.findViewById(R.id.txt_p_t4);
        TextView pt5 = (TextView) dialog.findViewById(R.id.txt_p_t5);
        TextView pt6 = (TextView) dialog.findViewById(R.id.txt_p_t6);
        TextView pt7 = (TextView) dialog.findViewById(R.id.txt_p_t7);

        TextView edit = (TextView) dialog.findViewById(R.id.txt_p_edit);
        TextView exit = (TextView) dialog.findViewById(R.id.txt_p_exit);
        EditText edt = (EditText) dialog.findViewById(R.id.edt_p);

        p1.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        p2.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        p3.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        p4.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        p5.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        p6.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        p7.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        pt1.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        pt2.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        pt3.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        pt4.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        pt5.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        pt6.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        pt7.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        edit.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        exit.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        edt.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));

        // Height, kilograms and age are shown exactly as stored. weightGrams is read in onCreate
        // but not shown here.
        pt1.setText(height);
        pt2.setText(weightKg);
        pt3.setText(age);
        // Activity codes "1" to "4" map to four fixed labels. Any other value, including an empty
        // one, leaves pt4 with its layout text.
        if (activity.equals("1")) {
            pt4.setText("منخفض");
        }
        if (activity.equals("2")) {
            pt4.setText("متوسط");
        }
        if (activity.equals("3")) {
            pt4.setText("عالي");
        }
        if (activity.equals("4")) {
            pt4.setText("نشيط جدا");
        }
        // Diet codes "1" and "2" each pick a label. Other values set nothing.
        if (dietType.equals("1")) {
            pt5.setText("نظام غذائي لإنقاص الوزن");
        }
        if (dietType.equals("2")) {
            pt5.setText("نظام غذائي لتثبيت الوزن");
        }
        // Sex code "0" and code "1" each pick a label. Other values leave pt6 unchanged.
        if (sex.equals("0")) {
            pt6.setText("إمرأة");
        }
        if (sex.equals("1")) {
            pt6.setText("رجل");
        }

        // The hand value is shown exactly as stored, with no mapping.
        pt7.setText(hand);

        // Opens the reset dialog on top while this profile dialog stays open under it.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showEditDataDialog();
            }
        });

        // Starts the exit page first and then dismisses this dialog.
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(ActivityHelp.this, ActivityExitPage.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Builds the FAQ dialog. Its body text is loaded asynchronously while the dialog is already on
     * screen.
     */
    private void showPrivacyDialog() {
        final Dialog dialog = new Dialog(ActivityHelp.this, R.style.PauseDialog);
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
        // This local indicator belongs to the dialog and hides the field of the same name, so
        // loadFaq never touches the guide's indicator.
        AVLoadingIndicatorView loadingIndicator = (AVLoadingIndicatorView) dialog.findViewById(R.id.avloading);

        icon.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.iconFontPath));
        title.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        ok.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        matn.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));
        url.setTypeface(FontLoader.createTypeface(ActivityHelp.this, FontLoader.vazirFontPath));

        // The request starts before show(). Its callbacks update this dialog's views even if the
        // dialog has been dismissed by then.
        loadFaq(loadingIndicator, matn);

        icon.setText("");
        ok.setText("الإغلاق");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }

        });
        // Sends an ACTION_VIEW intent with a fixed web address, which the system passes to an app
        // that can open links.
        url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://policy.example/privacypolicy/"));
                startActivity(i);
            }

        });
        dialog.show();
    }

    /**
     * Takes the views it updates as parameters, so it works on whichever dialog created them.
     */
    private void loadFaq(final AVLoadingIndicatorView loadingIndicator, final TextView textView) {
        loadingIndicator.setVisibility(View.VISIBLE);
        String url = AppApplication.baseUrl + "/getFaq.php";

        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The indicator is hidden with GONE on both success and error, so it never
                        // stays visible here.
                        loadingIndicator.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = (JSONObject) response.get(0);
                            // Only the "faq_question" value of the first element is shown. An
                            // empty array throws JSONException, which is caught and only logged.
                            String faq = jsonObject.getString("faq_question");

                            textView.setText(faq);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On any network or server error, a fixed message asking the user to check
                        // the connection and retry replaces the text.
                        loadingIndicator.setVisibility(View.GONE);
                        textView.setText(" يرجى  التحقق من إتصال الإنترنت وإعادة المحاولة.");
                    }
                });

        // Queued on the same application-wide queue as the other requests in this activity.
        AppApplication.getInstance().addToRequestQueue(req);
    }
}
