/*
 * Lists programs from ProgramInfoHolder entries, one row each with title and start time. A row's
 * state depends on the current clock against the program's start and end. A program on air gets a
 * tinted background, an upcoming one gets a reminder button bound through
 * TvUtils.bindSubscribeButton, and a finished one gets neither. Rows reuse a ProgramViewHolder
 * kept in the view tag.
 */
package app.player.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONObject;

import api.ProgramInfoHolder;

public final class ProgramAdapter extends ArrayAdapter<ProgramInfoHolder> {

    public final Context context;

    public ProgramAdapter(Context context, List<ProgramInfoHolder> data) {
        super(context, 0, new ArrayList<>(data));
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ProgramViewHolder holder;

        // inflate convert view
        Context ctx = this.context;
        // A fresh row is inflated and its views are cached in a holder tag; recycled rows reuse
        // that holder.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(ctx);
            convertView = inflater.inflate(R.layout.infoitem_program, null);
            holder = new ProgramViewHolder();
            holder.root = (ViewGroup) convertView.findViewById(R.id.infoitem_program_cl);
            holder.actionButton = (ImageView) convertView.findViewById(R.id.action_button_iv);
            holder.title = (TextView) convertView.findViewById(R.id.infoitem_program_main_title_tv);
            holder.time = (TextView) convertView.findViewById(R.id.infoitem_program_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ProgramViewHolder) convertView.getTag();
        }

        ProgramInfoHolder uPicker = getItem(position);

        /* Show Texts */
        String titleText = uPicker.programInfo.optString("title");
        TvUtils.setTextOrHide(holder.title, titleText);
        // Background and button are reset on every bind, so a recycled row from an on-air or
        // upcoming program shows neither until the checks below set them.
        holder.root.setBackgroundResource(0);
        holder.actionButton.setVisibility(View.GONE);

        Long now = System.currentTimeMillis();
        JSONObject programInfo = uPicker.programInfo;
        // start and end are read as seconds and scaled to milliseconds, so 3600 becomes 3600000. A
        // missing key reads 0, which leaves the program in the finished state.
        Long start = Long.valueOf(programInfo.optLong("start")) * 1000L;
        Long end = Long.valueOf(programInfo.optLong("end")) * 1000L;

        // Set Time Text in HH:mm Format
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date date = new Date(start);
        String startTime = formatter.format(date);
        TvUtils.setTextOrHide(holder.time, startTime);

        // Both bounds are inclusive, so a program whose end equals now still counts as on air.
        if (now >= start && now <= end) {
            holder.root.setBackgroundResource(R.color.gray_alpha10);
        } else if(now < start) {
            int padding = TvUtils.dpToPx(ctx, 10);
            holder.actionButton.setPadding(padding, padding, padding, padding);
            holder.actionButton.setVisibility(View.VISIBLE);
            ProgramViewHolder holderCopy = holder;

            // Both runnables act on this row's holder and go to bindSubscribeButton. The first
            // uses freetv_yellow with the filled bell icon, the second freetv_neutral_icon with
            // the empty bell.
            Runnable onRemind = new Runnable() {
                @Override
                public final void run() {
                    ProgramViewHolder viewHolder = holderCopy;
                    ImageView icon = viewHolder.actionButton;
                    androidx.concurrent.futures.a_2.h(context, R.color.freetv_yellow, icon);
                    TvUtils.setDrawableListener(viewHolder.actionButton, GoogleMaterial.Icon.gmd_notifications);
                }
            };
            Runnable onCancel = new Runnable() {
                @Override
                public final void run() {
                    ProgramViewHolder viewHolder = holderCopy;
                    ImageView icon = viewHolder.actionButton;
                    androidx.concurrent.futures.a_2.h(context, R.color.freetv_neutral_icon, icon);
                    TvUtils.setDrawableListener(viewHolder.actionButton, GoogleMaterial.Icon.gmd_notifications_none);
                }
            };
            TvUtils.bindSubscribeButton(ctx, holder.actionButton, onRemind, onCancel, "player", uPicker.withProgramInfo());
        }
        return convertView;
    }

    public static final class ProgramViewHolder {
        public ViewGroup root;
        public ImageView actionButton;
        public TextView title;
        public TextView time;
    }
}
