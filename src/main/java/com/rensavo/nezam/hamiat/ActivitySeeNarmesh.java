/*
 * Shows one item at a time from a JSON array of objects with "title" and "photo" fields, putting
 * the title in the subtitle view and loading the photo into an ImageView with Picasso. When a
 * network is active the array comes from ActivityTypeNarmesh.narmeshJson; otherwise it comes from
 * a string cached in SharedPreferences for the selected type, and with neither a connection dialog
 * is shown and no list is loaded. The two arrows move currentIndex and currentPage together
 * through showNext and showPrevious, which repeat the same online-or-cached choice on every step.
 * Both arrows stay disabled while a photo is loading.
 */
package com.rensavo.nezam.hamiat;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySeeNarmesh extends AppCompatActivity {

    /**
     * currentIndex is the zero-based position in the array and currentPage the one-based number of
     * the item shown, so while they move together currentPage equals currentIndex + 1. photoCount
     * caps how far forward the left arrow can go.
     */
    public int currentIndex=0,photoCount=0,currentPage=1;
    private SharedPreferences prefs;
    private ImageView leftArrow,rightArrow,photoView;
    private TextView subtitle;
    private JSONArray items;
    private String photoUrl="",title="";
    /**
     * Static, so it holds whatever value was last assigned before this screen opens; offline it
     * selects which stored photo count is used.
     */
    public static int selectedIndex;
    private Bundle extras;
    /**
     * An empty string means no list is cached for this type. It is read once in onCreate and
     * reparsed by loadFromJson on every offline step.
     */
    private String cachedJson="";
    /**
     * Used as photoCount whenever a network is active when the screen is created.
     */
    public static int onlinePhotoCount=0;
    /**
     * Static, so it survives across instances of this screen for the life of the process: the
     * offline info dialog appears once in total, not once per visit.
     */
    static int infoShown=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_narmesh);
        Log.i("sssge",selectedIndex+"");

        // Connectivity here decides only where the page limit comes from; the list source is
        // chosen by a separate check further down.
        if(isOnline()){
            photoCount=onlinePhotoCount;
        }else{
            // The offline count is read from the photo_number preferences under num_pic plus
            // selectedIndex, e.g. num_pic3 for index 3. A missing key gives 0, so currentPage 1 is
            // never below photoCount and the left arrow never advances.
            photoCount=getSharedPreferences("photo_number",MODE_PRIVATE).getInt("num_pic"+selectedIndex,0);
            Log.i("sssge",selectedIndex+"/"+photoCount);
        }

        TextView share=(TextView)findViewById(R.id.txt_main_share);
        TextView menu=(TextView)findViewById(R.id.txt_main_menu);
        TextView logo=(TextView)findViewById(R.id.txt_main_logo);
        TextView title=(TextView)findViewById(R.id.txt_title);
        TextView back=(TextView)findViewById(R.id.txt_back);
        // Share and menu are hidden because this screen has no use for them.
        share.setVisibility(View.GONE);
        menu.setVisibility(View.GONE);
        subtitle=(TextView)findViewById(R.id.txt_subtitle);
        leftArrow=(ImageView)findViewById(R.id.txt_left);
        rightArrow=(ImageView)findViewById(R.id.txt_right);
        photoView=(ImageView)findViewById(R.id.img_photo);

        logo.setTypeface(FontLoader.createTypeface(getBaseContext(),FontLoader.vazirFontPath));
        subtitle.setTypeface(FontLoader.createTypeface(getBaseContext(),FontLoader.vazirFontPath));
        title.setTypeface(FontLoader.createTypeface(getBaseContext(),FontLoader.vazirFontPath));
        back.setTypeface(FontLoader.createTypeface(getBaseContext(),FontLoader.vazirFontPath));

        // A fixed escaped header string shown at 15 sp.
        logo.setText("\u0645\u0645\u0627\u0631\u0633\u0629 \u0627\u0644\u0631\u06cc\u0627\u0636\u0629");
        logo.setTextSize(15);
        title.setPadding(10,10,10,10);

        extras=getIntent().getExtras();
        // Each type has its own preference file: narmesh_ followed by the type extra, or narmesh_1
        // when the intent carries no extras. The cached list is stored in it under json_narmesh.
        prefs=getSharedPreferences("narmesh_"+(extras!=null ? extras.getString("type"):"1"),MODE_PRIVATE);
        cachedJson=prefs.getString("json_narmesh","");

        // The local title view shadows the title field, which is why the code below writes
        // this.title for the item text.
        title.setText(ActivityTypeNarmesh.selectedType);
        // Three cases: online uses the list held by ActivityTypeNarmesh, offline with a cache uses
        // the cached copy, and otherwise items stays null so the arrow handlers fall back to
        // dialogs.
        if(this.isOnline()){
            loadFromJson(ActivityTypeNarmesh.narmeshJson);
            subtitle.setText(this.title);
            // The arrows are disabled before the load starts and re-enabled in both callbacks, so
            // a tap cannot move currentIndex while a photo is still loading.
            rightArrow.setEnabled(false);
            leftArrow.setEnabled(false);
            Picasso.with(AppApplication.appContext).load("https://"+this.photoUrl).error(R.drawable.error_flat2).into(this.photoView,new Callback() {
                @Override
                public void onSuccess() {
                    rightArrow.setEnabled(true);
                    leftArrow.setEnabled(true);
                }

                @Override
                public void onError() {
                    rightArrow.setEnabled(true);
                    leftArrow.setEnabled(true);
                    showMessageDialog("","\u0020\u064a\u0631\u062c\u0649\u0020\u0020\u0627\u0644\u062a\u062d\u0642\u0642\u0020\u0645\u0646\u0020\u0625\u062a\u0635\u0627\u0644\u0020\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a\u0020\u0648\u0625\u0639\u0627\u062f\u0629\u0020\u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629\u002e");
                }
            });
        } else if(!this.cachedJson.equals("")&&this.cachedJson!=null){
            // Shown once per process: infoShown is raised right after the first display.
            if(ActivitySeeNarmesh.infoShown==0){
                this.showInfoDialog();
                ActivitySeeNarmesh.infoShown++;
            }
            // Offline with a cache, the first item comes from the cached copy, because
            // currentIndex is still 0 here.
            loadFromJson(this.cachedJson);
            subtitle.setText(this.title);
            rightArrow.setEnabled(false);
            leftArrow.setEnabled(false);
            Picasso.with(AppApplication.appContext).load("https://"+this.photoUrl).error(R.drawable.error_flat2).into(this.photoView,new Callback() {
                @Override
                public void onSuccess() {
                    rightArrow.setEnabled(true);
                    leftArrow.setEnabled(true);
                }

                @Override
                public void onError() {
                    rightArrow.setEnabled(true);
                    leftArrow.setEnabled(true);
                    showMessageDialog("","\u0020\u064a\u0631\u062c\u0649\u0020\u0020\u0627\u0644\u062a\u062d\u0642\u0642\u0020\u0645\u0646\u0020\u0625\u062a\u0635\u0627\u0644\u0020\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a\u0020\u0648\u0625\u0639\u0627\u062f\u0629\u0020\u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629\u002e");
                }
            });
        }
        else{
            // Neither a network nor a cache: items stays null, and the arrows only show dialogs
            // after this.
            this.showOfflineDialog();
        }
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Stops at photoCount: with photoCount 5, pages 1 to 5 are reachable and the fifth tap
            // shows the last-item message. With no list loaded it only asks for the connection.
            if(items==null){
                showOfflineDialog();
            }else if(currentPage<photoCount){
                currentPage++;
                showNext(items);
            }else{
                showMessageDialog("!","\u0627\u0644\u062d\u0631\u0643\u0629 \u0627\u0644\u0627\u062e\u064a\u0631\u0629");
            }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The right arrow steps back. Its guard uses currentIndex rather than currentPage, so at
        // item 0 it shows the first-item message and the index never goes below zero.
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentIndex<1){
                    showMessageDialog("!"," \u0627\u0644\u062d\u0631\u06a9\u0629 \u0627\u0644\u0623\u0648\u0644\u06cc");
                }else {
                    // currentPage is lowered before showPrevious runs, so the two counters stay
                    // one apart.
                    currentPage--;
                    showPrevious(items);
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Parses the whole string into items on every call and reads the object at the current
     * currentIndex, so callers must set currentIndex first. Invalid JSON, a missing title or photo
     * key, or an index outside the array throws JSONException. That exception is only logged,
     * which leaves title and photoUrl holding the previous item.
     */
    private void loadFromJson(String json){
        try {
            this.items=new JSONArray(json);
            JSONObject obj=(JSONObject)(this.items.get(this.currentIndex));
            this.title=obj.getString("title");
            this.photoUrl=obj.getString("photo");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Advances one item and shows it. Online it indexes the already-parsed items array; offline it
     * raises currentIndex and then reparses the cache through loadFromJson. There is no bounds
     * check here, so the caller's photoCount check sets the limit.
     */
    private void showNext(JSONArray items){
        if(this.isOnline()){
            try {
                // The increment takes place before the lookup: from index 2 this reads item 3, and
                // currentIndex is left at 3.
                JSONObject obj=(JSONObject)(items.get(++this.currentIndex));
                this.title=obj.getString("title");
                this.photoUrl=obj.getString("photo");
                subtitle.setText(this.title);
                rightArrow.setEnabled(false);
                leftArrow.setEnabled(false);
                Picasso.with(AppApplication.appContext).load("https://"+this.photoUrl).error(R.drawable.error_flat2).into(this.photoView,new Callback() {
                    @Override
                    public void onSuccess() {
                        rightArrow.setEnabled(true);
                        leftArrow.setEnabled(true);
                    }

                    @Override
                    public void onError() {
                        rightArrow.setEnabled(true);
                        leftArrow.setEnabled(true);
                        showMessageDialog("!","\u0020\u064a\u0631\u062c\u0649\u0020\u0020\u0627\u0644\u062a\u062d\u0642\u0642\u0020\u0645\u0646\u0020\u0625\u062a\u0635\u0627\u0644\u0020\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a\u0020\u0648\u0625\u0639\u0627\u062f\u0629\u0020\u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629\u002e");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if(!this.cachedJson.equals("")&&this.cachedJson!=null){
            if(ActivitySeeNarmesh.infoShown==0){
                this.showInfoDialog();
                ActivitySeeNarmesh.infoShown++;
            }
            // Must come before loadFromJson, which reads the item at currentIndex.
            this.currentIndex++;
            this.loadFromJson(this.cachedJson);
            subtitle.setText(this.title);
            rightArrow.setEnabled(false);
            leftArrow.setEnabled(false);
            Picasso.with(AppApplication.appContext).load("https://"+this.photoUrl).error(R.drawable.error_flat2).into(this.photoView,new Callback() {
                @Override
                public void onSuccess() {
                    rightArrow.setEnabled(true);
                    leftArrow.setEnabled(true);
                }

                @Override
                public void onError() {
                    rightArrow.setEnabled(true);
                    leftArrow.setEnabled(true);
                    showMessageDialog("!","\u0020\u064a\u0631\u062c\u0649\u0020\u0020\u0627\u0644\u062a\u062d\u0642\u0642\u0020\u0645\u0646\u0020\u0625\u062a\u0635\u0627\u0644\u0020\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a\u0020\u0648\u0625\u0639\u0627\u062f\u0629\u0020\u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629\u002e");
                }
            });
        }else {
            this.showOfflineDialog();
        }
    }
    /**
     * Mirror of showNext that moves back one item. The right arrow's currentIndex guard keeps the
     * index from going below 0 before this is called.
     */
    private void showPrevious(JSONArray items){
        if(this.isOnline()){
            try {
                // The decrement takes place before the lookup: from index 3 this reads item 2.
                JSONObject obj=(JSONObject)(items.get(--this.currentIndex));
                this.title=obj.getString("title");
                this.photoUrl=obj.getString("photo");
                subtitle.setText(this.title);
                rightArrow.setEnabled(false);
                leftArrow.setEnabled(false);
                Picasso.with(AppApplication.appContext).load("https://"+this.photoUrl).error(R.drawable.error_flat2).into(this.photoView,new Callback() {
                    @Override
                    public void onSuccess() {
                        rightArrow.setEnabled(true);
                        leftArrow.setEnabled(true);
                    }

                    @Override
                    public void onError() {
                        rightArrow.setEnabled(true);
                        leftArrow.setEnabled(true);
                        showMessageDialog("!","\u0020\u064a\u0631\u062c\u0649\u0020\u0020\u0627\u0644\u062a\u062d\u0642\u0642\u0020\u0645\u0646\u0020\u0625\u062a\u0635\u0627\u0644\u0020\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a\u0020\u0648\u0625\u0639\u0627\u062f\u0629\u0020\u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629\u002e");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(!this.cachedJson.equals("")&&this.cachedJson!=null){
            if(ActivitySeeNarmesh.infoShown==0){
                this.showInfoDialog();
                ActivitySeeNarmesh.infoShown++;
            }
            // Must come before loadFromJson, which reads the item at currentIndex.
            this.currentIndex--;
            this.loadFromJson(this.cachedJson);
            subtitle.setText(this.title);
            rightArrow.setEnabled(false);
            leftArrow.setEnabled(false);
            Picasso.with(AppApplication.appContext).load("https://"+this.photoUrl).error(R.drawable.error_flat2).into(this.photoView,new Callback() {
                @Override
                public void onSuccess() {
                    rightArrow.setEnabled(true);
                    leftArrow.setEnabled(true);
                }

                @Override
                public void onError() {
                    rightArrow.setEnabled(true);
                    leftArrow.setEnabled(true);
                    showMessageDialog("!","\u0020\u064a\u0631\u062c\u0649\u0020\u0020\u0627\u0644\u062a\u062d\u0642\u0642\u0020\u0645\u0646\u0020\u0625\u062a\u0635\u0627\u0644\u0020\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a\u0020\u0648\u0625\u0639\u0627\u062f\u0629\u0020\u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629\u002e");
                }
            });

        }
        else{
            this.showOfflineDialog();
        }
    }


    /**
     * Returns false when there is no active network, because getActiveNetworkInfo then returns
     * null. It returns true while a connection is still being set up, not only once it is
     * connected.
     */
    public boolean isOnline(){
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    /**
     * Builds the dialog_ok layout with a fixed title and connection message. showMessageDialog and
     * showInfoDialog go through the same steps with different texts.
     */
    private void showOfflineDialog(){
        Dialog dialog=new Dialog(this, R.style.PauseDialog);
        Window window=dialog.getWindow();
        // requestFeature must be called before setContentView, or the framework throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ok);
        // Not cancelable, so the back key and taps outside the dialog do nothing; only the ok
        // button closes it.
        dialog.setCancelable(false);
        // The dialog is 98% of the screen width, truncated to an int: a 1080 px screen gives 1058
        // px.
        int width=(int)(this.getResources().getDisplayMetrics().widthPixels*0.98);
        dialog.getWindow().setLayout(width,ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView icon=(TextView)dialog.findViewById(R.id.txt_icon);
        TextView title=(TextView)dialog.findViewById(R.id.txt_title);
        TextView matn=(TextView)dialog.findViewById(R.id.txt_matn);
        TextView ok=(TextView)dialog.findViewById(R.id.txt_ok);
        icon.setTypeface(FontLoader.createTypeface(this,FontLoader.iconFontPath));
        title.setTypeface(FontLoader.createTypeface(this,FontLoader.vazirFontPath));
        ok.setTypeface(FontLoader.createTypeface(this,FontLoader.vazirFontPath));
        matn.setTypeface(FontLoader.createTypeface(this,FontLoader.vazirFontPath));
        icon.setText(this.getResources().getString(R.string.about));
        ok.setText("\u0627\u0644\u062a\u0623\u06a9\u06cc\u062f");
        title.setText("\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a");
        matn.setText("\u0020\u064a\u0631\u062c\u0649\u0020\u0020\u0627\u0644\u062a\u062d\u0642\u0642\u0020\u0645\u0646\u0020\u0625\u062a\u0635\u0627\u0644\u0020\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a\u0020\u0648\u0625\u0639\u0627\u062f\u0629\u0020\u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629\u002e");

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
    /**
     * Same dialog with a caller-supplied title and message. Callers pass "" or "!" as the title.
     */
    private void showMessageDialog(String title,String message){
        Dialog dialog=new Dialog(this, R.style.PauseDialog);
        Window window=dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ok);
        dialog.setCancelable(false);
        int width=(int)(this.getResources().getDisplayMetrics().widthPixels*0.98);
        dialog.getWindow().setLayout(width,ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView icon=(TextView)dialog.findViewById(R.id.txt_icon);
        TextView dialogTitle=(TextView)dialog.findViewById(R.id.txt_title);
        TextView matn=(TextView)dialog.findViewById(R.id.txt_matn);
        TextView ok=(TextView)dialog.findViewById(R.id.txt_ok);
        icon.setTypeface(FontLoader.createTypeface(this,FontLoader.iconFontPath));
        dialogTitle.setTypeface(FontLoader.createTypeface(this,FontLoader.vazirFontPath));
        ok.setTypeface(FontLoader.createTypeface(this,FontLoader.vazirFontPath));
        matn.setTypeface(FontLoader.createTypeface(this,FontLoader.vazirFontPath));
        icon.setText(this.getResources().getString(R.string.about));
        ok.setText("\u0627\u0644\u062a\u0623\u06a9\u06cc\u062f");
        dialogTitle.setText(title);
        matn.setText(message);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same dialog with an empty title and a fixed escaped message. Callers gate it with infoShown
     * so it appears once per process.
     */
    private void showInfoDialog(){
        Dialog dialog=new Dialog(this, R.style.PauseDialog);
        Window window=dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ok);
        dialog.setCancelable(false);
        int width=(int)(this.getResources().getDisplayMetrics().widthPixels*0.98);
        dialog.getWindow().setLayout(width,ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView icon=(TextView)dialog.findViewById(R.id.txt_icon);
        TextView title=(TextView)dialog.findViewById(R.id.txt_title);
        TextView matn=(TextView)dialog.findViewById(R.id.txt_matn);
        TextView ok=(TextView)dialog.findViewById(R.id.txt_ok);
        icon.setTypeface(FontLoader.createTypeface(this,FontLoader.iconFontPath));
        title.setTypeface(FontLoader.createTypeface(this,FontLoader.vazirFontPath));
        ok.setTypeface(FontLoader.createTypeface(this,FontLoader.vazirFontPath));
        matn.setTypeface(FontLoader.createTypeface(this,FontLoader.vazirFontPath));
        icon.setText(this.getResources().getString(R.string.about));
        ok.setText("\u0627\u0644\u062a\u0623\u06a9\u06cc\u062f");
        title.setText("");
        matn.setText(" \u064a\u0645\u0643\u0646\u0643 \u0627\u0644\u0648\u0635\u0648\u0644 \u0625\u0644\u0649 \u0647\u0630\u0627 \u0627\u0644\u0642\u0633\u0645 \u0641\u064a \u062d\u0627\u0644\u0629 \u0627\u0644\u0622\u0641\u0644\u0627\u06cc\u0646 \u0644\u0643\u0646 \u0625\u0630\u0627 \u0644\u0645 \u064a\u062a\u0645 \u0639\u0631\u0636 \u0627\u0644\u0635\u0648\u0631 \u060c \u0633\u062a\u062d\u062a\u0627\u062c \u0625\u0644\u0649 \u062a\u0634\u063a\u064a\u0644 \u0625\u0646\u062a\u0631\u0646\u062a \u0627\u0644\u062c\u0647\u0627\u0632.");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
