/*
 * Copies an edit field's text, trimmed, into the name field of the ItemInfo it was built with
 * after every change. Only afterTextChanged does work, so each edit overwrites the previous value
 * with the field's current text.
 */
package live.free.tv.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import api.ItemInfo;

public final class DescriptionWatcher implements TextWatcher {
    public final ItemInfo info;

    @Override
    public final void afterTextChanged(Editable editable) {
        info.name = editable.toString().trim();
    }

    public DescriptionWatcher(ItemInfo info) {
        this.info = info;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {}
}
