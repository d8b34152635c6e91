/*
 * Collects the user's height, weight, age, sex, activity level and a layout-dependent "hand"
 * value, then passes them as string extras to Activity4. onCreate reads the "design" extra to pick
 * one of five layouts, and sets layoutVariant, which decides whether a fifth picker (variant 1) or
 * three size checkboxes (variant 2) exist. Checkbox listeners keep the sex and activity groups
 * single-choice and show okButton only when both groups have a choice. The OK handler also saves
 * the weight and the current date to SharedPreferences. A side drawer has menu entries that open
 * the exit page, the help page, a server-loaded FAQ dialog, an exit dialog or a share chooser.
 */
package com.rensavo.nezam.hamiat;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rensavo.nezam.hamiat.loader.AVLoadingIndicatorView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Input screen whose views depend on the chosen layout, so any field for a view missing from that
 * layout stays null and every use of it is guarded by layoutVariant.
 */
public class Activity3 extends AppCompatActivity {

    /**
     * handPicker is assigned only when layoutVariant is 1 and stays null for layouts D and E.
     */
    private NumberPicker heightPicker, weightKgPicker, weightGramPicker, agePicker, handPicker;
    /**
     * knowCheck exists only in layoutVariant 1, and littleCheck, normalCheck and bigCheck only in
     * layoutVariant 2. The sex pair and the four activity-level boxes are present in every layout
     * and act as two single-choice groups.
     */
    CheckBox maleCheck, femaleCheck, activeLevel1Check, activeLevel2Check, activeLevel3Check, activeLevel4Check,
            knowCheck, littleCheck, normalCheck, bigCheck;
    private Button okButton;
    double scratchValue1 = 0, scratchValue2 = 0;

    /**
     * Each drawer entry gets its own Animation instance, because each click sets a new listener on
     * its animation, and a shared instance would let one entry's listener replace another's.
     */
    Animation exitPageAnimation, menuAnimation, helpAnimation, faqAnimation, exitDialogAnimation, shareAnimation;
    public DrawerLayout drawerLayout;

    /**
     * Set to 1 for layouts A, B and C and to 2 for D and E. It is decided before any view lookup,
     * and every later branch on it assumes the matching layout was inflated.
     */
    int layoutVariant = 1;

    /**
     * Received from the caller. design picks the layout, and design4 is passed on unchanged to
     * Activity4.
     */
    String design, design4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //تعیین  قالب طراحی کنونی
        Bundle bundle = getIntent().getExtras();
        // Started without extras, both fields stay null and the default below applies.
        if (bundle != null) {
            design = bundle.getString("design");
            design4 = bundle.getString("design4");
        }

        // With a missing or empty design, layout A is used and design4 becomes "1". If design is
        // given but design4 is not, design4 stays null and is later forwarded as null.
        if (design == null || design.equals("")) {
            design = "A";
            design4 = "1";
        }

        // Maps design letters to layouts. Only "D" and "E" change layoutVariant, so a new letter
        // needs both a branch here and a decision about which set of views its layout contains.
        if(design.equals("A")) {
            setContentView(R.layout.activity3);
        } else if(design.equals("B")) {
            setContentView(R.layout.activity_3_2);
        } else if(design.equals("C")) {
            setContentView(R.layout.activity_3_3);
        } else if(design.equals("D")) {
            layoutVariant = 2;
            setContentView(R.layout.activity_3_4);
        } else if(design.equals("E")) {
            layoutVariant = 2;
            setContentView(R.layout.activity_3_5);
        } else {
            // Any unrecognised letter is treated like the default, so design4 is reset to "1" even
            // if the caller sent another value.
            design = "A";
            design4 = "1";
            setContentView(R.layout.activity3);
        }

        // The density is read here because it decides below which labels get replaced. For
        // example, 2.0 takes the branch and 3.0 does not.
        screenDensity = this.getResources().getDisplayMetrics().density;
        final LinearLayout lin_menu_1, lin_menu_2, lin_menu_3, lin_menu_4, lin_menu_5;
        TextView txt_menu_1, txt_menu_2, txt_menu_3, txt_menu_4, txt_menu_5, menu_awesome1, menu_awesome2,
                menu_awesome3, menu_awesome4, menu_awesome5;
        lin_menu_1 = findViewById(R.id.lin_menu_1);
        lin_menu_2 = findViewById(R.id.lin_menu_2);
        lin_menu_3 = findViewById(R.id.lin_menu_3);
        lin_menu_4 = findViewById(R.id.lin_menu_4);
        lin_menu_5 = findViewById(R.id.lin_menu_5);
        txt_menu_1 = findViewById(R.id.txt_menu1);
        txt_menu_2 = findViewById(R.id.txt_menu2);
        txt_menu_3 = findViewById(R.id.txt_menu3);
        txt_menu_4 = findViewById(R.id.txt_menu4);
        txt_menu_5 = findViewById(R.id.txt_menu5);
        menu_awesome1 = findViewById(R.id.txt_menu_awe1);
        menu_awesome2 = findViewById(R.id.txt_menu_awe2);
        menu_awesome3 = findViewById(R.id.txt_menu_awe3);
        menu_awesome4 = findViewById(R.id.txt_menu_awe4);
        menu_awesome5 = findViewById(R.id.txt_menu_awe5);

        //تعیین فونت ها
        txt_menu_1.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        txt_menu_2.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        txt_menu_3.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        txt_menu_4.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        txt_menu_5.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        menu_awesome1.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.iconFontPath));
        menu_awesome2.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.iconFontPath));
        menu_awesome3.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.iconFontPath));
        menu_awesome4.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.iconFontPath));
        menu_awesome5.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.iconFontPath));

        // All five drawer animations load the same fade resource, but as separate objects (see the
        // field comment).
        exitPageAnimation = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.fade_button);
        helpAnimation = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.fade_button);
        faqAnimation = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.fade_button);
        exitDialogAnimation = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.fade_button);
        shareAnimation = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.fade_button);

        //ورود به صفحه پایانی
        lin_menu_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lin_menu_1.startAnimation(exitPageAnimation);
                // The listener is attached after startAnimation. This still works because
                // onAnimationEnd fires later on the main thread, and each click replaces the
                // previous listener.
                exitPageAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        Intent intent = new Intent(Activity3.this, ActivityExitPage.class);
                        // ActivityExitPage receives the extra "ACT" with the value "act".
                        // ActivityHelp below gets the same extra.
                        intent.putExtra("ACT", "act");
                        startActivity(intent);
                    }
                });

            }
        });

        //ورود به صفحه راهنما
        lin_menu_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lin_menu_2.startAnimation(helpAnimation);
                helpAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        Intent intent = new Intent(Activity3.this, ActivityHelp.class);
                        intent.putExtra("ACT", "act");
                        startActivity(intent);
                    }
                });

            }
        });

        //نمایش سؤالات متداول
        lin_menu_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                lin_menu_3.startAnimation(faqAnimation);
                faqAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        showFaqDialog();
                    }
                });

            }
        });

        //خروج از برنامه
        lin_menu_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                lin_menu_4.startAnimation(exitDialogAnimation);
                exitDialogAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        showExitDialog();
                    }
                });

            }
        });

        //ارسال لینک دانلود برنامه از طریق پیامک یا شبکه های اجتماعی
        lin_menu_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                lin_menu_5.startAnimation(shareAnimation);
                shareAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // The shared text comes from the share_app string resource, so it can be
                        // changed without touching this code.
                        String appUrl = getResources().getString(R.string.share_app);
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, appUrl);
                        startActivity(Intent.createChooser(sharingIntent,
                                "\u0627\u0631\u0633\u0627\u0644 \u0644\u06cc\u0646\u06a9 \u062f\u0627\u0646\u0644\u0648\u062f \u0628\u0631\u0646\u0627\u0645\u0647 \u0627\u0632 \u0637\u0631\u06cc\u0642"));
                    }
                });

            }
        });


        // Pickers for height, weight in kilograms, the hundreds-of-grams digit and age are present
        // in every layout.
        heightPicker = (NumberPicker) findViewById(R.id.numpick1);
        weightKgPicker = (NumberPicker) findViewById(R.id.numpick2);
        weightGramPicker = (NumberPicker) findViewById(R.id.numpick3);
        agePicker = (NumberPicker) findViewById(R.id.numpick4);
        // numpick5 is looked up only in layoutVariant 1, whose layouts provide it.
        if(layoutVariant == 1) handPicker = (NumberPicker) findViewById(R.id.numpick5);
        okButton = (Button) findViewById(R.id.btn_ok);

        final TextView txt_share, txt_menu, txt_logo;
        txt_share = findViewById(R.id.txt_main_share);
        txt_menu = findViewById(R.id.txt_main_menu);
        txt_logo = findViewById(R.id.txt_main_logo);

        // On this screen the share icon in the header is hidden and the menu icon is shown, since
        // the header views are shared with other screens.
        txt_share.setVisibility(View.GONE);
            txt_menu.setVisibility(View.VISIBLE);


        txt_logo.setText("\u0623\u062f\u062e\u0644 \u0628\u064a\u0627\u0646\u0627\u062a\u0643 \u0627\u0644\u0634\u062e\u0635\u06cc\u0629");
        //انیمیشن دکمه منو
        menuAnimation = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.fade_button);

        // Needed by toggleDrawer, openDrawer and closeDrawer. The layout must have a drawer with
        // gravity END.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        TextView text1, text2, text2_2, text2_22, text3, text4, text5, text6;
        text1 = (TextView) findViewById(R.id.txt_act3_title1);
        text2 = (TextView) findViewById(R.id.txt_act3_title2);
        text2_2 = (TextView) findViewById(R.id.txt_act3_title22);
        text2_22 = (TextView) findViewById(R.id.txt_act3_title222);
        text3 = (TextView) findViewById(R.id.txt_act3_title3);
        text4 = (TextView) findViewById(R.id.txt_act3_title4);
        text5 = (TextView) findViewById(R.id.txt_act3_title5);
        text6 = (TextView) findViewById(R.id.txt_act3_title6);
        // Lookup is skipped in layoutVariant 2, so every later knowCheck access is wrapped in the
        // same check.
        if(layoutVariant == 1) knowCheck = (CheckBox) findViewById(R.id.chk_know);

        //تعیین فونت پیکان/فونت معرف آیکون

        okButton.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        txt_logo.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        txt_menu.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.iconFontPath));

        okButton.setText("\u0627\u0644\u062a\u0623\u06a9\u06cc\u062f \u0639\u0644\u06cc \u0627\u0644\u0628\u06cc\u0627\u0646\u0627\u062a");

        // Below density 2.5, text5 and, in variant 1, knowCheck get their labels replaced at
        // runtime. Denser screens keep the labels from the layout.
        if(screenDensity < 2.5) {

            text5.setText("عدد مرات ممارسة الرياضة في الأسبوع");
            if(layoutVariant == 1)
            knowCheck.setText("سأقوم بإدخال المواصفات لاحقًا");
        }

        // These six checkboxes are looked up without a variant check, so every layout must define
        // chk1 to chk6.
        maleCheck = (CheckBox) findViewById(R.id.chk1);
        femaleCheck = (CheckBox) findViewById(R.id.chk2);
        activeLevel1Check = (CheckBox) findViewById(R.id.chk3);
        activeLevel2Check = (CheckBox) findViewById(R.id.chk4);
        activeLevel3Check = (CheckBox) findViewById(R.id.chk5);
        activeLevel4Check = (CheckBox) findViewById(R.id.chk6);
        // The three size boxes act as a single-choice group. Each click listener forces its own
        // box on, so clicking an already checked box does not clear it. None is checked here, so
        // the group starts empty.
        if(layoutVariant == 2) {
            littleCheck = (CheckBox) findViewById(R.id.check_little);
            normalCheck = (CheckBox) findViewById(R.id.check_normal);
            bigCheck = (CheckBox) findViewById(R.id.check_big);
            littleCheck.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            normalCheck.setChecked(false);
                            bigCheck.setChecked(false);
                            littleCheck.setChecked(true);
                        }
                    }
            );
            normalCheck.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            normalCheck.setChecked(true);
                            littleCheck.setChecked(false);
                            bigCheck.setChecked(false);
                        }
                    }
            );
            bigCheck.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            normalCheck.setChecked(false);
                            littleCheck.setChecked(false);
                            bigCheck.setChecked(true);
                        }
                    }
            );
        }


        // Shared rule for the sex and activity handlers: okButton is visible only when at least
        // one sex box and at least one activity box are checked. For example, male checked with no
        // level chosen gives INVISIBLE, and male plus level 2 gives VISIBLE.
        maleCheck.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ((maleCheck.isChecked() || femaleCheck.isChecked())
                                && (activeLevel1Check.isChecked() || activeLevel2Check.isChecked()
                                || activeLevel3Check.isChecked()
                                || activeLevel4Check.isChecked()
                        )) {
                            okButton.setVisibility(View.VISIBLE);
                        } else {
                            okButton.setVisibility(View.INVISIBLE);
                        }
                        // The opposite box is cleared after the visibility check. The result still
                        // holds, because the clicked box is then the only checked one in its pair,
                        // or neither is checked if the user just cleared it.
                        if (femaleCheck.isChecked()) {
                            femaleCheck.setChecked(false);
                        }
                    }
                }
        );

        // Mirror of the male handler, keeping at most one sex box checked.
        femaleCheck.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ((maleCheck.isChecked() || femaleCheck.isChecked())
                                && (activeLevel1Check.isChecked() || activeLevel2Check.isChecked()
                                || activeLevel3Check.isChecked()
                                || activeLevel4Check.isChecked()
                        )) {
                            okButton.setVisibility(View.VISIBLE);
                        } else {
                            okButton.setVisibility(View.INVISIBLE);
                        }
                        if (maleCheck.isChecked()) {
                            maleCheck.setChecked(false);
                        }
                    }
                }
        );


        // The four activity handlers follow the same pattern: they recompute okButton visibility
        // and then uncheck the other three levels. At most one level stays checked, but a box can
        // be cleared, leaving none.
        activeLevel1Check.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ((maleCheck.isChecked() || femaleCheck.isChecked())
                                && (activeLevel1Check.isChecked() || activeLevel2Check.isChecked()
                                || activeLevel3Check.isChecked()
                                || activeLevel4Check.isChecked())) {
                            okButton.setVisibility(View.VISIBLE);
                        } else {
                            okButton.setVisibility(View.INVISIBLE);
                        }

                        activeLevel2Check.setChecked(false);
                        activeLevel3Check.setChecked(false);
                        activeLevel4Check.setChecked(false);
                    }
                }
        );

        activeLevel2Check.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (
                                (maleCheck.isChecked() || femaleCheck.isChecked())
                                        && (activeLevel1Check.isChecked() || activeLevel2Check.isChecked()
                                        || activeLevel3Check.isChecked()
                                        || activeLevel4Check.isChecked()
                                )) {
                            okButton.setVisibility(View.VISIBLE);
                        } else {
                            okButton.setVisibility(View.INVISIBLE);
                        }
                        activeLevel1Check.setChecked(false);
                        activeLevel3Check.setChecked(false);
                        activeLevel4Check.setChecked(false);
                    }
                }
        );

        activeLevel3Check.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ((maleCheck.isChecked() || femaleCheck.isChecked())
                                && (activeLevel1Check.isChecked() || activeLevel2Check.isChecked()
                                || activeLevel3Check.isChecked()
                                || activeLevel4Check.isChecked()
                        )) {
                            okButton.setVisibility(View.VISIBLE);
                        } else {
                            okButton.setVisibility(View.INVISIBLE);
                        }
                        activeLevel2Check.setChecked(false);
                        activeLevel1Check.setChecked(false);
                        activeLevel4Check.setChecked(false);
                    }
                }
        );

        activeLevel4Check.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ((maleCheck.isChecked() || femaleCheck.isChecked())
                                && (activeLevel1Check.isChecked() || activeLevel2Check.isChecked()
                                || activeLevel3Check.isChecked()
                                || activeLevel4Check.isChecked()
                        )) {
                            okButton.setVisibility(View.VISIBLE);
                        } else {
                            okButton.setVisibility(View.INVISIBLE);
                        }
                        activeLevel2Check.setChecked(false);
                        activeLevel3Check.setChecked(false);
                        activeLevel1Check.setChecked(false);
                    }
                }
        );


        // The header menu icon toggles the end drawer once its fade ends, so it opens the drawer
        // when closed and closes it when open.
        txt_menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                txt_menu.startAnimation(menuAnimation);
                menuAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {

                        toggleDrawer();
                    }
                });
            }
        });


        // The text font is applied to all titles and checkboxes, including knowCheck only when it
        // exists.
        text1.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        text2.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        text2_2.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        text2_22.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        text3.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        text4.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        text5.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        if(layoutVariant == 1) knowCheck.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        text6.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        maleCheck.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        femaleCheck.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        activeLevel1Check.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        activeLevel2Check.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        activeLevel3Check.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));
        activeLevel4Check.setTypeface(FontLoader.createTypeface(this.getBaseContext(), FontLoader.vazirFontPath));


        // Height range is 120 to 220, starting at 155. The max is set before the min, but both
        // bounds are fixed before the value is set.
        heightPicker.setMaxValue(220);
        heightPicker.setMinValue(120);
        heightPicker.setValue(155);


        // Whole kilograms range from 40 to 200, starting at 70.
        weightKgPicker.setMinValue(40);
        weightKgPicker.setMaxValue(200);
        weightKgPicker.setValue(70);


        NumberPicker.Formatter myFormatter = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return "" + value * 100;
            }

        };


        // The gram picker's index runs 0 to 9 while the labels show 0 to 900. setDisplayedValues
        // is given ten labels, matching the ten values from min 0 to max 9. getValue still returns
        // the index, for example 3 when "300" is shown.
        String[] nums0_9 = {"0", "100", "200", "300", "400", "500", "600", "700", "800", "900",};
        weightGramPicker.setDisplayedValues(nums0_9);
        weightGramPicker.setMinValue(0);
        weightGramPicker.setMaxValue(9);
        weightGramPicker.setValue(0);
        weightGramPicker.setOnValueChangedListener(
                new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                        Log.i("drew", "" + weightGramPicker.getValue());
                    }
                }
        );

        // Age range is 18 to 60, starting at 20.
        agePicker.setMinValue(18);
        agePicker.setMaxValue(60);
        agePicker.setValue(20);

        // Variant 1 only. The hand picker spans 0 to 30 and starts at 15.
        if(layoutVariant == 1) {
            handPicker.setMinValue(0);
            handPicker.setMaxValue(30);
            handPicker.setValue(15);
        }

        // Validates the choices again instead of trusting okButton visibility, then either goes to
        // Activity4 or shows the missing-info dialog. In both cases it saves the weight and date
        // afterwards.
        okButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if((maleCheck.isChecked() || femaleCheck.isChecked())
                                && (activeLevel1Check.isChecked() || activeLevel2Check.isChecked()
                                || activeLevel3Check.isChecked()
                                || activeLevel4Check.isChecked())) {

                            // Every value goes to Activity4 as a decimal string, not a number, so
                            // the receiver must parse it.
                            Intent intent = new Intent(Activity3.this, Activity4.class);
                            intent.putExtra("ghad", "" + heightPicker.getValue());
                            intent.putExtra("old", "" + agePicker.getValue());
                            intent.putExtra("weightKG", "" + weightKgPicker.getValue());
                            // weightG is the picker index, not grams. For example, "300" shown
                            // sends "3".
                            intent.putExtra("weightG", "" + weightGramPicker.getValue());

                            // Forwards design4 as it was resolved in onCreate, which can be null
                            // when only design was supplied.
                            intent.putExtra("design4",design4);
                            // Variant 1 sends the picker value, 0 to 30. Variant 2 maps the size
                            // boxes to fixed strings.
                            if(layoutVariant == 1) {
                                intent.putExtra("hand", "" + handPicker.getValue());
                                Log.i("dd22", "" + handPicker.getValue());
                            } else {
                                // normal sends "0" and little sends "1". Any other case, including
                                // big or no size box checked, falls through to "25".
                                if(normalCheck.isChecked()) {
                                    intent.putExtra("hand", "0");
                                } else if(littleCheck.isChecked()) {
                                    intent.putExtra("hand", "1");
                                } else {
                                    intent.putExtra("hand", "25");
                                }
                            }
                            // Male sends "1" and female sends "0". Validation guarantees at least
                            // one is checked, and the handlers keep it to one.
                            if (maleCheck.isChecked()) intent.putExtra("sex", "1");
                            if (femaleCheck.isChecked()) intent.putExtra("sex", "0");

                            // Levels 1 to 4 send "1" to "4". If several were checked, the last
                            // matching line would win.
                            if (activeLevel1Check.isChecked()) intent.putExtra("active", "1");
                            if (activeLevel2Check.isChecked()) intent.putExtra("active", "2");
                            if (activeLevel3Check.isChecked()) intent.putExtra("active", "3");
                            if (activeLevel4Check.isChecked()) intent.putExtra("active", "4");
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so returning from
                            // Activity4 does not land here again.
                            finish();

                        } else {
                            showMissingInfoDialog();
                        }
                        //ذخیره وزن
                        final String w1 = "" + weightKgPicker.getValue() + "." + weightGramPicker.getValue();
                        SharedPreferences.Editor weightSp =
                                getSharedPreferences("weight_list",MODE_PRIVATE).edit();
                        float ww = Float.valueOf(w1);
                        // Always writes key "1" of weight_list, so each press overwrites the
                        // previous entry instead of appending one.
                        weightSp.putFloat("1",ww);
                        weightSp.apply();

                        //ذخیره تاریخ
                        String currentDate = DateHelper.getCurrentDate();
                        String[] dateArray = currentDate.split("/");
                        SharedPreferences.Editor dateSp = getSharedPreferences("date_list", MODE_PRIVATE).edit();
                        // Like the weight, the date is always stored under key "1" of date_list,
                        // overwriting the previous value.
                        dateSp.putString("1",dateArray[0] + "/" + dateArray[1] + "/" + dateArray[2]);
                        dateSp.apply();
                    }
                }
        );


        if(layoutVariant == 1) {
            knowCheck.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (knowCheck.isChecked()) {
                                knowCheck.setChecked(true);
                            } else {
                                knowCheck.setChecked(false);
                            }
                        }
                    }
            );
        }


        //گزارش ورود کاربر به برنامه
        if (Activity1.step == 1) {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(Activity3.this);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "new-user");
            analytics.logEvent("final_user", params);
        }

    }

    /**
     * Explains why the OK press was refused. It is built fresh on every call, and only its OK text
     * dismisses it, besides the cancelable back or outside touch.
     */
    private void showMissingInfoDialog() {


        final Dialog dialog = new Dialog(Activity3.this, R.style.PauseDialog);
        Window window = dialog.getWindow();
        // requestFeature must run before setContentView. Android throws if a window feature is
        // requested after content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ok);
        dialog.setCancelable(true);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The dialog takes 98% of the screen width. For example, 1080 px gives (int) 1058.4 = 1058
        // px, and its height wraps its content.
        int width = (int) (displayMetrics.widthPixels * 0.98);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);


        TextView txt1, txt_ok, txt_title, txt_matn;

        txt1 = (TextView) dialog.findViewById(R.id.txt_icon);
        txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        txt_matn = (TextView) dialog.findViewById(R.id.txt_matn);
        txt_ok = (TextView) dialog.findViewById(R.id.txt_ok);

        txt1.setTypeface(FontLoader.createTypeface(Activity3.this, FontLoader.iconFontPath));
        txt_title.setTypeface(FontLoader.createTypeface(Activity3.this, FontLoader.vazirFontPath));
        txt_ok.setTypeface(FontLoader.createTypeface(Activity3.this, FontLoader.vazirFontPath));
        txt_matn.setTypeface(FontLoader.createTypeface(Activity3.this, FontLoader.vazirFontPath));

        // The icon view shows the glyph from the about string, drawn with the icon font set above.
        txt1.setText(getResources().getString(R.string.about));

        txt_ok.setText("موافق");
        txt_title.setText("المعلومات الناقصة");
        txt_matn.setText("أدخل الجنس أو مستوى النشاط");


        txt_ok.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        dialog.dismiss();
                    }
                }
        );

        dialog.show();


    }

    /**
     * Left empty, so the back key does nothing here and the user must go forward with OK or use
     * the drawer's exit options.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Posts through runOnUiThread so callers on any thread can close the END drawer. On the main
     * thread the Runnable runs at once.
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
     * Same thread handling as closeDrawer, opening the drawer at the END edge.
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
     * Set in onCreate before any use and read only there, to pick between layout labels and
     * runtime replacements.
     */
    float screenDensity;

    /**
     * Reads the drawer state at call time, so two quick calls alternate between open and close.
     */
    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }

    /**
     * Builds the FAQ dialog, starts the server request before showing it and fills the text view
     * when the reply arrives. It uses the same no-title, 98%-width setup as the other dialogs.
     */
    private void showFaqDialog() {


        final Dialog dialog = new Dialog(Activity3.this, R.style.PauseDialog);
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ok_scrool2);
        dialog.setCancelable(true);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = (int) (displayMetrics.widthPixels * 0.98);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);


        TextView txt1, txt_ok, txt_title, txt_matn, txt_url;
        AVLoadingIndicatorView loadingIndicator = (AVLoadingIndicatorView) dialog.findViewById(R.id.avloading);

        txt1 = (TextView) dialog.findViewById(R.id.txt_icon);
        txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        txt_matn = (TextView) dialog.findViewById(R.id.txt_matn);
        txt_ok = (TextView) dialog.findViewById(R.id.txt_ok);
        txt_url = (TextView) dialog.findViewById(R.id.txt_url);

        txt1.setTypeface(FontLoader.createTypeface(Activity3.this, FontLoader.iconFontPath));
        txt_title.setTypeface(FontLoader.createTypeface(Activity3.this, FontLoader.vazirFontPath));
        txt_ok.setTypeface(FontLoader.createTypeface(Activity3.this, FontLoader.vazirFontPath));
        txt_matn.setTypeface(FontLoader.createTypeface(Activity3.this, FontLoader.vazirFontPath));
        txt_url.setTypeface(FontLoader.createTypeface(Activity3.this, FontLoader.vazirFontPath));

        //دریافت سؤالات متداول از سرور
        loadFaq(loadingIndicator, txt_matn);

        // The icon view is cleared here, unlike the missing-info dialog, which sets a glyph.
        txt1.setText("");
        txt_ok.setText("الإغلاق");


        txt_ok.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        dialog.dismiss();
                    }
                }
        );


        // Opens the privacy-policy address in whatever app handles ACTION_VIEW for that URI.
        txt_url.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("http://appmaker.example/privacypolicy/"));
                        startActivity(i);
                    }
                }
        );

        // Shown right away while the request may still be pending, so the loading indicator stays
        // visible until a callback hides it.
        dialog.show();

    }

    /**
     * Shows the indicator and requests the FAQ list from AppApplication.baseUrl. On success it hides the
     * indicator and shows only the first item's "faq_question".
     */
    private void loadFaq(final AVLoadingIndicatorView loadingIndicator, final TextView txt_matn) {
        // Made visible before sending so the user sees progress. Both callbacks hide it again.
        loadingIndicator.setVisibility(View.VISIBLE);
        // The endpoint path is appended to AppApplication.baseUrl, so that value must not end with
        // a slash or the path gets a double slash.
        String url = AppApplication.baseUrl + "/getFaq.php";
        JsonArrayRequest request = new JsonArrayRequest(
                url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.i("kkkkkkkkkkkkkkkkkkkkk","___activity3___getLaws");
                        loadingIndicator.setVisibility(View.GONE);
                        try {

                            // Only the first array element is read. An empty array makes get(0)
                            // throw JSONException, which is caught, leaving the text as the layout
                            // set it, with the indicator already hidden.
                            JSONObject object = (JSONObject) response.get(0);
                            String question = object.getString("faq_question");
                            txt_matn.setText(question);

                        } catch (JSONException e) {
                            // Parse errors are only printed, so a reply missing faq_question shows
                            // no message to the user.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            // On a network error the indicator is hidden and the text asks for the connection.
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingIndicator.setVisibility(View.GONE);
                txt_matn.setText(" يرجى  التحقق من إتصال الإنترنت وإعادة المحاولة.");
            }
        }
        );
        // The request goes through the shared queue from AppApplication.getInstance(). The callbacks run on the
        // main thread, so they may update views directly.
        AppApplication.getInstance().addToRequestQueue(request);
    }


    /**
     * Confirms leaving the app. "Yes" closes this activity and the ones below it in the task, and
     * "no" only dismisses the dialog.
     */
    private void showExitDialog() {

        final Dialog dialog = new Dialog(Activity3.this, R.style.PauseDialog);
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.setCancelable(true);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = (int) (displayMetrics.widthPixels * 0.98);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);


        TextView txt1, txt_title, txt_title1, txt_yes, txt_no;

        txt1 = (TextView) dialog.findViewById(R.id.txt_icon);
        txt_title = (TextView) dialog.findViewById(R.id.txt_dialog_title);
        txt_title1 = (TextView) dialog.findViewById(R.id.txt_dialog_title1);
        txt_yes = (TextView) dialog.findViewById(R.id.txt_dialog_yes);
        txt_no = (TextView) dialog.findViewById(R.id.txt_dialog_no);

        txt1.setTypeface(FontLoader.createTypeface(Activity3.this, FontLoader.iconFontPath));
        txt_title.setTypeface(FontLoader.createTypeface(Activity3.this, FontLoader.vazirFontPath));
        txt_title1.setTypeface(FontLoader.createTypeface(Activity3.this, FontLoader.vazirFontPath));
        txt_yes.setTypeface(FontLoader.createTypeface(Activity3.this, FontLoader.vazirFontPath));
        txt_no.setTypeface(FontLoader.createTypeface(Activity3.this, FontLoader.vazirFontPath));


        txt_yes.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // finishAffinity finishes this activity and every activity below it in the
                        // current task with the same affinity, instead of only this screen.
                        android.support.v4.app.ActivityCompat.finishAffinity(Activity3.this);
                    }
                }
        );

        txt_no.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Dismissing keeps the user on this screen with every picker and checkbox
                        // unchanged.
                        dialog.dismiss();
                    }
                }
        );

        dialog.show();

    }
}
