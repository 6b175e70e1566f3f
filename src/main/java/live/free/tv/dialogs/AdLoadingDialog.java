/*
 * Shows a full-screen loading dialog that the back key and outside touches cannot cancel, and
 * counts down once a second after show. Each tick and the end are reported to an optional
 * callback, and then the dialog dismisses itself. The countdown task runs on a Handler tied to the
 * constructing thread's looper and reads and decrements the public countdown field.
 */
package live.free.tv.dialogs;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import ui.listeners.DialogCancelListener;
import ui.listeners.FormDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import live.free.tv_jp.R;

public class AdLoadingDialog extends FormDialog {

    @BindView(R.id.dialog_ad_loading_loading_tv) TextView mLoadingTextView;
    @BindView(R.id.dialog_ad_loading_returning_tv) TextView mReturningTextView;

    public final boolean showCount = true;

    /**
     * Starting at 3, the text shows 3, 2 and 1 one second apart. onFinish runs about three seconds
     * after show, and the dismiss follows 500 ms later.
     */
    public int countdown = 3;
    public final Context context11;

    public interface Callback2 {
        void onFinish();
        void onTick();
    }

    public Callback2 callback;

    public final Handler handler = new Handler();
    public final Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            if (countdown <= 0) {
                if (callback != null) {
                    callback.onFinish();
                }
                new Handler().postDelayed(AdLoadingDialog.this::dismiss, 500);
            } else {
                if (context11 != null && mLoadingTextView != null) {
                    mLoadingTextView.setText(showCount ? String.format(
                        context11.getString(R.string.dialog_ad_loading_count_down),
                        countdown
                    ) : context11.getString(R.string.dialog_ad_loading));
                }
                if (callback != null) {
                    callback.onTick();
                }
                // The decrement comes after the text update, so the first display shows the
                // starting value.
                countdown--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    public AdLoadingDialog(final Context context) {
        super(context, "adLoading");
        context11 = context;

        final View content = LayoutInflater.from(context).inflate(R.layout.dialog_ad_loading, null);
        ButterKnife.bind(this, content);
        setContentView(content);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        final String returningMessage = String.format(
            context.getString(R.string.dialog_ad_loading_returning),
            context.getString(R.string.tv_app_name)
        );
        mReturningTextView.setText(returningMessage);

        // It stays up until the countdown's own dismiss or another explicit dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogCancelListener(this, 0));
    }

    @Override
    public void show() {
        super.show();

        // Posting rather than running the task directly lets the first tick run after show
        // returns, on the handler's thread.
        handler.post(countDownTask);
    }
}
