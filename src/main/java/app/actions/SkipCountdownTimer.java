/*
 * Shows a skip countdown of about 3.2 seconds with one tick per second, then runs the given
 * action. The label shows whole seconds left, and 0 is shown at the end.
 */
package app.actions;

import android.os.CountDownTimer;
import android.widget.TextView;

import live.free.tv.InitActivity;
import live.free.tv_jp.R;

/**
 * 跳过倒计时器
 */
public final class SkipCountdownTimer extends CountDownTimer
{
    
    /**
     * 上下文
     */
    public final InitActivity activity;
    
    /**
     * 倒计时视图
     */
    public final TextView countdownView;
    
    /**
     * 倒计时结束时执行
     */
    public final Runnable onFinishAction;
    
    /**
     * 构造器
     *
     * @param activity      上下文
     * @param countdownView 倒计时视图
     * @param onFinish      倒计时结束时执行
     */
    public SkipCountdownTimer(final InitActivity activity, final TextView countdownView, final Runnable onFinish)
    {
        // A total of 3200 ms with 1000 ms ticks gives ticks near 3200, 2200 and 1200 ms, which
        // show 3, 2 and 1.
        super(3200, 1000);
        this.activity = activity;
        this.countdownView = countdownView;
        this.onFinishAction = onFinish;
    }
    
    @Override
    public final void onFinish()
    {
        final String displayedText =
                String.format(this.activity.activity.getString(R.string.skip_in_sec), 0);
        this.countdownView.setText(displayedText);
        this.onFinishAction.run();
    }
    
    @Override
    public final void onTick(final long millisUntilFinished)
    {
        // Integer division cuts the remainder, so 2200 ms left shows 2, not 2.2.
        final String displayedText =
                String.format(this.activity.activity.getString(R.string.skip_in_sec), millisUntilFinished / 1000);
        this.countdownView.setText(displayedText);
    }
}
