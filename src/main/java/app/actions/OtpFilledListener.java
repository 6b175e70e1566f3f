package app.actions;

import in.aabhasjindal.otptextview.a_2;

import live.free.tv.MainPage;

/**
 * Declares no methods of its own. It only keeps the MainPage reference.
 */
public final class OtpFilledListener implements a_2 {
    public final MainPage mainPage;

    public OtpFilledListener(MainPage mainPage) {
        this.mainPage = mainPage;
    }
}
