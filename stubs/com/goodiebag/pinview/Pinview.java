// Stand-in for the Pinview library (not available here): a LinearLayout holding one digit input.
// The pin length is android:maxLength on the view, 6 if not set. When the pin reaches its
// length, by typing or setValue, the listener (d_2) is told.
package com.goodiebag.pinview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

public class Pinview extends LinearLayout {
    public static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    // The app's name for the library's "pin entered" listener.
    public interface d_2 {
        void a(Pinview pinview);
    }

    public final int pinLength;
    public final EditText input;
    public d_2 listener;

    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
        pinLength = attrs != null ? attrs.getAttributeIntValue(ANDROID_NS, "maxLength", 6) : 6;
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(pinLength)});
        input.setGravity(Gravity.CENTER);
        input.setEms(pinLength);
        input.setLetterSpacing(0.5f);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null && s.length() == pinLength) listener.a(Pinview.this);
            }
        });
        addView(input, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPinViewEventListener(d_2 listener) {
        this.listener = listener;
    }

    public String getValue() {
        return input.getText().toString();
    }

    public void setValue(String value) {
        input.setText(value);
    }

    // Size in sp.
    public void setTextSize(int size) {
        input.setTextSize(size);
    }

    public void setTextColor(int color) {
        input.setTextColor(color);
    }

    public void showCursor(boolean show) {
        input.setCursorVisible(show);
    }

    public void setPinBackgroundRes(int resId) {
        input.setBackgroundResource(resId);
    }
}
