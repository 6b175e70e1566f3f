/*
 * Declares four dialog hooks: two receiving the MaterialDialog around showing, one for setting up
 * the window with an optional pixel height limit, and one on dismiss.
 */
package dialog;

import android.content.Context;
import android.view.Window;

import androidx.annotation.Px;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.main.DialogLayout;

public interface DialogLifecycle {

    void onPreShow(MaterialDialog callback);

    void applyWindow(Context buildingContext, Window window, DialogLayout view, @Px Integer maxHeight);

    void onShow(MaterialDialog callback);

    void onDismiss();

}
