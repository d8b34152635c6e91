/*
 * Dialog with two number pickers for body weight: whole kilograms, and a second picker whose steps
 * are shown as multiples of 100. The current picker values are copied into
 * ActivitySaveWeight.weightInt and weightDecimal on open and on every change. The register card
 * runs the caller's listener, and the close card only dismisses.
 */
package com.rensavo.nezam.hamiat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

public class WeightPickerDialog extends Dialog {

    private CardView registerCard,closeCard;
    private NumberPicker kiloPicker,gramPicker;
    TextView label,registerButtonText,closeButtonText,valueMeterText;
    Context context;
    View.OnClickListener registerClickListener;

    public WeightPickerDialog(Context context,View.OnClickListener listener) {
        super(context);
        this.context=context;
        registerClickListener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.weight_reg);

        Window window = this.getWindow();
        if (window != null) {
            // A transparent window background leaves only the layout's own views drawn.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        else {
            this.dismiss();
        }

        registerCard=(CardView)findViewById(R.id.mReg);
        closeCard=(CardView)findViewById(R.id.mClose);

        kiloPicker=(NumberPicker)findViewById(R.id.numpick1);
        gramPicker=(NumberPicker)findViewById(R.id.numpick2);

        label=(TextView) findViewById(R.id.txt_2);
        registerButtonText=(TextView)findViewById(R.id.mtxtreg);
        closeButtonText=(TextView)findViewById(R.id.mtxtclose);
        valueMeterText=(TextView)findViewById(R.id.txtValueMeter);

        valueMeterText.setText("");

        Typeface tf = FontLoader.createTypeface(context, FontLoader.vazirFontPath);

        valueMeterText.setTypeface(tf);
        label.setTypeface(tf);
        registerButtonText.setTypeface(tf);
        closeButtonText.setTypeface(tf);

        // Display only: the picker keeps values 0 to 9 and shows them times 100, so 3 appears as
        // "300" while weightDecimal receives 3.
        NumberPicker.Formatter formatter=new NumberPicker.Formatter() {

            @Override
            public String format(int value) {
                return "" + value * 100;
            }


        };

        gramPicker.setFormatter(formatter);


        // Ranges come before setValue because NumberPicker clamps a value to its current range.
        kiloPicker.setMaxValue(250);
        gramPicker.setMaxValue(9);
        kiloPicker.setMinValue(10);
        gramPicker.setMinValue(0);

        kiloPicker.setValue(75);
        gramPicker.setValue(0);


        registerCard.setOnClickListener(registerClickListener);
        // Seeded so the statics hold 75 and 0 even if the user registers without touching either
        // picker.
        ActivitySaveWeight.weightInt=kiloPicker.getValue();
        ActivitySaveWeight.weightDecimal=gramPicker.getValue();

        // Each listener copies its picker's value, keeping the statics equal to what is shown.
        kiloPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                ActivitySaveWeight.weightInt=kiloPicker.getValue();
            }
        });

        gramPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                ActivitySaveWeight.weightDecimal=gramPicker.getValue();
            }
        });




        closeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }
}
