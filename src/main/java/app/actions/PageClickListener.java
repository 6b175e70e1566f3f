/*
 * Moves an instruction walkthrough to its next step when tapped, passing along the same data
 * object that the current step was built with.
 */
package app.actions;

import android.os.Handler;
import android.view.View;

import live.free.tv.MainPage;

import org.json.JSONObject;

public final class PageClickListener implements View.OnClickListener {
    public final MainPage mainPage;
    public final int pageIndex;
    public final JSONObject data;

    public PageClickListener(MainPage mainPage, int pageIndex, JSONObject data) {
        this.mainPage = mainPage;
        this.pageIndex = pageIndex;
        this.data = data;
    }

    public final void onClick(View view) {
        Handler handler = MainPage.mainHandler;
        // The stored index is the current step, so a listener built with index 0 shows step 1.
        this.mainPage.showInstructionStep(this.pageIndex + 1, this.data);
    }
}
