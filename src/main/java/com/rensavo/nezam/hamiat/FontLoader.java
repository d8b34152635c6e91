/*
 * Loads typefaces from the app's assets by path. The two constants give paths relative to the
 * assets folder, and each createTypeface call loads the file through Typeface.createFromAsset.
 */
package com.rensavo.nezam.hamiat;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontLoader {

    public static String vazirFontPath = "fonts/vazir.ttf";
    public static String iconFontPath = "fonts/fontawesome-webfont.ttf";

    public static Typeface createTypeface(Context c, String fontPath) {
        AssetManager manager = c.getAssets();

        return Typeface.createFromAsset(manager, fontPath);
    }

}
