/*
 * Builds a rating prompt whose title, message and two button labels all come from the caller, laid
 * out at 98% of the screen width in the loader's fonts. The positive button dismisses the prompt
 * and sends an ACTION_VIEW intent for a market: URI made from the running package's name. The
 * negative button only dismisses. Because the constructor ends in show(), it has to be built where
 * a window can be displayed.
 */
package com.rensavo.nezam.hamiat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Asks the user to rate the app. It shows itself once built, since MainPage never calls show().
 * The positive answer opens the app's page in the store; the negative one closes the dialog.
 */
public class RateDialog extends Dialog {

    public RateDialog(final Context context, String title, String message, String positive, String negative) {
        super(context, R.style.PauseDialog);
        Window window = getWindow();
        // Must run before setContentView, or the platform refuses the request.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);

        // Truncated to whole pixels, for example 720 × 0.98 = 705.6 gives 705 px.
        int dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.98);
        window.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView textIcon = (TextView) findViewById(R.id.txt_icon);
        TextView textDialogTitle = (TextView) findViewById(R.id.txt_dialog_title);
        TextView textDialogTitle1 = (TextView) findViewById(R.id.txt_dialog_title1);
        TextView txtYes = (TextView) findViewById(R.id.txt_dialog_yes);
        TextView txtNo = (TextView) findViewById(R.id.txt_dialog_no);

        textIcon.setTypeface(FontLoader.createTypeface(context, FontLoader.iconFontPath));
        textDialogTitle.setTypeface(FontLoader.createTypeface(context, FontLoader.vazirFontPath));
        textDialogTitle1.setTypeface(FontLoader.createTypeface(context, FontLoader.vazirFontPath));
        txtYes.setTypeface(FontLoader.createTypeface(context, FontLoader.vazirFontPath));
        txtNo.setTypeface(FontLoader.createTypeface(context, FontLoader.vazirFontPath));

        textIcon.setText(context.getResources().getString(R.string.about));
        textDialogTitle.setText(title);
        textDialogTitle1.setText(message);
        txtYes.setText(positive);
        txtNo.setText(negative);
        txtYes.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v){
                dismiss();
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName())));
            }
        });
        txtNo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        show();
    }
}
