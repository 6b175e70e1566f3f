/*
 * Runs one of four main-page jobs, chosen by the task id given at construction, so a single
 * Runnable type can be posted for several deferred UI steps on the page.
 */
package app.actions;

import android.os.Handler;

import androidx.appcompat.app.AppCompatDialog;
import androidx.collection.SimpleArrayMap;

import live.free.tv.MainPage;

import tabs.ImageHolder;

import ui.listeners.DialogFactory;

public final class MainPageTask implements Runnable {
    public final MainPage mainPage;
    public final int taskId;

    public MainPageTask(MainPage mainPage, int taskId) {
        this.taskId = taskId;
        this.mainPage = mainPage;
    }

    public final void run() {
        int taskId = this.taskId;
        MainPage mainPage = this.mainPage;
        // Ids 0, 1 and 2 are handled; every other id, such as the 3 that StartupTask passes with
        // the verification success dialog, dismisses the login verification dialog.
        switch (taskId) {
            case 0: {
                Handler handler = MainPage.mainHandler;
                // The factory only builds the dialog, so show() must be called here for it to
                // appear.
                DialogFactory.showEmailFailDialog(mainPage, "banner").show();
                return;
            }
            case 1: {
                Handler handler = MainPage.mainHandler;
                Thread.currentThread().getId();
                Thread.currentThread().getName();
                SimpleArrayMap simpleArrayMap = mainPage.tabMap;
                // The saved landing section is used only when it is a key of the tab map;
                // otherwise it is reset to 0 and the home tab is selected, so a stale id cannot
                // point at a missing tab.
                if (simpleArrayMap.containsKey(mainPage.landingSection)) {
                    ((ImageHolder) simpleArrayMap.getOrDefault(mainPage.landingSection, null)).select("default", "none");
                } else {
                    mainPage.landingSection = 0;
                    mainPage.tabHomeRegistry.select("default", "none");
                }
                Thread.currentThread().getId();
                Thread.currentThread().getName();
                return;
            }
            case 2: {
                Handler handler = MainPage.mainHandler;
                mainPage.updateCastButton();
                return;
            }
            // The dialog may not have been created yet, so a null reference is skipped.
            default:
                AppCompatDialog appCompatDialog = mainPage.loginVerificationDialog;
                if (appCompatDialog != null) {
                    appCompatDialog.dismiss();
                    return;
                }
                return;
        }
    }
}
