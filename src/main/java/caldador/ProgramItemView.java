/*
 * Binds a TV program row with an optional reminder toggle. getView hashes the program name plus
 * its start time in milliseconds into an id and stores it in a static field. An upcoming program
 * shows a bell whose on/off state comes from the reminder ids held by ContentStore. The bell's
 * click listener gets the id, title, notify time, channel JSON and the two styling runnables. A
 * program that has already started is drawn at half opacity with no action.
 */
package caldador;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.tracking.ContentStore;
import app.ads.tracking.ReminderToggleListener;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import live.free.tv.fragments.VectorFragment;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProgramItemView implements CaldaDor {

    /**
     * Shared by all instances and overwritten by every bind; each row uses the value passed to its
     * own listener during the same call.
     */
    public static int reminderId;

    public final Context context;
    public final JSONObject data;

    public CaldaDor.ItemListener listener;

    public ProgramItemView(Context context, JSONObject data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public final View getView(LayoutInflater inflater, View convertView, int position) {
        if (listener != null) {
            listener.onImpression(data);
        }

        ProgramViewHolder holder;

        if (convertView == null) {
            holder = new ProgramViewHolder();
            convertView = inflater.inflate(R.layout.caldador_program, null);

            holder.rootView = convertView.findViewById(R.id.caldador_program_rl);
            holder.mainTitleText = convertView.findViewById(R.id.caldador_program_main_title_tv);
            holder.tagsText = convertView.findViewById(R.id.caldador_program_tags_tv);
            holder.actionLayout = convertView.findViewById(R.id.caldador_program_action_rl);
            holder.actionIconView = convertView.findViewById(R.id.caldador_program_action_iv);

            convertView.setTag(R.id.view_tag_holder, holder);
        } else {
            holder = (ProgramViewHolder) convertView.getTag(R.id.view_tag_holder);
        }

        // Hidden by default so a recycled row loses its bell; only the upcoming branch shows it
        // again.
        holder.actionLayout.setVisibility(View.GONE);
        String mainTitle = data.optString("name");
        TvUtils.setTextOrHide(holder.mainTitleText, mainTitle);

        String tags = data.optString("channelName");
        TvUtils.setTextOrHide(holder.tagsText, tags);

        JSONObject channelInfo = data.optJSONObject("channel");
        Long currentTime = System.currentTimeMillis();
        // "start" is read in seconds and turned into milliseconds; a missing start gives 0 and
        // falls into the past branch.
        Long programStartTime = data.optLong("start") * 1000L;
        // Example: name "News" and start 1700000000 s give "News1700000000000", whose hashCode is
        // the id; the same title and start always give the same id, so the stored state matches on
        // later binds.
        String uniqueIdString = mainTitle + String.valueOf(programStartTime);
        reminderId = uniqueIdString.hashCode();

        // upcoming programs can get a reminder; started ones are dimmed
        if (currentTime < programStartTime) {
            // highlight program with reminder
            holder.rootView.setAlpha(1f);
            holder.actionLayout.setVisibility(View.VISIBLE);

            // Run once below to show the current state, then passed to the toggle listener.
            Runnable reminderOn = new Runnable() {
                @Override
                public void run() {
                    androidx.concurrent.futures.a_2.h(context, R.color.freetv_yellow, holder.actionIconView);
                    TvUtils.markDrawable(holder.actionIconView, GoogleMaterial.Icon.gmd_notifications);
                }
            };
            Runnable reminderOff = new Runnable() {
                @Override
                public void run() {
                    TvUtils.tintImage(holder.actionIconView, context.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorSecondary, context)));
                    TvUtils.markDrawable(holder.actionIconView, GoogleMaterial.Icon.gmd_notifications_none);
                }
            };

            // notify five minutes before the program starts
            Long notifTime = programStartTime - 300000L;

            // check whether a reminder for this program is already set
            boolean hasReminder = false;
            // A linear scan of the stored ids; optInt reads a non-numeric entry as 0.
            JSONArray reminderIds = ContentStore.getReminderIds(context);
            for (int i = 0; i < reminderIds.length(); i++) {
                if (reminderIds.optInt(i) == reminderId) {
                    hasReminder = true;
                    break;
                }
            }
            // Stores the state just found on the action layout under view_tag_pressed.
            holder.actionLayout.setTag(R.id.view_tag_pressed, Boolean.valueOf(hasReminder));
            if (hasReminder) {
                reminderOn.run();
            } else {
                reminderOff.run();
            }
            // A fresh listener is attached on every bind, so a reused row toggles its current
            // program.
            holder.actionLayout.setOnClickListener(new ReminderToggleListener(context,
                    reminderId,
                    mainTitle,
                    notifTime,
                    channelInfo,
                    reminderOn,
                    reminderOff));
        } else {
            // style program w/o reminder
            // hide action icon for non-upcoming programs
            holder.rootView.setAlpha(.5f);
            holder.actionLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public final int getViewType() {
        return 18;
    }

    @Override
    public final JSONObject getData() {
        return data;
    }

    @Override
    public final void clear() {
    }

    @Override
    public final void setListener(CaldaDor.ItemListener callback) {
        this.listener = callback;
    }

    public static final class ProgramViewHolder {
        public ViewGroup rootView;
        public TextView mainTitleText;
        public TextView tagsText;
        public RelativeLayout actionLayout;
        public ImageView actionIconView;
    }
}
