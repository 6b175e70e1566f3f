/*
 * Hides the soft keyboard when the watched view loses focus, so the keyboard does not stay open
 * after the user leaves the field.
 */
package app.actions;

import android.os.Handler;
import android.view.View;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;

public final class KeyboardFocusListener implements View.OnFocusChangeListener {
    public final MainPage mainPage;

    public KeyboardFocusListener(MainPage mainPage) {
        this.mainPage = mainPage;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        MainPage mainPage = this.mainPage;
        if (!hasFocus) {
            // The view that just lost focus is passed so the keyboard can be dismissed from its
            // window.
            TvUtils.hideKeyboard(mainPage.activity, view);
        } else {
            Handler handler = MainPage.mainHandler;
        }
    }
}
