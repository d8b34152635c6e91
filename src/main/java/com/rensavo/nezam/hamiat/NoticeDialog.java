/*
 * Builds an untitled notice at 98% of the screen width, with an icon, title, message and a single
 * button, each set in the loader's fonts. Back and outside taps do not close it, so its button is
 * its one way out. The button closes the dialog and starts Activity2, adding the design and
 * design4 extras only when the host context is an Activity1 whose two values are both non-empty.
 * Any other context starts Activity2 with no extras.
 */
package com.rensavo.nezam.hamiat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * Tells the user that an activation code was sent by SMS; OK opens Activity2, where the code is
 * entered. Activity2 reads the mobile number that Activity1 saved in "setting", and the design
 * values as extras, passed here the way Activity1 passes them to Activity3.
 */
public class NoticeDialog extends Dialog {

    public NoticeDialog(final Context context) {
        super(context, R.style.PauseDialog);
        final Window window = getWindow();
        // requestFeature has to come before setContentView, because the platform rejects feature
        // requests once content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ok);
        setCancelable(false);
        // On a 1080 px wide screen this is (int) 1058.4 = 1058 px, and the height follows the
        // content.
        int deviceWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.98);
        window.setLayout(deviceWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        final TextView icon = findViewById(R.id.txt_icon);
        final TextView title = findViewById(R.id.txt_title);
        final TextView matn = findViewById(R.id.txt_matn);
        final TextView yes = findViewById(R.id.txt_ok);

        icon.setTypeface(FontLoader.createTypeface(context, FontLoader.iconFontPath));
        title.setTypeface(FontLoader.createTypeface(context, FontLoader.vazirFontPath));
        yes.setTypeface(FontLoader.createTypeface(context, FontLoader.vazirFontPath));
        matn.setTypeface(FontLoader.createTypeface(context, FontLoader.vazirFontPath));

        icon.setText(context.getResources().getString(R.string.about));
        yes.setText("موافق");
        title.setText("رمز التفعيل");
        matn.setText("تم إرسال رمز التفعيل إليك برسالة نصية.");


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent i = new Intent(context, Activity2.class);
                // The values are read when OK is tapped, not when the dialog is built, so they are
                // whatever Activity1 holds at that moment.
                if (context instanceof Activity1) {
                    Activity1 activity = (Activity1) context;
                    if (!activity.designValue.equals("") && !activity.design4Value.equals("")) {
                        i.putExtra("design", activity.designValue);
                        i.putExtra("design4", activity.design4Value);
                    }
                }
                context.startActivity(i);
            }
        });
    }
}
