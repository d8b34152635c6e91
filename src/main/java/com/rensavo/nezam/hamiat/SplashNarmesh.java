/*
 * Waiting screen shown after a category is picked. It displays the saved category label and checks
 * ActivityTypeNarmesh.narmeshJson once a second on a Timer thread. Online, once the JSON arrives
 * it caches it in the "narmesh_"+type preferences and opens ActivitySeeNarmesh. Offline, it opens
 * the viewer from that cache if one exists; otherwise it shows a connection dialog and closes.
 * Each exit cancels the timer, and onDestroy cancels it again.
 */
package com.rensavo.nezam.hamiat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class SplashNarmesh extends AppCompatActivity {

    private SharedPreferences narmeshPrefs;
    /**
     * savedJson is read once in onCreate and is not refreshed by later ticks.
     */
    private String type = "", savedJson = "";

    /**
     * Counts ticks; ticks 0 to 14 poll, so the screen waits about fifteen seconds before giving
     * up.
     */
    int retryCount = 0;
    /**
     * Runs its task on a background thread, which is why the dialog code is posted to the UI
     * thread.
     */
    private final Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_narmesh);
        

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getString("type");
        } else {
            // Without extras the screen falls back to category "1".
            type = "1";
        }

        SharedPreferences namePreferences = getSharedPreferences("type_narmesh_save", Context.MODE_PRIVATE);
        String typeName = namePreferences.getString("type_nrm", "");
        TextView typeNarmeshTxt = (TextView)findViewById(R.id.type_narmesh);
        typeNarmeshTxt.setText(typeName);

        // One preferences file per category, e.g. "narmesh_3" for type "3", keeps each cached
        // array apart.
        narmeshPrefs = getSharedPreferences("narmesh_" + type,
                Context.MODE_PRIVATE);
        savedJson = narmeshPrefs.getString("json_narmesh", "");






        // First run after 1 ms, then every 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (retryCount <= 14) {
                    if (isNetworkAvailable()) {
                        // Empty means the request is pending or failed; the tick does nothing and
                        // the next one checks again.
                        if (!ActivityTypeNarmesh.narmeshJson.equals("")) {
                            SharedPreferences.Editor editor = getSharedPreferences("narmesh_" + type, Context.MODE_PRIVATE).edit();
                            editor.putString("json_narmesh", ActivityTypeNarmesh.narmeshJson);
                            editor.apply();


                            Intent intent = new Intent(SplashNarmesh.this, ActivitySeeNarmesh.class);
                            intent.putExtra("type", type);
                            startActivity(intent);
                            // Cancelled before finish so no later tick starts the viewer a second
                            // time.
                            timer.cancel();
                            finish();
                        }
                    } else {
                        // The network check runs on every tick, so losing the connection mid-wait
                        // lands here and falls back to the cache.
                        if (narmeshPrefs != null && !savedJson.equals("")) {
                            Intent intent = new Intent(SplashNarmesh.this, ActivitySeeNarmesh.class);
                            intent.putExtra("type", type);
                            startActivity(intent);
                            timer.cancel();
                            finish();

                        } else {
                            showMessageDialog("الإنترنت", " يرجى  التحقق من إتصال الإنترنت وإعادة المحاولة.");
                            timer.cancel();
                            finish();
                        }
                    }
                } else {
                    // After the 15th tick it asks the user to check the connection and closes.
                    showMessageDialog("الإنترنت", " يرجى  التحقق من إتصال الإنترنت وإعادة المحاولة.");
                    timer.cancel();
                    finish();
                }
                retryCount++;
            }
        }, 1, 1000);


    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    private void showMessageDialog(final String msgTitle, final String msgTxt) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The dialog uses ActivityTypeNarmesh's context rather than this screen, which
                // calls finish() right after posting this runnable.
                final Dialog dialog = new Dialog(ActivityTypeNarmesh.currentContext, R.style.PauseDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_ok);
                dialog.setCancelable(false);


                // 98% of the screen width, e.g. 1080 pixels gives 1058, since the cast truncates
                // 1058.4.
                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.98);

                dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

                TextView txt1 = (TextView) dialog.findViewById(R.id.txt_icon);
                TextView txt2 = (TextView) dialog.findViewById(R.id.txt_title);
                TextView txt3 = (TextView) dialog.findViewById(R.id.txt_matn);
                TextView txt4 = (TextView) dialog.findViewById(R.id.txt_ok);

                Typeface tf1 = FontLoader.createTypeface(ActivityTypeNarmesh.currentContext, FontLoader.iconFontPath);
                Typeface tf2 = FontLoader.createTypeface(ActivityTypeNarmesh.currentContext, FontLoader.vazirFontPath);

                txt1.setTypeface(tf1);
                txt2.setTypeface(tf2);
                txt4.setTypeface(tf2);
                txt3.setTypeface(tf2);

                txt1.setText(getResources().getString(R.string.about));
                txt4.setText("\u0627\u0644\u062a\u0623\u06a9\u06cc\u062f");
                txt2.setText(msgTitle);

                txt3.setText(msgTxt);

                txt4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

    }
}
