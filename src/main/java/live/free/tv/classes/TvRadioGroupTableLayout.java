/*
 * A GridLayout that behaves as a radio group whose choice can also be cleared. The three addView
 * overloads make this layout the click listener of each child added through them. onClick moves
 * the checked state between CheckedTextView children, tracks the current one in checkedView, and
 * tints it with the primary color while the one it leaves turns white. After each tap the
 * OnCheckedListener, if set, is called and can read the choice through getCheckedRadioButtonId.
 */
package live.free.tv.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.GridLayout;

import live.free.tv_jp.R;

public class TvRadioGroupTableLayout extends GridLayout implements View.OnClickListener {
    public CheckedTextView checkedView;
    public OnCheckedListener checkedListener;

    public TvRadioGroupTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvRadioGroupTableLayout(Context context) {
        super(context);
    }

    @Override
    public final void addView(View child) {
        super.addView(child);
        child.setOnClickListener(this);
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setOnClickListener(this);
    }

    @Override
    public final void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        child.setOnClickListener(this);
    }

    /**
     * Always colors checkedView rather than a passed view, so onClick calls it with false before
     * moving checkedView and with true after.
     */
    private void setRadioButtonTextColor(boolean isChecked) {
        if (isChecked) {
            checkedView.setTextColor(getResources().getColor(R.color.freetv_dark_theme_primary));
        } else {
            checkedView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    public int getCheckedRadioButtonId() {
        // Returns -1 while nothing is checked, including after the checked item has been tapped a
        // second time.
        return checkedView != null ? checkedView.getId() : -1;
    }

    public void setOnCheckedListener(OnCheckedListener listener) {
        checkedListener = listener;
    }

    public interface OnCheckedListener {
        void onChecked(TvRadioGroupTableLayout group);
    }

    @Override
    public final void onClick(View v) {
        // Other children get this listener too, but their clicks change nothing and notify no one.
        if (!(v instanceof CheckedTextView)) {
            return;
        }

        final CheckedTextView checkedText = (CheckedTextView) v;

        if (checkedView != null) {
            checkedView.setChecked(false);
            setRadioButtonTextColor(false);

            if (!checkedView.equals(checkedText)) {
//                Only update checkedView when it different to checkedText (user not un-check)
                checkedText.setChecked(true);
                checkedView = checkedText;
                setRadioButtonTextColor(true);
            } else {
                checkedView = null;
            }
        } else {
            checkedText.setChecked(true);
            checkedView = checkedText;
            setRadioButtonTextColor(true);
        }

        // This runs on every CheckedTextView tap, unchecks included. Nothing is notified while
        // no listener is set.
        if (checkedListener != null) {
            checkedListener.onChecked(this);
        }
    }
}
