// Stand-in for the OtpTextView library (not available here): a LinearLayout holding one digit
// input (e). The code length is android:maxLength on the view, 6 if not set. The listener hears
// every change and, when the code reaches its length, the whole code.
package in.aabhasjindal.otptextview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

public class OtpTextView extends LinearLayout {
    public static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public final int length;
    public final EditText e;
    public a_2 listener;

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        length = attrs != null ? attrs.getAttributeIntValue(ANDROID_NS, "maxLength", 6) : 6;
        e = new EditText(context);
        e.setInputType(InputType.TYPE_CLASS_NUMBER);
        e.setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
        e.setGravity(Gravity.CENTER);
        e.setEms(length);
        e.setLetterSpacing(0.5f);
        e.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) return;
                listener.onInteractionListener();
                if (s.length() == length) listener.onOTPComplete(s.toString());
            }
        });
        addView(e, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOtpListener(a_2 listener) {
        this.listener = listener;
    }

    public String getOTP() {
        return e.getText().toString();
    }

    // Replaces the typed code; the listener hears it like typing.
    public void setOTP(String otp) {
        e.setText(otp);
    }
}
