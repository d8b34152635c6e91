/*
 * Drives the main screen of a day-by-day diet plan: it shows one day's meals as a six-item list,
 * lets the user step between days, and hosts a side drawer and several dialogs. Day data comes
 * from a Volley JSON request, and the whole returned array is cached in SharedPreferences, so once
 * it is cached, navigation reads the cache instead of the network. How far forward the user may go
 * is limitDay, derived from elapsed minutes the server reports and also saved for offline
 * launches. onCreate restores CET and lastDay, shows the current day, then fetches the limit;
 * onPause and onDestroy write currentDay back as lastDay.
 */
package com.rensavo.nezam.hamiat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.rensavo.nezam.hamiat.loader.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view reference and counter below belongs to this one activity instance. The Volley
 * listeners and animation callbacks all run on the main thread and write these fields directly,
 * with no locking.
 */
public class MainPage extends AppCompatActivity {
    public DrawerLayout drawerLayout;
    private CardView cardPrevious, cardNext,cardNow,cardDown1,cardDown2,cardDown3;
    /**
     * Wall-clock time in milliseconds of the last back press that did not exit; onBackPressed
     * exits only when the next press comes within 2000 ms of this value.
     */
    private long lastBackPressTime;
    private TextView dayText,nowText,textDown1,textDown2,textDown3,contentText,messageText;
    /**
     * The "setting" preferences file, holding the profile strings, CET, lastDay, mobile, diff and
     * the Tabrik flag. onCreate and fetchElapsedHours both reassign this field to that same file.
     */
    private SharedPreferences settings;
    private ProgressBar progressBar;
    /**
     * Fade animations, all loaded from one resource but as separate objects. Each click calls
     * setAnimationListener again, replacing the previous listener. So for an object shared by
     * several views (helpAnimation, menuAnimation, homeAnimation, settingsAnimation), the listener
     * that runs is the one attached by the latest click.
     */
    Animation menuAnimation,homeAnimation,helpAnimation,weightAnimation,profileAnimation,exitAnimation,settingsAnimation,shareAnimation;
    Context appContext;
    /**
     * Each request method rewrites requestUrl before building its request, so the field only
     * reflects the most recent call. cet is the plan number appended to "tbl_diet" to form the
     * table name. The remaining strings mirror profile entries of the settings file and are what
     * showProfile displays.
     */
    private String requestUrl="", cet, age,height,weightKg,weightGrams,sex, activityLevel, dietType, handType;
    // Recycler View ----
    private RecyclerView foodRecycler;
    /**
     * Adapter for the main-screen list. Each time a day is shown it is replaced with a new
     * DayFoodAdapter rather than updated in place.
     */
    private RecyclerView.Adapter foodAdapter;
    private RecyclerView.LayoutManager foodLayoutManager;
    //daialog
    private RecyclerView dialogRecycler;
    /**
     * Recycler, adapter and layout manager for the list inside scrollDialog. showDietDialog
     * assigns them and the two alternative-meal loaders fill dialogRecycler, so those loaders
     * depend on showDietDialog having run first.
     */
    private RecyclerView.Adapter dialogAdapter;
    private RecyclerView.LayoutManager dialogLayoutManager;
    /**
     * Busy indicator on the main screen. It is shown while a day is fetched and hidden by the
     * response, the error listener or the cache path.
     */
    private AVLoadingIndicatorView loadingView;
    /**
     * Dialog built by showDietDialog and shown by loadAlternativeMeals or
     * loadCachedAlternativeMeals. Each tap on the alternatives card replaces it with a new
     * instance.
     */
    private Dialog scrollDialog;
    /**
     * Minutes between now and the time value the server returns. fetchElapsedHours sets it and
     * also stores it as the "diff" string.
     */
    private int timeDiffMinutes = 0;
    Animation nextAnimation,dayAnimation;
    Animation previousAnimation;
 private ImageView imageHelp;
    /**
     * 1-based number of the day on screen; the array index of that day is currentDay - 1. The next
     * button only raises it while limitDay > currentDay and currentDay is at most 168. The
     * previous button only lowers it while it is at least 2.
     */
    private int currentDay = 1;
    /**
     * Highest day number the next button can reach: a step from currentDay is allowed only when
     * limitDay > currentDay. It stays 1 until fetchElapsedHours answers or the offline branch
     * reads limit_day.
     */
    private int limitDay = 1;
    /**
     * Day shown when the activity was last paused or destroyed. onCreate reads it from settings,
     * with a default of 1.
     */
    private int lastDay=1;
    /**
     * Set to 1, 2 or 3 by the alternatives option tabs just before a network load for that option.
     */
    private int selectedOption = 1;
    private Toolbar toolbar;
    /**
     * Cached day-array string read in onCreate. An empty value is what sends the first load to the
     * network.
     */
    private String dietJson = "";
    /**
     * Builds the screen in a fixed order: views and profile, then CET (committed before any
     * request reads it), then the list layout manager, then the first day from network or cache,
     * then the day limit, fonts, animations and listeners. The listeners use cet, currentDay and
     * limitDay, which are set earlier in this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_page);
        appContext = this;
        // imageHelp gets its background drawable here. At the end of onCreate that background is
        // cast to AnimationDrawable and started when Activity4.mainLaunchFlag is 1, so this
        // resource has to be an animation drawable.
        imageHelp =(ImageView)findViewById(R.id.img_help);
        imageHelp.setBackgroundResource(R.drawable.alert_img_help);

        // The drawer opens and closes on the END edge; closeDrawer, openDrawer and toggleDrawer
        // all use Gravity.END.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        TextView textViewMainMenu =(TextView)findViewById(R.id.txt_main_menu);
        TextView txtlogo=(TextView)findViewById(R.id.txt_main_logo);
         LinearLayout linearLayout0=(LinearLayout)findViewById(R.id.lin_menu0);
        LinearLayout linearLayout1=(LinearLayout)findViewById(R.id.lin_menu1);
        LinearLayout linearLayout2=(LinearLayout)findViewById(R.id.lin_menu2);
        LinearLayout linearLayout3=(LinearLayout)findViewById(R.id.lin_menu3);
        LinearLayout linearLayout4=(LinearLayout)findViewById(R.id.lin_menu4);
        LinearLayout linearLayout5=(LinearLayout)findViewById(R.id.lin_menu5);
        LinearLayout linearLayout6=(LinearLayout)findViewById(R.id.lin_menu6);
        LinearLayout linearLayout7=(LinearLayout)findViewById(R.id.lin_menu7);
        LinearLayout linearLayout10=(LinearLayout)findViewById(R.id.lin_menu10);
        LinearLayout linearLayoutSetting=(LinearLayout)findViewById(R.id.lin_menu_setting);

       loadingView = (AVLoadingIndicatorView) findViewById(R.id.rejim_loading);

        cardPrevious = (CardView)findViewById(R.id.card_pre);
        cardNext = (CardView)findViewById(R.id.card_next);
        cardNow = (CardView)findViewById(R.id.card_now);
        progressBar = (ProgressBar) findViewById(R.id.main_progress);
        settings = AppApplication.appContext.getSharedPreferences("setting", MODE_PRIVATE);
        // Each profile value defaults to the empty string. showProfile treats an empty height as
        // "not loaded yet" and fetches the profile from the server.
        height = settings.getString("ghad", "");
        age = settings.getString("old", "");
        weightKg = settings.getString("weightKG", "");
        weightGrams = settings.getString("weightG", "");
        sex = settings.getString("sex", "");
        activityLevel = settings.getString("active", "");
        dietType = settings.getString("rejimType", "");
        handType = settings.getString("hand", "");
        Bundle extras = getIntent().getExtras();

        // When the intent carries extras, equals is called on getString("changeCET"), so any
        // caller that passes extras is expected to include that key. With the value "changeCET",
        // CET is lowered by one: a saved "3" becomes "2". In every other case the saved CET is
        // used, with a default of "1".
        if(extras != null){
            if( extras.getString("changeCET").equals("changeCET")){
                // parseInt requires the stored CET to be a plain integer string.
                int savedCet = Integer.parseInt(settings.getString("CET","1"));
                cet = ((savedCet-1)+"");
            }else
                cet=settings.getString("CET","1");
        }
        else
            cet=settings.getString("CET","1");

        // CET is written back with commit, which is synchronous. That way the decremented value is
        // already stored when loadDailyMessage later reads settings.getString("CET") for its URL.
        // Without this step, a changeCET launch would change the diet table but not the message
        // query.
        settings = AppApplication.appContext.getSharedPreferences("setting", MODE_PRIVATE);
        SharedPreferences.Editor editingCET = settings.edit();
        editingCET.putString("CET", cet);
        editingCET.commit();


        // The list views and the three lower cards are looked up before initFoodList and before
        // any listener that uses them.
        foodRecycler = (RecyclerView) findViewById(R.id.recycler_view_food);
        TextView textViewLeft =(TextView)findViewById(R.id.txt_main_left);
        TextView textViewLeftTxt =(TextView)findViewById(R.id.txt_main_left_txt);
        TextView textViewRightTxt =(TextView)findViewById(R.id.txt_main_right_txt);
        TextView textViewRight =(TextView)findViewById(R.id.txt_main_right);
        nowText = (TextView)findViewById(R.id.txt_main_now_txt);
        textDown1=(TextView)findViewById(R.id.txt_main_down1);
        textDown2=(TextView)findViewById(R.id.txt_main_down2);
        textDown3=(TextView)findViewById(R.id.txt_main_down3);
        cardDown1=(CardView)findViewById(R.id.card_main_down1);
        cardDown2=(CardView)findViewById(R.id.card_main_down2);
        cardDown3=(CardView)findViewById(R.id.card_main_down3);

        TextView textViewAwe0 =(TextView)findViewById(R.id.txt_menu_awe0);
        TextView textViewAwe1 =(TextView)findViewById(R.id.txt_menu_awe1);
        TextView textViewAwe2 =(TextView)findViewById(R.id.txt_menu_awe2);
        TextView textViewAwe3 =(TextView)findViewById(R.id.txt_menu_awe3);
        TextView textViewAwe4 =(TextView)findViewById(R.id.txt_menu_awe4);
        TextView textViewAwe5 =(TextView)findViewById(R.id.txt_menu_awe5);
        TextView textViewAwe6 =(TextView)findViewById(R.id.txt_menu_awe6);
        TextView textViewAwe7 =(TextView)findViewById(R.id.txt_menu_awe7);
        TextView textViewAwe10 =(TextView)findViewById(R.id.txt_menu_awe10);

        TextView textViewAweP =(TextView)findViewById(R.id.txt_menu_awe_p);

        TextView textMenu0 =(TextView)findViewById(R.id.txt_menu0);
        TextView textMenu1 =(TextView)findViewById(R.id.txt_menu1);
        TextView textMenu2 =(TextView)findViewById(R.id.txt_menu2);
        TextView textMenu3 =(TextView)findViewById(R.id.txt_menu3);
        TextView textMenu4 =(TextView)findViewById(R.id.txt_menu4);
        TextView textMenu5 =(TextView)findViewById(R.id.txt_menu5);
        TextView textMenu6 =(TextView)findViewById(R.id.txt_menu6);
        TextView textMenu7 =(TextView)findViewById(R.id.txt_menu7);

        TextView textRate =(TextView)findViewById(R.id.txt_rate);
        TextView textMenuP =(TextView)findViewById(R.id.txt_menup);
         dayText=(TextView)findViewById(R.id.txt_main_day);

        // The layout manager must be attached before an adapter is set, both in the cache branch
        // below and in a network response.
        initFoodList();
        lastDay= settings.getInt("lastDay" ,1);
        // The whole cached day array, stored under the file and key names held in string
        // resources. Whether it is present decides the source of every later day view.
        dietJson = appContext.getSharedPreferences(appContext.getString(R.string.main_rejim_file) , MODE_PRIVATE)
                .getString(appContext.getString(R.string.main_rejim_key) ,"");
        // The network is used only when the cache is empty. With a connection and no cache, the
        // day at index lastDay - 1 is requested. Otherwise the cached array is parsed here; with
        // neither a cache nor a connection, the list stays empty.
        if(isNetworkAvailable() && dietJson.equals("")) {
            loadDietDay("tbl_diet" + cet, lastDay - 1);
        }else {

            // No request is pending in this branch, so both busy indicators are hidden at once.
            loadingView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);



            // lastDay is 1-based; for lastDay 5 this reads array element 4.
            int currentDayIndex = lastDay - 1;
            String storedDiet = appContext.getSharedPreferences(appContext.getString(R.string.main_rejim_file), MODE_PRIVATE)
                    .getString(getString(R.string.main_rejim_key), "");

            if (!storedDiet.equals("") && storedDiet != null) {
                try {
                    JSONArray orginal = new JSONArray(storedDiet);

                    // JSONArray.get throws JSONException when the index is past the end. That
                    // lands in the catch below and leaves the list empty.
                    JSONObject obj = (JSONObject) orginal.get(currentDayIndex);


                    // Each day object carries the whole day's meal text in diet_rejim and its
                    // label number in diet_day. parseDietMeals splits the text into six entries
                    // for DayFoodAdapter.
                    String textrejim = obj.getString("diet_rejim");
                    String shomare = obj.getString("diet_day");

                    foodAdapter = new DayFoodAdapter(this, parseDietMeals(textrejim));
                    foodRecycler.setAdapter(foodAdapter);
                    // dayText is labelled with the object's own diet_day field, not with the index
                    // that was computed.
                    dayText.setText("النظام الغذائي في اليوم" + shomare);

                    foodAdapter = new DayFoodAdapter(this, parseDietMeals(textrejim));
                    foodRecycler.setAdapter(foodAdapter);
                    dayText.setText("النظام الغذائي في اليوم" + shomare);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // After a parse failure the progress bar is hidden and the list stays empty.
                    // onCreate still goes on to the limit fetch below.
                    progressBar.setVisibility(View.GONE);

                }
            }



        }
        // currentDay starts from the restored day, so navigation continues where the user left
        // off. It is the value the buttons change and onPause saves.
        currentDay =lastDay ;

        // With a connection, the limit is recomputed from the server. Without one, the last stored
        // limit_day is used, defaulting to 1. A limit of 1 blocks every forward step until a limit
        // has been fetched at least once.
        if (isNetworkAvailable())
            fetchElapsedHours();
        else {
            progressBar.setVisibility(View.GONE);

            SharedPreferences limitPrefs = getSharedPreferences("limit_file", MODE_PRIVATE);
            limitDay = limitPrefs.getInt("limit_day",1);
        }

        // Icon-font views get iconFontPath and text views get vazirFontPath;
        // FontLoader.createTypeface is called once per view.
        textViewMainMenu.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        textViewLeft.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        textViewLeftTxt.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        textViewRightTxt.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        textViewRight.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        nowText.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        textDown1.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        textDown2.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        textDown3.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        textMenu0.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        textMenu1.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        textMenu2.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        textMenu3.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        textMenu4.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        textMenu5.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        textMenuP.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        textMenu6.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        textMenu7.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        textRate.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        txtlogo.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        dayText.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        textViewAwe0.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        textViewAwe1.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        textViewAwe2.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        textViewAwe3.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        textViewAwe4.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        textViewAwe5.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        textViewAweP.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        textViewAwe6.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        textViewAwe7.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        textViewAwe10.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));

        // Each of these is a separate Animation instance from the same fade resource, so different
        // views can run their fades independently.
        menuAnimation=AnimationUtils.loadAnimation(getBaseContext(),R.anim.fade_button);
        homeAnimation=AnimationUtils.loadAnimation(getBaseContext(),R.anim.fade_button);
        helpAnimation=AnimationUtils.loadAnimation(getBaseContext(),R.anim.fade_button);
        weightAnimation=AnimationUtils.loadAnimation(getBaseContext(),R.anim.fade_button);
        profileAnimation=AnimationUtils.loadAnimation(getBaseContext(),R.anim.fade_button);
        exitAnimation=AnimationUtils.loadAnimation(getBaseContext(),R.anim.fade_button);
        settingsAnimation=AnimationUtils.loadAnimation(getBaseContext(),R.anim.fade_button);
        shareAnimation=AnimationUtils.loadAnimation(getBaseContext(),R.anim.fade_button);
        previousAnimation=AnimationUtils.loadAnimation(getBaseContext(),R.anim.fade_button);
        nextAnimation=AnimationUtils.loadAnimation(getBaseContext(),R.anim.fade_button);
        dayAnimation=AnimationUtils.loadAnimation(getBaseContext(),R.anim.fade_button);


        txtlogo.setText("حميتي الغذائية");
        // nowText shows the computed currentDay, while dayText shows the diet_day value of the
        // loaded object.
        nowText.setText("النظام الغذائي في اليوم"+currentDay);
         // Forward step, with two gates. First, limitDay > currentDay; otherwise a message names
         // limitDay + 1 as the next day to unlock. Second, currentDay above 168 ends the plan.
         // With limitDay 5 and currentDay 4 the step is allowed; at currentDay 5 it is refused and
         // the message shows 6.
         cardNext.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {


                 if (limitDay > currentDay) {

                     if (currentDay > 168) {
                         showMessageDialog("!","اليوم الأخير للنظام الغذائي");
                         loadingView.setVisibility(View.GONE);
                     } else
                         {
                         // The indicator is shown before the fade. The day change itself happens
                         // in onAnimationStart, not directly in onClick.
                         loadingView.setVisibility(View.VISIBLE);
                         cardNext.startAnimation(nextAnimation);
                         nextAnimation.setAnimationListener(new Animation.AnimationListener() {
                             @Override public void onAnimationStart(Animation animation) {
                                 // Example: currentDay 4 becomes 5, and the array index read from
                                 // the cache is 4.
                                 currentDay++;
                                 int currentDayIndex = currentDay - 1;

                                 String storedDiet = appContext.getSharedPreferences(appContext.getString(R.string.main_rejim_file),MODE_PRIVATE).getString(appContext.getString(R.string.main_rejim_key), "");
                                 // The cache is read again on every step. When it is empty and a
                                 // connection exists, the day is requested from the network. That
                                 // response also fills the cache, so later steps take the else
                                 // branch.
                                 if (isNetworkAvailable()&& storedDiet.equals(""))
                                 {
                                     // nowText changes before the request, so the header updates
                                     // at once; the list changes only when the response arrives.
                                     nowText.setText(" النظام الغذائي في اليوم "+currentDay);
                                     loadDietDay("tbl_diet"+cet,(currentDay-1));
                                 }
                                 else{

                                     // Cache path: no request runs, so the indicator shown above
                                     // is hidden straight away.
                                     loadingView.setVisibility(View.GONE);
                                     progressBar.setVisibility(View.GONE);
                                     nowText.setText(" النظام الغذائي في اليوم "+currentDay);
                                     String storedDiet2 = appContext.getSharedPreferences(appContext.getString(R.string.main_rejim_file), MODE_PRIVATE)
                                             .getString(getString(R.string.main_rejim_key), "");
                                     // An empty cache here means the network branch was skipped
                                     // for lack of a connection, so only the header changes.
                                     if (!storedDiet2.equals("")) {
                                         try {
                                             JSONArray orginal2 = new JSONArray(storedDiet2);
                                             // An index past the cached array's end throws
                                             // JSONException. The previous day's list then stays
                                             // on screen while nowText already shows the new
                                             // number.
                                             JSONObject obj2 = (JSONObject) orginal2.get(currentDayIndex);
                                             String textrejim = obj2.getString("diet_rejim");
                                             foodAdapter = new DayFoodAdapter(MainPage.this, parseDietMeals(textrejim));
                                             foodRecycler.setAdapter(foodAdapter);
                                         } catch (JSONException e) {
                                             e.printStackTrace();
                                         }

                                     }
                                    }
                                 }
                             @Override public void onAnimationRepeat(Animation animation) {
                             }
                             @Override public void onAnimationEnd(Animation animation) {

                             }
                         });
                     }
                 } else {
                     // nextDay is only used in the message text; limitDay itself is not changed
                     // here.
                     int nextDay = (limitDay + 1);
                     showMessageDialog("!", " \u06cc\u0645\u06a9\u0646\u06a9 \u0645\u0634\u0627\u0647\u062f\u0629 \u0627\u0644\u0646\u0638\u0627\u0645 \u0627\u0644\u063a\u0630\u0627\u0626\u064a \u0644\u0644\u064a\u0648\u0645 " + nextDay + " \u0628\u0636\u0639 \u0633\u0627\u0639\u0627\u062a \u0623\u062e\u0631\u0649");

                 }


             }
         });

        // Backward step, refused at day 1. There is no limit check on this path, so any earlier
        // day can be revisited.
        cardPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (currentDay < 2) {
                    // The indicator is hidden so that a refused step leaves no spinner on screen.
                    showMessageDialog("!","اليوم الأول للنظام الغذائي");
                    loadingView.setVisibility(View.GONE);
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                    cardPrevious.startAnimation(previousAnimation);
                    previousAnimation.setAnimationListener(new Animation.AnimationListener()
                    {
                        @Override public void onAnimationStart(Animation animation)
                        {
                            // Example: currentDay 3 becomes 2, and the cache index read is 1.
                            currentDay--;
                            int currentDayIndex = currentDay - 1;
                            String storedDiet = appContext.getSharedPreferences(appContext.getString(R.string.main_rejim_file),MODE_PRIVATE).getString(appContext.getString(R.string.main_rejim_key), "");
                            // Same source choice as the forward step: the network only while the
                            // cache is empty, otherwise the cached array.
                            if (isNetworkAvailable()&& storedDiet.equals(""))
                            {
                                nowText.setText(" النظام الغذائي في اليوم "+currentDay);
                                loadDietDay("tbl_diet"+cet,(currentDay-1));
                            }
                            else{
                                loadingView.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                nowText.setText(" النظام الغذائي في اليوم "+currentDay);
                                String storedDiet2 = appContext.getSharedPreferences(appContext.getString(R.string.main_rejim_file), MODE_PRIVATE)
                                        .getString(getString(R.string.main_rejim_key), "");
                                if (!storedDiet2.equals(""))
                                {

                                    try {
                                        JSONArray orginal2 = new JSONArray(storedDiet2);
                                        JSONObject obj2 = (JSONObject) orginal2.get(currentDayIndex);
                                        String textrejim = obj2.getString("diet_rejim");
                                        foodAdapter = new DayFoodAdapter(MainPage.this, parseDietMeals(textrejim));
                                        foodRecycler.setAdapter(foodAdapter);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }


                            }
                        }
                        @Override public void onAnimationRepeat(Animation animation) {
                        }
                        @Override public void onAnimationEnd(Animation animation) {

                        }
                    });
                }
            }
        });



        //-------------menu---------------------------------------------
        textViewMainMenu.setOnClickListener(new View.OnClickListener() {
            // The drawer toggles in onAnimationEnd, so it opens or closes only after the menu
            // icon's fade finishes.
            @Override
            public void onClick(View view) {
                textViewMainMenu.startAnimation(menuAnimation);
                menuAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        linearLayout0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The home item only closes the drawer, once its fade ends.
                linearLayout0.startAnimation(homeAnimation);
                homeAnimation.setAnimationListener(new Animation.AnimationListener() {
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

        linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // helpAnimation is also used by cardDown1, so whichever of the two views was
                // tapped last owns the listener.
                linearLayout1.startAnimation(helpAnimation);
                helpAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        Intent intent = new Intent(MainPage.this, ActivityHelp.class);
                        startActivity(intent);
                        closeDrawer();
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
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayout2.startAnimation(weightAnimation);
                weightAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // mNumsWeight equal to 1 opens the weight screen even without a
                        // connection. Any other value, including the default 0, needs a network;
                        // otherwise a connection message is shown.
                        SharedPreferences settingPrefs = getSharedPreferences("setting", MODE_PRIVATE);
                        int dbCount = settingPrefs.getInt("mNumsWeight", 0);
                        if (dbCount == 1) {
                            Intent intent = new Intent(MainPage.this, ActivitySaveWeight.class);
                            startActivity(intent);
                            closeDrawer();
                        } else {
                            if( isNetworkAvailable())
                            {
                                Intent intent = new Intent(MainPage.this, ActivitySaveWeight.class);
                                startActivity(intent);
                                closeDrawer();
                            }else
                                showMessageDialog("", "يرجى  التحقق من إتصال الإنترنت وإعادة المحاولة.");
                        }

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
        linearLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayout3.startAnimation(profileAnimation);
                profileAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Opens the confirmation dialog that leads to re-entering profile data.
                        showEditProfileDialog();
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
        linearLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayout4.startAnimation(exitAnimation);
                exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Opens the exit screen as an activity and closes the drawer in the same
                        // callback.
                        Intent intent = new Intent(MainPage.this, ActivityExitPage.class);
                        startActivity(intent);
                        closeDrawer();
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
        linearLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayout5.startAnimation(settingsAnimation);
                settingsAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // showExitDialog asks before closing the app; the drawer closes at the
                        // same time as the dialog appears.
                        showExitDialog();
                        closeDrawer();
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

        linearLayoutSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the stored profile, or fetches it first when height is empty.
                linearLayoutSetting.startAnimation(settingsAnimation);
                settingsAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        showProfile();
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

        linearLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the drawer items above it, this one opens the privacy dialog in
                // onAnimationEnd, after the fade completes.
                linearLayout6.startAnimation(settingsAnimation);
                settingsAnimation.setAnimationListener(new Animation.AnimationListener() {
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

        cardDown1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardDown1.startAnimation(helpAnimation);
                helpAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Passes the current day and the tbl_jaigozin tag to the alternatives
                        // dialog. The tag only controls whether the select row is visible.
                        showDietDialog(currentDay,"tbl_jaigozin");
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

        cardDown2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cardDown2 shares menuAnimation with the toolbar menu icon, so the last tap
                // decides which listener runs.
                cardDown2.startAnimation(menuAnimation);
                menuAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // showDailyMessage needs a connection. Offline, it shows a notice instead
                        // of the dialog.
                        showDailyMessage(currentDay,"tbl_payam");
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

        cardDown3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardDown3.startAnimation(homeAnimation);
                homeAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Opens ActivityTypeNarmesh without closing the drawer, unlike the drawer
                        // items.
                        Intent intent = new Intent(MainPage.this, ActivityTypeNarmesh.class);
                        startActivity(intent);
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

        linearLayout7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayout7.startAnimation(shareAnimation);
                shareAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                        // The share_app string is sent as plain text.
                        String str1 = getResources().getString(R.string.share_app);
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, str1);
                        sendIntent.setType("text/plain");
                        // createChooser shows the app picker even when a default handler exists
                        // for text/plain.
                        startActivity(Intent.createChooser(sendIntent, "\u0627\u0631\u0633\u0627\u0644 \u0644\u06cc\u0646\u06a9 \u062f\u0627\u0646\u0644\u0648\u062f \u0628\u0631\u0646\u0627\u0645\u0647 \u0627\u0632 \u0637\u0631\u06cc\u0642"));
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


        imageHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help icon opens its dialog directly, without a fade.
                showHelpDialog();
            }
        });

        // The cast relies on the background set near the top of onCreate being an
        // AnimationDrawable. start() begins frame playback only when Activity4.mainLaunchFlag is
        // 1; otherwise the first frame stays still.
        if (Activity4.mainLaunchFlag == 1){
            AnimationDrawable animationDrawable = (AnimationDrawable) imageHelp.getBackground();
            animationDrawable.start();}
    }

    /**
     * Posts to the UI thread, so it can be called from any callback. It closes the drawer on the
     * END edge.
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
     * Counterpart of closeDrawer, also posted to the UI thread and using the END edge.
     */
    public void openDrawer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                drawerLayout.openDrawer(Gravity.END);
            }
        });
    }

    public void toggleDrawer() {
        // Checks the END edge, matching openDrawer and closeDrawer.
        if(drawerLayout.isDrawerOpen(Gravity.END))
            closeDrawer();
        else
            openDrawer();
    }

    /**
     * Confirmation dialog sized to 98% of the screen width (a 1080 px screen gives 1058). Yes
     * calls finishAffinity, which finishes this activity and those below it in the task that share
     * its affinity. No only dismisses the dialog.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.PauseDialog);
        Window window = dialog.getWindow();
        // requestFeature has to be called before setContentView, which is why the window is
        // configured first.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);

        dialog.setCancelable(true);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int screenWidth = displaymetrics.widthPixels;
        int dialogWidth = (int) (screenWidth * 0.98);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView textIcon = (TextView) dialog.findViewById(R.id.txt_icon);
        TextView textDialogTitle = (TextView) dialog.findViewById(R.id.txt_dialog_title);
        TextView textDialogTitle1 = (TextView) dialog.findViewById(R.id.txt_dialog_title1);
        TextView txtYes = (TextView) dialog.findViewById(R.id.txt_dialog_yes);
        TextView txtNo = (TextView) dialog.findViewById(R.id.txt_dialog_no);

        textIcon.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        textDialogTitle.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        textDialogTitle1.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        txtYes.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        txtNo.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        txtYes.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v){
                ActivityCompat.finishAffinity(MainPage.this);
            }
        });
        txtNo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }
    /**
     * Reuses the dialog_exit layout and relabels its icon, buttons and title. Yes reads the saved
     * mobile, sends it to changeInfo.php, and opens Activity3 with extras design "A" and design4
     * "1". The activity starts right away, without waiting for the request result.
     */
    private void showEditProfileDialog()
    {
        final Dialog dialog = new Dialog(this, R.style.PauseDialog);
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.setCancelable(true);

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int screenWidth = displaymetrics.widthPixels;
        int dialogWidth = (int) (screenWidth * 0.98);
        // Same 98% width rule as the other dialogs; the height wraps the content.
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView textIcon = (TextView) dialog.findViewById(R.id.txt_icon);
        TextView textDialogTitle = (TextView) dialog.findViewById(R.id.txt_dialog_title);
        TextView textDialogTitle1 = (TextView) dialog.findViewById(R.id.txt_dialog_title1);
        TextView txtYes = (TextView) dialog.findViewById(R.id.txt_dialog_yes);
        TextView txtNo = (TextView) dialog.findViewById(R.id.txt_dialog_no);

        textIcon.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        textDialogTitle.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        textDialogTitle1.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        txtYes.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        txtNo.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));

        textIcon.setText(getResources().getString(R.string.accounts));
        textIcon.setTextColor(getResources().getColor(R.color.colorPrimary));
        txtNo.setText("لا");
        txtYes.setText("نعم");
        textDialogTitle.setText("\u062a\u0639\u062f\u06cc\u0644 \u0627\u0644\u0628\u06cc\u0627\u0646\u0627\u062a");
        // The second title line is cleared so that only the main title shows.
        textDialogTitle1.setText("");

        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mobile defaults to the empty string. In that case the request still goes out,
                // with an empty mobile parameter.
                String mobile= settings.getString("mobile", "");
                updateInfoInDb(mobile);
                Intent intent = new Intent(MainPage.this, Activity3.class);
                intent.putExtra("design", "A");
                intent.putExtra("design4", "1");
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
     * Builds the alternatives dialog and wires its three option tabs. Each tab maps to an offset
     * added to the day: option 1 is 19, option 2 is 3, option 3 is 11. Example: day 10 with option
     * 2 reads element 13. The dialog is shown by the loaders, not here, so a load call follows
     * construction.
     */
    private void showDietDialog(int currentDay1, String TblDialog) {
        // scrollDialog is a field because the loaders, called from these option listeners, show
        // and fill it.
        scrollDialog = new Dialog(this, R.style.DialogTheme);
        Window window = scrollDialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        scrollDialog.setContentView(R.layout.dialog_ok_scrool);
        scrollDialog.setCancelable(true);

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int screenWidth = displaymetrics.widthPixels;
        int dialogWidth = (int) (screenWidth * 0.98);


        TextView textIcon = (TextView) scrollDialog.findViewById(R.id.txt_icon);
        TextView textMatn = (TextView) scrollDialog.findViewById(R.id.txt_title);

        dialogRecycler = (RecyclerView) scrollDialog.findViewById(R.id.recycler_view_food);
        // The dialog list gets its own layout manager; the loaders later set dialogAdapter on
        // dialogRecycler.
        dialogLayoutManager = new LinearLayoutManager(this);
        dialogRecycler.setLayoutManager(dialogLayoutManager);

        TextView txtOk = (TextView) scrollDialog.findViewById(R.id.txt_ok);
        TextView txt1 = (TextView) scrollDialog.findViewById(R.id.sel1);
        TextView txt2 = (TextView) scrollDialog.findViewById(R.id.sel2);
        TextView txt3 = (TextView) scrollDialog.findViewById(R.id.sel3);
        LinearLayout mySelectSetting =(LinearLayout)scrollDialog.findViewById(R.id.lin_select);
        AVLoadingIndicatorView indicator = (AVLoadingIndicatorView) scrollDialog.findViewById(R.id.avloading);


        // Option 1 starts highlighted, matching the first load below, which uses offset 19.
        txt1.setBackgroundColor(Color.parseColor("#88757575"));

        textIcon.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        textMatn.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        txtOk.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        txt1.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        txt2.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        txt3.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));


        // Only the visibility call is conditional. The load that follows runs on every call: from
        // the server when online, otherwise from the cached array.
        if (TblDialog.equalsIgnoreCase("tbl_jaigozin"))
            mySelectSetting.setVisibility(View.VISIBLE);
            if (isNetworkAvailable())
            loadAlternativeMeals("tbl_diet"+cet, currentDay1, 19, textMatn,indicator);
        else
                loadCachedAlternativeMeals("tbl_diet"+cet, currentDay1, 19,"J1", textMatn,indicator);
                    // The icon is blanked and the single button becomes a close action that
                    // dismisses scrollDialog.
                    textIcon.setText("");
                    txtOk.setText("الإغلاق");
                    txtOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            scrollDialog.dismiss();
                        }
                    });

                    // Each tab click highlights itself, resets the other two to colorPrimary, and
                    // picks a source. With a connection and a stored res_jaygozin, it uses the
                    // cache. With a connection and no cache, it uses the network and records
                    // selectedOption. Without a connection it uses the cache, which shows the
                    // no-internet dialog if the cache is empty.
                    txt1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            txt1.setBackgroundColor(Color.parseColor("#88757575"));
                            txt2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            txt3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                            // res_jaygozin in jaygozine_ is the alternatives cache written by
                            // loadAlternativeMeals. Because the whole table is stored, a non-empty
                            // value means an earlier fetch succeeded, for any day or option.
                            SharedPreferences selectedjaygozine = getSharedPreferences("jaygozine_", MODE_PRIVATE);
                            String dataFromServer1 = selectedjaygozine.getString("res_jaygozin", "");

                            if (isNetworkAvailable()) {
                                if (!dataFromServer1.equals("")) {
                                    loadCachedAlternativeMeals("tbl_diet"+cet, currentDay1,  19, "J3", textMatn, indicator);
                                } else {
                                    selectedOption = 1;
                                    loadAlternativeMeals("tbl_diet"+cet, currentDay1, 19, textMatn, indicator);
                                }
                            } else {
                                loadCachedAlternativeMeals("tbl_diet"+cet, currentDay1,19, "J1", textMatn, indicator);
                            }
                        }
                    });
                    // Same flow as option 1, with offset 3.
                    txt2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            txt2.setBackgroundColor(Color.parseColor("#88757575"));
                            txt1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            txt3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));


                            SharedPreferences selectedjaygozine = getSharedPreferences("jaygozine_", MODE_PRIVATE);
                            String dataFromServer2 = selectedjaygozine.getString("res_jaygozin", "");

                            if (isNetworkAvailable()) {
                                if (!dataFromServer2.equals("")) {
                                    loadCachedAlternativeMeals("tbl_diet"+cet, currentDay1, 3, "J3", textMatn, indicator);
                                } else {
                                    selectedOption = 2;
                                    loadAlternativeMeals("tbl_diet"+cet, currentDay1, 3, textMatn, indicator);
                                }
                            } else {
                                loadCachedAlternativeMeals("tbl_diet"+cet, currentDay1, 3, "J2", textMatn, indicator);
                            }
                        }
                    });

                    // Same flow as option 1, with offset 11.
                    txt3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            txt3.setBackgroundColor(Color.parseColor("#88757575"));
                            txt2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            txt1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            SharedPreferences selectedjaygozine = getSharedPreferences("jaygozine_", MODE_PRIVATE);
                            String dataFromServer3= selectedjaygozine.getString("res_jaygozin","");
                            if (isNetworkAvailable()) {
                                if (!dataFromServer3.equals("")) {
                                    loadCachedAlternativeMeals("tbl_diet"+cet, currentDay1,  11, "J3", textMatn, indicator);
                                } else {
                                    selectedOption = 3;
                                    loadAlternativeMeals("tbl_diet"+cet, currentDay1,  11, textMatn, indicator);
                                }
                            } else {
                                loadCachedAlternativeMeals("tbl_diet"+cet, currentDay1,11, "J3", textMatn, indicator);
                            }

                         }

                    });

                }

    /**
     * Requests the whole table for this mobile number and shows element day, which is 0-based. The
     * full response is saved under the main_rejim file and key; that is what makes later day views
     * read from the cache. On error a connection message is shown, and no retry is made.
     */
    private void loadDietDay(String table_name, final int day) {
        String mobile = getSharedPreferences("setting", MODE_PRIVATE).getString("mobile", "");
        progressBar.setVisibility(View.VISIBLE);

        // The table name and mobile are appended to the query string as they are.
        requestUrl = AppApplication.baseUrl + "/service.php?tblName=" + table_name + "&mobile=" + mobile;
        loadingView.setVisibility(View.VISIBLE);
        final JsonArrayRequest jsonRequest = new JsonArrayRequest(requestUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                loadingView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                try {
                    // An out-of-range day throws JSONException, which is caught below. The cache
                    // is then not written, because the save comes after the parse.
                    JSONObject jsonObject = (JSONObject) response.get(day);
                    String textrejim = jsonObject.getString("diet_rejim");
                    String shomare = jsonObject.getString("diet_day");
                    Log.i("jjjjddee",textrejim);

                 foodAdapter = new DayFoodAdapter(MainPage.this, parseDietMeals(textrejim));
                    foodRecycler.setAdapter(foodAdapter);
                    dayText.setText(" النظام الغذائي في اليوم " + shomare);
                    progressBar.setVisibility(View.GONE);
                    // Save diet data after network response
                    SharedPreferences.Editor editor = appContext
                            .getSharedPreferences(appContext.getString(R.string.main_rejim_file) , MODE_PRIVATE).edit();
                    // The whole array is stored, not just this day, so any other day can later be
                    // shown from it.
                    editor.putString(appContext.getString(R.string.main_rejim_key) , response.toString());
                    editor.apply();

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showMessageDialog("", "يرجى  التحقق من إتصال الإنترنت وإعادة المحاولة.");
                progressBar.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
            }
        });
        // The request goes on the application-wide Volley queue. Its listeners run on the main
        // thread, so they update views directly.
        AppApplication.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Shows scrollDialog full screen, then fetches the whole table and shows element position +
     * jump, reduced by 168 once the sum passes 168. Example: day 160 with offset 19 gives 179,
     * which becomes 11. The raw response is stored as res_jaygozin, so later option taps read from
     * the cache.
     */
    private void loadAlternativeMeals(String table_name, int position, int jump, final TextView MatnJaygozin, final AVLoadingIndicatorView indicator)
{
        String mobile = getSharedPreferences("setting", MODE_PRIVATE).getString("mobile", "");
        // The dialog is shown before the response arrives, so its list stays empty and the
        // indicator spins until then.
        scrollDialog.show();
        Window window = scrollDialog.getWindow();
        if (window != null) {
      // MATCH_PARENT on both axes makes the dialog fill the screen. The size is set after show,
      // once the window exists.
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
         }

        // The 1-based day is used without subtracting 1, so day 1 with offset 3 reads element 4.
        int dayIndex = (position + jump);
requestUrl = AppApplication.baseUrl + "/service.php?tblName=" + table_name + "&mobile=" + mobile;
        indicator.setVisibility(View.VISIBLE);
        final JsonArrayRequest jsonRequest = new JsonArrayRequest(requestUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                indicator.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);

                // The response is saved before parsing, so the cache is written even if the chosen
                // element is missing.
                SharedPreferences.Editor editor = getSharedPreferences("jaygozine_", MODE_PRIVATE).edit();
                editor.putString("res_jaygozin", response.toString());
                editor.apply();
                try {
                    // 168 is subtracted once. Sums from 169 to 336 land on 1 to 168, and the
                    // largest sum the buttons produce, 169 + 19 = 188, becomes 20.
                    int validDay = dayIndex > 168 ? (dayIndex - 168) : dayIndex;
                    JSONObject jsonObject = (JSONObject) response.get(validDay);
                    String textrejim = jsonObject.getString("diet_rejim");
                    String shomare = jsonObject.getString("diet_day");

                    // Uses parseDietMeals, so an alternatives entry has to follow the same
                    // six-marker format as a day.
                    dialogAdapter = new DayFoodAdapter(MainPage.this, parseDietMeals(textrejim));
                    dialogRecycler.setAdapter(dialogAdapter);

                    if (MatnJaygozin != null) {
                        // The header shows position, the day number, not the wrapped index.
                        MatnJaygozin.setText(" \u0627\u0644\u0623\u0637\u0639\u0645\u0629 \u0627\u0644\u0628\u062f\u064a\u0644\u0629 \u0627\u0644\u064a\u0648\u0645\u06cc\u0629  " + position);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On error, the connection message dialog appears over the alternatives dialog,
                // which is already open.
                progressBar.setVisibility(View.GONE);
                showMessageDialog("", "يرجى  التحقق من إتصال الإنترنت وإعادة المحاولة.");
            }
        });
        AppApplication.getInstance().addToRequestQueue(jsonRequest);
}

    /**
     * Offline counterpart of loadAlternativeMeals. It shows the dialog full screen and reads the
     * same wrapped index from the stored res_jaygozin array. With nothing stored, it dismisses the
     * dialog and shows the no-internet dialog, so on a first offline use no alternatives appear.
     */
    private void loadCachedAlternativeMeals(String table_name, int position, int jump, String keyName, final TextView MatnJaygozin, final AVLoadingIndicatorView indicator)
    {
        scrollDialog.show();
        Window window = scrollDialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        SharedPreferences selectedjaygozine = getSharedPreferences("jaygozine_", MODE_PRIVATE);
        String dataFromServer1 = selectedjaygozine.getString("res_jaygozin","");
        if(!dataFromServer1.equals("")) {
            indicator.setVisibility(View.VISIBLE);

            try {
                int dayIndex = (position + jump);
                // Same wrap as the network path: day 165 with offset 11 gives 176, which reads
                // element 8.
                int validDay = dayIndex > 168 ? (dayIndex - 168) : dayIndex;
                JSONArray alternativesArray = new JSONArray(dataFromServer1);
                JSONObject jsonObject = (JSONObject) alternativesArray.get(validDay);

                String textrejim = jsonObject.getString("diet_rejim");
                String shomare = jsonObject.getString("diet_day");

                indicator.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                // Both indicators are hidden only after a successful parse, right before the list
                // is replaced.
                dialogAdapter = new DayFoodAdapter(MainPage.this, parseDietMeals(textrejim));
                dialogRecycler.setAdapter(dialogAdapter);

                if (MatnJaygozin != null) {
                    MatnJaygozin.setText(" \u0627\u0644\u0623\u0637\u0639\u0645\u0629 \u0627\u0644\u0628\u062f\u064a\u0644\u0629 \u0627\u0644\u064a\u0648\u0645\u06cc\u0629  " + position);
                }

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        } else {
            // The dialog is dismissed before the notice so the two do not stack.
            scrollDialog.dismiss();
            showNoInternetDialog();
        }
    }

    /**
     * Online only. It builds the message dialog, assigns messageText, starts the request and shows
     * the dialog; offline it shows a notice instead. The request uses tbl_payam and the passed day
     * whatever tag is given. The share view and select row appear only for the tbl_jaigozin tag.
     */
    private void showDailyMessage(int currentDay, final String TblDialog)
{
        if(isNetworkAvailable()){
            final Dialog dialog = new Dialog(this,R.style.PauseDialog);
            Window window = dialog.getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_today_message);
            dialog.setCancelable(true);
            DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
            int screenWidth = displaymetrics.widthPixels;
            int dialogWidth = (int) (screenWidth * 0.98);
            dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
            TextView txtIcon = (TextView) dialog.findViewById(R.id.txt_icon);
            TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
            // messageText is a field so the asynchronous response in loadDailyMessage can reach
            // this dialog's text view. A later call replaces it with the new dialog's view.
            messageText = (TextView) dialog.findViewById(R.id.txt_matn);
            messageText.setPadding(10, 10, 10, 10);
            TextView txtOk = (TextView) dialog.findViewById(R.id.txt_ok);
            TextView shareJaygozin = (TextView) dialog.findViewById(R.id.txt_share);
            TextView txt1 = (TextView) dialog.findViewById(R.id.sel1);
            TextView txt2 = (TextView) dialog.findViewById(R.id.sel2);
            TextView txt3 = (TextView) dialog.findViewById(R.id.sel3);
            LinearLayout mySelectSetting =(LinearLayout)dialog.findViewById(R.id.lin_select);
            AVLoadingIndicatorView indicator = (AVLoadingIndicatorView) dialog.findViewById(R.id.avloading);


            txt1.setBackgroundColor(Color.parseColor("#88757575"));

            txtIcon.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
            txtTitle.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
            txtOk.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
            shareJaygozin.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
            messageText.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
            txt1.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
            txt2.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
            txt3.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
            if(TblDialog.equalsIgnoreCase("tbl_jaigozin"))
            {
                shareJaygozin.setVisibility(View.VISIBLE);
                mySelectSetting.setVisibility(View.VISIBLE);}
                // txtTitle is passed as dayNow, so the response writes the day header into this
                // dialog's title.
                loadDailyMessage("tbl_payam",currentDay, txtTitle,indicator);
                txtIcon.setText("");
                txtOk.setText("الإغلاق");
                txtOk.setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
                // The dialog is shown right away; its text arrives with the response.
                dialog.show();

    }
    else{
             showMessageDialog("الإنترنت", "\u0644\u0645\u0634\u0627\u0647\u062f\u0629 \u0627\u0644\u0631\u0633\u0627\u0626\u0644 \u0627\u0644\u064a\u0648\u0645\u064a\u0629\u060c \u06cc\u062c\u0628 \u0627\u0644\u0625\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a.");

}
}
    /**
     * Fetches every message for the table and CET from downContent.php and shows the one at the
     * day's index, reduced past 168 as in the alternatives. The day number itself is the index,
     * without subtracting 1, so day 170 reads element 2.
     */
    private void loadDailyMessage(String table_name, final int currentDay,final TextView dayNow,final AVLoadingIndicatorView indicator)
    {
        // CET comes from settings, not from the cet field. onCreate committed the two to the same
        // value.
        requestUrl = AppApplication.baseUrl+"/downContent.php?tblName="+table_name+"&CET="
                +settings.getString("CET","1");
        indicator.setVisibility(View.VISIBLE);
        final JsonArrayRequest jsonRequest = new JsonArrayRequest(requestUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                indicator.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                try {

                    int validDay = currentDay > 168 ? (currentDay - 168) : currentDay;

                    // A missing index throws JSONException, which is only logged, and the message
                    // text stays empty.
                    JSONObject jsonObject = (JSONObject) response.get(validDay);
                    String TextJaygozin = jsonObject.getString("content");
                    String shomare = jsonObject.getString("day");
                    messageText.setText(TextJaygozin);
                    Log.i("tabln",table_name);


                    if (dayNow != null) {
                        // The header shows the unwrapped day number.
                        dayNow.setText(" \u0631\u0633\u0627\u0644\u0629 \u0627\u0644\u06cc\u0648\u0645  " +currentDay );
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressBar.setVisibility(View.GONE);
                showMessageDialog("", "يرجى  التحقق من إتصال الإنترنت وإعادة المحاولة.");
            }
        });
        AppApplication.getInstance().addToRequestQueue(jsonRequest);

    }


    /**
     * Asks the server for a time value for this mobile number and treats it as minutes since the
     * epoch. The gap to now becomes limitDay, computed as whole days plus 3. Example: a gap of
     * 3180 minutes is 2 whole days, so limitDay is 5. The limit is also stored in limit_file for
     * offline launches.
     */
    public void fetchElapsedHours() {
        progressBar.setVisibility(View.VISIBLE);
        // When no mobile is saved, the literal "000" is sent instead.
        requestUrl = AppApplication.baseUrl + "/howHoure.php?mobile=" + settings.getString("mobile", "000");
        final JsonArrayRequest jsonRequest = new JsonArrayRequest(requestUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // Only the first element is read. An empty array throws JSONException, and
                    // limitDay keeps its previous value.
                    JSONObject jsonObject = (JSONObject) response.get(0);
                    String str_hour = jsonObject.getString("timeHouer");
                    // Both terms are in minutes; the long difference is cast to int. parseInt
                    // needs the trimmed timeHouer value to be a plain integer.
                    timeDiffMinutes = (int) (System.currentTimeMillis() / (1000 * 60) - Integer.parseInt(str_hour.trim()));
                    settings = AppApplication.appContext.getSharedPreferences("setting", MODE_PRIVATE);
                    // The old diff entry is removed and the new one written, each with commit. The
                    // value is then read back as a string for the limit computation.
                    settings.edit().remove("diff").commit();
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("diff", "" + timeDiffMinutes);
                    editor.commit();

                    // Dividing two ints truncates, so Math.floor receives a whole number. The +3
                    // opens the first days at once: a gap under one day gives limitDay 3.
                    limitDay = (int) Math.floor(Integer.parseInt(settings.getString("diff", "0")) / 1440)+3;
                    // Tabrik works as a once-only flag. When limitDay first equals 7, the flag is
                    // set to 1, the drawer is closed, and a RateDialog is constructed with
                    // setCancelable(false). Later launches with the flag set skip this block.
                    if (settings.getInt("Tabrik", 0) != 1 && limitDay == 7) {
                        SharedPreferences.Editor editorX = settings.edit();
                        editorX.putInt("Tabrik", 1);
                        editorX.apply();

                        drawerLayout.closeDrawer(Gravity.END);

                        new RateDialog(MainPage.this,"\u062a\u0628\u0631\u06cc\u06a9" ,
                                        "\u0627\u0646\u06af\u06cc\u0632\u0647 \u0634\u0645\u0627 \u0628\u0631\u0627\u06cc \u0631\u0633\u06cc\u062f\u0646 \u0628\u0647 \u0647\u062f\u0641 \u062a\u0627\u0646 \u0642\u0627\u0628\u0644 \u062a\u062d\u0633\u06cc\u0646 \u0627\u0633\u062a.\u0645\u0627 \u062f\u0631 \u0627\u06cc\u0646 \u0645\u0633\u06cc\u0631 \u0647\u0645\u0631\u0627\u0647 \u0634\u0645\u0627 \u0647\u0633\u062a\u06cc\u0645." +
                                        "\n\u062f\u0631 \u0635\u0648\u0631\u062a \u062a\u0645\u0627\u06cc\u0644 \u062c\u0647\u062a \u067e\u06cc\u0634\u0631\u0641\u062a \u0628\u0631\u0646\u0627\u0645\u0647 \u0628\u0627 \u0632\u062f\u0646 \u0631\u0648\u06cc \u06af\u0632\u06cc\u0646\u0647 \u0627\u0645\u062a\u06cc\u0627\u0632 \u062f\u0627\u062f\u0646\u060c \u0628\u0647 \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 \u0627\u0645\u062a\u06cc\u0627\u0632 \u062f\u0647\u06cc\u062f.","\u0627\u0645\u062a\u06cc\u0627\u0632 \u062f\u0627\u062f\u0646" ,"\u0628\u0633\u062a\u0646")
                                .setCancelable(false);


                    }
                    // Stored so the offline branch of onCreate can use the last known limit.
                    SharedPreferences limitPrefs = getSharedPreferences("limit_file", MODE_PRIVATE);
                    SharedPreferences.Editor editorL = limitPrefs.edit();
                    editorL.putInt("limit_day", limitDay);
                    editorL.apply();
                    progressBar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressBar.setVisibility(View.GONE);
                showMessageDialog("", "يرجى  التحقق من إتصال الإنترنت وإعادة المحاولة.");
            }
        });
        AppApplication.getInstance().addToRequestQueue(jsonRequest);
    }
    /**
     * Exits on a double press. When the drawer is not reported open, a press outside the 2000 ms
     * window only records the time, and a press inside it calls the default handler, then
     * finishAffinity. Example: with lastBackPressTime 10,000, a press at 11,500 exits because
     * 12,000 > 11,500. A press at 12,500 instead resets the time to 12,500.
     */
    @Override
    public void onBackPressed() {
        closeDrawer();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else {
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                super.onBackPressed();
                ActivityCompat.finishAffinity(this);

            } else {
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Sends the mobile number to changeInfo.php without waiting on the result. Success is only
     * logged, and an error shows a message dialog with empty title and text.
     */
    private void updateInfoInDb(String mobile) {
        requestUrl = AppApplication.baseUrl + "/changeInfo.php?mobile=" + mobile;
        final JsonArrayRequest jsonRequest = new JsonArrayRequest(requestUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.i("kkkkkkkkkkkkkkkkkkkkk", "___activityMain___changeInfoInDB");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressBar.setVisibility(View.GONE);
                showMessageDialog("", "");}
        });
        AppApplication.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Shows the cached profile when height is non-empty. Otherwise it fetches the profile with
     * loadProfileInfo when online, or shows an empty message dialog when offline. Codes map to
     * labels: activity "1" to "4", diet type "1" or "2", sex "0" or "1". A code outside these
     * leaves that view with its layout text.
     */
    private void showProfile()
    {
        if(!height.equals(""))
        {
            final Dialog dialog = new Dialog(this, R.style.PauseDialog);
            Window window = dialog.getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_profile);
            dialog.setCancelable(true);

            DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
            int screenWidth = displaymetrics.widthPixels;
            // This dialog uses 95% of the screen width rather than 98%.
            int dialogWidth = (int) (screenWidth * 0.95);
            dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);

            TextView txtP1 = (TextView) dialog.findViewById(R.id.txt_p1);
            TextView txtP2 = (TextView) dialog.findViewById(R.id.txt_p2);
            TextView txtP3 = (TextView) dialog.findViewById(R.id.txt_p3);
            TextView txtP4 = (TextView) dialog.findViewById(R.id.txt_p4);
            TextView txtP5 = (TextView) dialog.findViewById(R.id.txt_p5);
            TextView txtP6 = (TextView) dialog.findViewById(R.id.txt_p6);
            TextView txtP7= (TextView) dialog.findViewById(R.id.txt_p7);

            TextView txtPT1 = (TextView) dialog.findViewById(R.id.txt_p_t1);
            TextView txtPT2 = (TextView) dialog.findViewById(R.id.txt_p_t2);
            TextView txtPT3 = (TextView) dialog.findViewById(R.id.txt_p_t3);
            TextView txtPT4 = (TextView) dialog.findViewById(R.id.txt_p_t4);
            TextView txtPT5 = (TextView) dialog.findViewById(R.id.txt_p_t5);
            TextView txtPT6= (TextView) dialog.findViewById(R.id.txt_p_t6);
            TextView txtPT7= (TextView) dialog.findViewById(R.id.txt_p_t7);

            TextView textEdit = (TextView) dialog.findViewById(R.id.txt_p_edit);
            TextView textExit = (TextView) dialog.findViewById(R.id.txt_p_exit);


            EditText editCode = (EditText) dialog.findViewById(R.id.edt_p);

            txtP1.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
            txtP2.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
            txtP3.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
            txtP4.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
            txtP5.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
            txtP6.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
            txtP7.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
            txtPT1.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
            txtPT2.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
            txtPT3.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
            txtPT4.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
            txtPT5.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
            txtPT6.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
            txtPT7.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
            textEdit.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
            textExit.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
            editCode.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));

            // Values come from the fields read in onCreate or refreshed by loadProfileInfo, not
            // from a fresh preferences read.
            txtPT1.setText(height);
            txtPT2.setText(weightKg);
            txtPT3.setText(age);
            if(activityLevel.equals("1"))
                txtPT4.setText("منخفض");
            if(activityLevel.equals("2"))
                txtPT4.setText("متوسط");
            if(activityLevel.equals("3"))
                txtPT4.setText("عالي");
            if(activityLevel.equals("4"))
                txtPT4.setText("\u0646\u0634\u064a\u0637 \u062c\u062f\u0627");
            if(dietType.equals("1"))
                txtPT5.setText("نظام غذائي لإنقاص الوزن");
            if(dietType.equals("2"))
                txtPT5.setText("نظام غذائي لتثبيت الوزن");
            if(sex.equals("0"))
                txtPT6.setText("إمرأة");
            if(sex.equals("1"))
                txtPT6.setText("رجل");
            txtPT7.setText(handType);
            // The edit button opens the edit confirmation on top, and the profile dialog stays
            // open beneath it.
            textEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditProfileDialog();
                }
            });
            textExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the exit screen, then dismisses this dialog.
                    Intent intent = new Intent(MainPage.this, ActivityExitPage.class);
                    startActivity(intent);

                    dialog.dismiss();

                }
            });


            dialog.show();

        }else if(isNetworkAvailable()){
            loadProfileInfo();
        }else {
            showMessageDialog("", "");
        }

    }

    /**
     * Builds the dialog, starts the FAQ load into contentText and shows the dialog. The text view
     * is filled when the response arrives, which may be after the dialog is already visible.
     */
    private void showPrivacyDialog() {
        final Dialog dialog = new Dialog(this, R.style.PauseDialog);
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ok_scrool2);

        dialog.setCancelable(true);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int screenWidth = displaymetrics.widthPixels;
        int dialogWidth = (int) (screenWidth * 0.98);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);

        // contentText is a field, and each call points it at the newest dialog's text view.
        contentText = (TextView) dialog.findViewById(R.id.txt_matn);
        TextView textOK = (TextView) dialog.findViewById(R.id.txt_ok);
        TextView textUrl = (TextView) dialog.findViewById(R.id.txt_url);
        AVLoadingIndicatorView indicator = (AVLoadingIndicatorView) dialog.findViewById(R.id.avloading);

        textOK.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));

        contentText.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        textUrl.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        loadFaq(indicator,contentText);


        textOK.setText("الإغلاق");
        textOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        textUrl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Hands a fixed address to whichever app handles ACTION_VIEW for it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://diet-app.example/privacypolicy/"));
                startActivity(intent);

            }
        });

        dialog.show();
    }

    /**
     * Shows only the faq_question field of the first array element; any other elements are
     * ignored.
     */
    private void loadFaq(final AVLoadingIndicatorView indicator ,final TextView faqText) {
        indicator.setVisibility(View.VISIBLE);
        requestUrl = AppApplication.baseUrl+ "/getFaq.php";
        final JsonArrayRequest jsonRequest = new JsonArrayRequest(requestUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
               indicator.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = (JSONObject) response.get(0);
                    String faq = jsonObject.getString("faq_question");
                    faqText.setText(faq);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On error the indicator is hidden and a connection message is shown; the text
                // view keeps its layout text.
                indicator.setVisibility(View.GONE);
                showMessageDialog("", "يرجى  التحقق من إتصال الإنترنت وإعادة المحاولة.");
            }
        });
        AppApplication.getInstance().addToRequestQueue(jsonRequest);


    }
    /**
     * Attaches a vertical LinearLayoutManager. RecyclerView lays out nothing without one, so this
     * runs before any adapter is set.
     */
    private void initFoodList(){
        foodLayoutManager = new LinearLayoutManager(this);

        foodRecycler.setLayoutManager(foodLayoutManager);
    }

    /**
     * Splits one day's text into six parts using fixed labelled markers that must appear in order:
     * breakfast, snack 1, lunch, snack 2, dinner, snack 3. Each part runs from the end of its
     * marker to the start of the next one, and the last runs to the end of the text. The parts are
     * returned in that order for DayFoodAdapter.
     */
    private ArrayList<String> parseDietMeals(String dietRejim) {
        int startBreakfastIndex = dietRejim.indexOf("الفطور :");
        int endBreakfastIndex = dietRejim.indexOf("الوجبة الخفيفة الأولى :");
        // The start skips past the marker by adding its length. Example: a marker of length 8
        // found at index 0 makes the breakfast text start at index 8.
        int startBreakfast = startBreakfastIndex + "الفطور :".length();
        int endBreakfast = endBreakfastIndex;

        // Each marker is searched from the start of the text, so only its first occurrence counts.
        int startSnack1Index = dietRejim.indexOf("الوجبة الخفيفة الأولى :");
        int endSnack1Index = dietRejim.indexOf("الغداء :");
        int startSnack1 = startSnack1Index + "الوجبة الخفيفة الأولى :".length();
        int endSnack1 = endSnack1Index;

        int startLunchIndex = dietRejim.indexOf("الغداء :");
        int endLunchIndex = dietRejim.indexOf("الوجبة الخفيفة الثانية :");
        int startLunch = startLunchIndex + "الغداء :".length();
        int endLunch = endLunchIndex;

        int startSnack2Index = dietRejim.indexOf("الوجبة الخفيفة الثانية :");
        int endSnack2Index = dietRejim.indexOf("العشاء :");
        int startSnack2 = startSnack2Index +  "الوجبة الخفيفة الثانية :".length();
        int endSnack2 = endSnack2Index;

        int startDinnerIndex = dietRejim.indexOf("العشاء :");
        int endDinnerIndex = dietRejim.indexOf("الوجبة الخفيفة الثالثة :");
        int startDinner = startDinnerIndex + "العشاء :".length();
        int endDinner = endDinnerIndex;

        int startSnack3Index = dietRejim.indexOf("الوجبة الخفيفة الثالثة :");
        int startSnack3 = startSnack3Index + "الوجبة الخفيفة الثالثة :".length();

        // If a marker is absent, indexOf returns -1. Any such -1 used as an end index makes
        // substring throw StringIndexOutOfBoundsException, and the callers here do not catch it.
        String breakfast = dietRejim.substring(startBreakfast, endBreakfast);
        String snack1 = dietRejim.substring(startSnack1, endSnack1);
        String lunch = dietRejim.substring(startLunch, endLunch);
        String snack2 = dietRejim.substring(startSnack2, endSnack2);
        String dinner = dietRejim.substring(startDinner, endDinner);
        String snack3 = dietRejim.substring(startSnack3);

        ArrayList<String> dietMeals = new ArrayList<>();
        // Whitespace and line breaks around each meal are trimmed, so the markers can sit on their
        // own lines in the source text.
        dietMeals.add(breakfast.trim());
        dietMeals.add(snack1.trim());
        dietMeals.add(lunch.trim());
        dietMeals.add(snack2.trim());
        dietMeals.add(dinner.trim());
        dietMeals.add(snack3.trim());

        return dietMeals;
    }


    /**
     * Saves the day on screen as lastDay, using commit so the write is finished before destruction
     * goes on.
     */
    @Override
    protected void onDestroy() {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("lastDay", currentDay);
        editor.commit();
        super.onDestroy();
    }


    /**
     * The same save as onDestroy. It runs each time the activity leaves the foreground, which
     * covers cases where onDestroy is never reached.
     */
    @Override
    protected void onPause() {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("lastDay", currentDay);
        editor.commit();
        super.onPause();
    }




    /**
     * A network that is only connecting also counts as available, so a request may still fail. The
     * network calls here each have an error listener that shows a message.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which yields false.
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }
    /**
     * Fixed no-connection notice. setCancelable(false) means only the OK text dismisses it.
     */
    private void showNoInternetDialog() {
        final Dialog dialog = new Dialog(this, R.style.PauseDialog);
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ok);

        dialog.setCancelable(false);


        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int screenWidth = displaymetrics.widthPixels;
        int dialogWidth = (int) (screenWidth * 0.98);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);


        TextView textIcon = (TextView) dialog.findViewById(R.id.txt_icon);
        TextView textTitle = (TextView) dialog.findViewById(R.id.txt_title);
        TextView textMatn = (TextView) dialog.findViewById(R.id.txt_matn);
        TextView textOK = (TextView) dialog.findViewById(R.id.txt_ok);

        textIcon.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        textTitle.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        textOK.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        textMatn.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));


        textIcon.setText(getResources().getString(R.string.about));
        textOK.setText("\u0627\u0644\u062a\u0623\u06a9\u06cc\u062f");
        textTitle.setText("الإنترنت");
        textMatn.setText(" يرجى  التحقق من إتصال الإنترنت وإعادة المحاولة.");

        textOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Generic notice with a caller-supplied title and body, also non-cancelable. Some error paths
     * pass empty strings, which yields a dialog with only the icon and the OK button.
     */
    private void showMessageDialog(final String textTitle, final String showMessage) {
        final Dialog dialog = new Dialog(this, R.style.PauseDialog);
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ok);

        dialog.setCancelable(false);


        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int screenWidth = displaymetrics.widthPixels;
        int dialogWidth = (int) (screenWidth * 0.98);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);


        TextView textIcon = (TextView) dialog.findViewById(R.id.txt_icon);
        TextView txvTitle = (TextView) dialog.findViewById(R.id.txt_title);
        TextView txvMatn = (TextView) dialog.findViewById(R.id.txt_matn);
        TextView textOK = (TextView) dialog.findViewById(R.id.txt_ok);

        textIcon.setTypeface(FontLoader.createTypeface(this, FontLoader.iconFontPath));
        txvTitle.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        textOK.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));
        txvMatn.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));


        textIcon.setText(getResources().getString(R.string.about));
        textOK.setText("\u0627\u0644\u062a\u0623\u06a9\u06cc\u062f");
        txvTitle.setText(textTitle);
        txvMatn.setText(showMessage);

        textOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Help dialog with a transparent window background, so the layout's own shape shows through.
     * Only the exit card closes it.
     */
    private void showHelpDialog() {
        final Dialog dialog = new Dialog(MainPage.this, R.style.PauseDialog);
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_help);
        dialog.setCancelable(false); // تنظیم قابلیت لغو به غیر فعال

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int screenWidth = displaymetrics.widthPixels;
        int dialogWidth = (int) (screenWidth * 0.98);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView textViewHelp = (TextView) dialog.findViewById(R.id.textViewHelp);
        CardView btnExit = (CardView) dialog.findViewById(R.id.btnHelpExit);

        textViewHelp.setTypeface(FontLoader.createTypeface(this, FontLoader.vazirFontPath));

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Fetches the profile for the saved mobile and stores each field under the settings key used
     * elsewhere: height as ghad, year as old, weight as weightKG, sex, activity as active, global
     * as rejimType, and hand. It then reloads the activity fields and builds the same profile
     * dialog as showProfile. weightG is not in the response, so its saved value is kept.
     */
    private void loadProfileInfo() {
        String mobile= getSharedPreferences("setting", MODE_PRIVATE).getString("mobile", "");
        // Declared locally, so this call leaves the requestUrl field untouched.
        final String requestUrl = AppApplication.baseUrl + "/loadInfo.php?mobile="+mobile;
        final JsonArrayRequest jsonRequest = new JsonArrayRequest(requestUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // getJSONObject throws JSONException for an empty array or a non-object
                    // element. The catch only logs it, and no dialog appears.
                    JSONObject jsonObject = response.getJSONObject(0);

                    SharedPreferences setting = getSharedPreferences("setting", MODE_PRIVATE);
                    SharedPreferences.Editor editor = setting.edit();
                    editor.putString("ghad", jsonObject.getString("height"));
                    editor.putString("old", jsonObject.getString("year"));
                    editor.putString("weightKG", jsonObject.getString("weight"));
                    editor.putString("sex", jsonObject.getString("sex"));
                    editor.putString("active", jsonObject.getString("activity"));
                    editor.putString("rejimType", jsonObject.getString("global"));
                    editor.putString("hand", jsonObject.getString("hand"));
                    // apply writes to disk asynchronously. The reads right after still see the new
                    // values, because they come from the same in-memory SharedPreferences.
                    editor.apply();

                    height= setting.getString("ghad","");
                    age = setting.getString("old","");
                    weightKg = setting.getString("weightKG","");
                    weightGrams = setting.getString("weightG","");
                    sex = setting.getString("sex","");
                    activityLevel = setting.getString("active","");
                    dietType = setting.getString("rejimType","");
                    handType = setting.getString("hand","");
                    // Once this succeeds with a non-empty height, the height field is set, so
                    // later taps take showProfile's cached branch.
                    final Dialog dialog = new Dialog(MainPage.this, R.style.PauseDialog);
                    Window window = dialog.getWindow();
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_profile);
                    dialog.setCancelable(true);

                    DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                    int screenWidth = displaymetrics.widthPixels;
                    int dialogWidth = (int) (screenWidth * 0.95);
                    dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);

                    TextView txtP1 = (TextView) dialog.findViewById(R.id.txt_p1);
                    TextView txtP2 = (TextView) dialog.findViewById(R.id.txt_p2);
                    TextView txtP3 = (TextView) dialog.findViewById(R.id.txt_p3);
                    TextView txtP4 = (TextView) dialog.findViewById(R.id.txt_p4);
                    TextView txtP5 = (TextView) dialog.findViewById(R.id.txt_p5);
                    TextView txtP6 = (TextView) dialog.findViewById(R.id.txt_p6);
                    TextView txtP7= (TextView) dialog.findViewById(R.id.txt_p7);

                    TextView txtPT1 = (TextView) dialog.findViewById(R.id.txt_p_t1);
                    TextView txtPT2 = (TextView) dialog.findViewById(R.id.txt_p_t2);
                    TextView txtPT3 = (TextView) dialog.findViewById(R.id.txt_p_t3);
                    TextView txtPT4 = (TextView) dialog.findViewById(R.id.txt_p_t4);
                    TextView txtPT5 = (TextView) dialog.findViewById(R.id.txt_p_t5);
                    TextView txtPT6= (TextView) dialog.findViewById(R.id.txt_p_t6);
                    TextView txtPT7= (TextView) dialog.findViewById(R.id.txt_p_t7);

                    TextView textEdit = (TextView) dialog.findViewById(R.id.txt_p_edit);
                    TextView textExit = (TextView) dialog.findViewById(R.id.txt_p_exit);

                    EditText editCode = (EditText) dialog.findViewById(R.id.edt_p);

                    txtP1.setTypeface(FontLoader.createTypeface(MainPage.this, FontLoader.vazirFontPath));
                    txtP2.setTypeface(FontLoader.createTypeface(MainPage.this, FontLoader.vazirFontPath));
                    txtP3.setTypeface(FontLoader.createTypeface(MainPage.this, FontLoader.vazirFontPath));
                    txtP4.setTypeface(FontLoader.createTypeface(MainPage.this, FontLoader.vazirFontPath));
                    txtP5.setTypeface(FontLoader.createTypeface(MainPage.this, FontLoader.vazirFontPath));
                    txtP6.setTypeface(FontLoader.createTypeface(MainPage.this, FontLoader.vazirFontPath));
                    txtP7.setTypeface(FontLoader.createTypeface(MainPage.this, FontLoader.vazirFontPath));
                    txtPT1.setTypeface(FontLoader.createTypeface(MainPage.this, FontLoader.vazirFontPath));
                    txtPT2.setTypeface(FontLoader.createTypeface(MainPage.this, FontLoader.vazirFontPath));
                    txtPT3.setTypeface(FontLoader.createTypeface(MainPage.this, FontLoader.vazirFontPath));
                    txtPT4.setTypeface(FontLoader.createTypeface(MainPage.this, FontLoader.vazirFontPath));
                    txtPT5.setTypeface(FontLoader.createTypeface(MainPage.this, FontLoader.vazirFontPath));
                    txtPT6.setTypeface(FontLoader.createTypeface(MainPage.this, FontLoader.vazirFontPath));
                    txtPT7.setTypeface(FontLoader.createTypeface(MainPage.this, FontLoader.vazirFontPath));
                    textEdit.setTypeface(FontLoader.createTypeface(MainPage.this, FontLoader.vazirFontPath));
                    textExit.setTypeface(FontLoader.createTypeface(MainPage.this, FontLoader.vazirFontPath));
                    editCode.setTypeface(FontLoader.createTypeface(MainPage.this, FontLoader.vazirFontPath));

                    txtPT1.setText(height);
                    txtPT2.setText(weightKg);
                    txtPT3.setText(age);
                    if(activityLevel.equals("1"))
                        txtPT4.setText("منخفض");
                    if(activityLevel.equals("2"))
                        txtPT4.setText("متوسط");
                    if(activityLevel.equals("3"))
                        txtPT4.setText("عالي");
                    if(activityLevel.equals("4"))
                        txtPT4.setText("\u0646\u0634\u06cc\u0637 \u062c\u062f\u0627");
                    if(dietType.equals("1"))
                        txtPT5.setText("نظام غذائي لإنقاص الوزن");
                    if(dietType.equals("2"))
                        txtPT5.setText("نظام غذائي لتثبيت الوزن");
                    if(sex.equals("0"))
                        txtPT6.setText("إمرأة");
                    if(sex.equals("1"))
                        txtPT6.setText("رجل");
                    txtPT7.setText(handType);

                    textEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showEditProfileDialog();
                        }
                    });
                    textExit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MainPage.this, ActivityExitPage.class);
                            startActivity(intent);

                            dialog.dismiss();

                        }
                    });
                    // The dialog is shown from inside the response callback, after the data has
                    // been stored.
                    dialog.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On error the profile stays as it was, and a connection message is shown.
                showMessageDialog("", "يرجى  التحقق من إتصال الإنترنت وإعادة المحاولة.");
            }
        });
        AppApplication.getInstance().addToRequestQueue(jsonRequest);
    }



}
