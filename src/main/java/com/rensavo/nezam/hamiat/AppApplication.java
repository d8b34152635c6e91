/*
 * Process-wide holder that Android creates before any activity. onCreate publishes the application
 * context, a layout inflater and the singleton instance as statics. The Volley request queue is
 * built lazily on first use and then shared by every network call.
 */
package com.rensavo.nezam.hamiat;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppApplication extends Application {
    public static String baseUrl = "https://backend.example/robottest/v3";
    private static AppApplication instance;

    private RequestQueue requestQueue;

    private SharedPreferences settings;
    private int counter = 0;

    public static LayoutInflater layoutInflater;

    public static Context appContext;

    public AppApplication() {


    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        settings = appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);

        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        instance = this;

    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized AppApplication getInstance() {
        return instance;
    }

    /**
     * Created once, with the application context, so the queue outlives any single activity.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // every request gets the default tag
        req.setTag("TAG");
        getRequestQueue().add(req);
    }

}
