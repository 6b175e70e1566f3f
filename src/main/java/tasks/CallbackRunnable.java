package tasks;

import android.content.Context;

import app.tasks2.Dimens;
import caldador.CarouselAdapter;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

// Runs one deferred action, chosen by kind, on target with holder.
public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object holder;

    public CallbackRunnable(int kind, Object target, Object holder) {
        this.kind = kind;
        this.target = target;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 19: {
                // The channel is in the favorites: the card's action button shows the favorited icon
                // and the "favorited" label in pink.
                CarouselAdapter adapter = (CarouselAdapter) target;
                CarouselAdapter.FullWidthHolder viewHolder = (CarouselAdapter.FullWidthHolder) holder;
                Context context = adapter.context;
                int color = context.getResources().getColor(R.color.freetv_pink);
                TvUtils.setIcon(viewHolder.bottomActionButtonIV, Dimens.favoritedIcon);
                TvUtils.tintImage(viewHolder.bottomActionButtonIV, color);
                viewHolder.bottomActionButtonTV.setText(context.getString(R.string.favorited));
                viewHolder.bottomActionButtonTV.setTextColor(color);
                return;
            }
            default:
                return;
        }
    }
}
