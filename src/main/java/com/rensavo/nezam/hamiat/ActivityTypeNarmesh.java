/*
 * Offers five exercise categories plus a back option. Tapping a category saves its display label,
 * starts a network fetch for that category and opens SplashNarmesh. SplashNarmesh then polls the
 * static narmeshJson field until this activity's response fills it. narmeshJson is cleared before
 * every request and on resume, so the splash screen only sees data fetched for the current pick.
 * currentContext exposes this activity so SplashNarmesh can attach its dialog to it.
 */
package com.rensavo.nezam.hamiat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;

public class ActivityTypeNarmesh extends AppCompatActivity {

    /**
     * JSON array text of the last accepted response, or empty while a request is pending or has
     * failed; SplashNarmesh treats a non-empty value as the signal to continue.
     */
    static String narmeshJson = "";
    static Context currentContext;
    private SharedPreferences savedTypePrefs;
    private SharedPreferences.Editor prefsEditor;
    static String selectedType = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_narmesh);
        currentContext = this;
        TextView txt1 = (TextView) findViewById(R.id.txt_main_share);
        TextView txt2 = (TextView) findViewById(R.id.txt_main_menu);
        TextView txt3 = (TextView) findViewById(R.id.txt_main_logo);
        // The shared header's share and menu views are hidden here; only the title view is used.
        txt1.setVisibility(View.GONE);
        txt2.setVisibility(View.GONE);
        TextView txt_1 = (TextView) findViewById(R.id.txt1);
        TextView txt_2 = (TextView) findViewById(R.id.txt2);
        TextView txt_3 = (TextView) findViewById(R.id.txt3);
        TextView txt_4 = (TextView) findViewById(R.id.txt4);
        TextView txt_5 = (TextView) findViewById(R.id.txt5);
        TextView txt_6 = (TextView) findViewById(R.id.txt6);
        txt_1.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        txt_2.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        txt_3.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        txt_4.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        txt_5.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        txt_6.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        txt3.setTypeface(FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath));
        txt3.setText("\u0642\u0645 \u0628\u0625\u062e\u062a\u06cc\u0627\u0631 \u0646\u0648\u0639 \u0627\u0644\u062a\u0645\u0631\u064a\u0646 \u0627\u0644\u0645\u0637\u0644\u0648\u0628");
        txt3.setTextSize(15);

        // Holds only the label of the last chosen category under "type_nrm"; SplashNarmesh shows
        // it as its heading.
        savedTypePrefs = getSharedPreferences("type_narmesh_save", Context.MODE_PRIVATE);


        txt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each category listener keeps the same order: save the label, start the request,
                // open SplashNarmesh with the same type string. apply() updates the in-memory
                // preferences at once, so SplashNarmesh's onCreate already reads the new label.
                prefsEditor = savedTypePrefs.edit();
                prefsEditor.putString("type_nrm", "7 \u062f\u0642\u0627\u0626\u0642 \u0645\u0646 \u0627\u0644\u062a\u0645\u0627\u0631\u06cc\u0646 \u0627\u0644\u0631\u06cc\u0627\u0636\u06cc\u0629 \u0644\u0644\u062c\u0633\u0645 \u0627\u0644\u0643\u0627\u0645\u0644");
                prefsEditor.apply();

                // The request has to start here, because the splash screen only polls narmeshJson
                // and never issues a request itself.
                requestNarmeshData("1");
                selectedType = "";
                Intent intent = new Intent(ActivityTypeNarmesh.this, SplashNarmesh.class);
                // Must match the value given to requestNarmeshData; SplashNarmesh uses it to pick
                // the "narmesh_"+type cache.
                intent.putExtra("type", "1");
                startActivity(intent);

            }
        });
        txt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor = savedTypePrefs.edit();
                prefsEditor.putString("type_nrm", "ممارسة التمارين الهوائية إيروبيك للجزء العلوي من الجسم");
                prefsEditor.apply();

                requestNarmeshData("2");
                selectedType = "";
                Intent intent = new Intent(ActivityTypeNarmesh.this, SplashNarmesh.class);
                intent.putExtra("type", "2");
                startActivity(intent);

            }
        });
        txt_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor = savedTypePrefs.edit();
                prefsEditor.putString("type_nrm", "ممارسة التمارين الهوائية إيروبيك للجزء الأوسط من الجسم");
                prefsEditor.apply();

                requestNarmeshData("3");
                selectedType = "";
                Intent intent = new Intent(ActivityTypeNarmesh.this, SplashNarmesh.class);
                intent.putExtra("type", "3");
                startActivity(intent);

            }
        });
        txt_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor = savedTypePrefs.edit();
                prefsEditor.putString("type_nrm", "ممارسة التمارين الهوائية إيروبيك للجزء السفلي من الجسم");
                prefsEditor.apply();

                requestNarmeshData("4");
                selectedType = "";
                Intent intent = new Intent(ActivityTypeNarmesh.this, SplashNarmesh.class);
                intent.putExtra("type", "4");
                startActivity(intent);

            }
        });
        txt_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor = savedTypePrefs.edit();
                prefsEditor.putString("type_nrm", "تمارين لحرق الدهون على الأريكة");
                prefsEditor.apply();

                requestNarmeshData("5");
                selectedType = "";
                Intent intent = new Intent(ActivityTypeNarmesh.this, SplashNarmesh.class);
                intent.putExtra("type", "5");
                startActivity(intent);

            }
        });

        txt_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
    }

    /**
     * type must be a decimal integer string, since it goes through Integer.parseInt. Example: type
     * "3" builds baseUrl + "/narmesh1.php?type=3&mobile=" followed by the saved mobile value, or
     * nothing if none is saved.
     */
    private void requestNarmeshData(final String type) {

        // Marks this pick as current before queuing; picking another category first makes this
        // request's answer be dropped.
        ActivitySeeNarmesh.selectedIndex = Integer.parseInt(type);
        // Cleared so SplashNarmesh cannot take a previous category's data for this one while the
        // request is in flight.
        narmeshJson = "";
        SharedPreferences settings = getSharedPreferences("setting", Context.MODE_PRIVATE);
        String user_id = settings.getString("mobile", "");

        String uri = AppApplication.baseUrl + "/narmesh1.php?type=" + type + "&mobile=" + user_id;


        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(uri,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray infoArray) {
                        // A late answer to an earlier pick is dropped.
                        if (ActivitySeeNarmesh.selectedIndex != Integer.parseInt(type)) {
                            return;
                        }

                        // The array length is the photo count, published to ActivitySeeNarmesh and
                        // saved under "num_pic" plus the type, e.g. "num_pic3".
                        ActivitySeeNarmesh.onlinePhotoCount = infoArray.length();

                        SharedPreferences photoNumberPreferences = getSharedPreferences("photo_number", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = photoNumberPreferences.edit();
                        editor.putInt("num_pic" + type, infoArray.length());
                        editor.apply();

                        // Set last, because SplashNarmesh moves on as soon as this becomes
                        // non-empty.
                        narmeshJson = infoArray.toString();

                    }
                }, new Response.ErrorListener() {
            // Failures leave narmeshJson empty, so SplashNarmesh keeps polling until its retry
            // limit.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        AppApplication.getInstance().addToRequestQueue(jsonArrayRequest);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }

    /**
     * Returning here discards fetched JSON, so the next pick waits for a fresh response.
     */
    @Override
    protected void onResume() {
        super.onResume();
        narmeshJson = "";
        selectedType = "";


    }
}
