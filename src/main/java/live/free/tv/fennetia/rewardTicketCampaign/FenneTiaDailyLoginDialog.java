/*
 * Builds the seven-day login reward dialog. The layout is inflated and bound, then the campaign
 * config's fbox2042 block supplies one ticket amount per day plus the title and content text, and
 * the days up to the given one are marked as reached. The day argument decides three things: the
 * amount in the title, how many rings get an icon with their tickets hidden, and the onDay value
 * passed to both button listeners. A JSON failure inside the config block stops the rest of that
 * block, but the buttons are still wired.
 */
package live.free.tv.fennetia.rewardTicketCampaign;

import android.content.Context;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.actions.MultiActionClickListener;
import app.campaign.CampaignConfigCache;

import ui.listeners.DialogActionClickListener;
import ui.listeners.VerificationDialog;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import java.util.List;

import live.free.tv_jp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FenneTiaDailyLoginDialog extends VerificationDialog {

    /**
     * Seven ticket labels in day order, so index i is day i+1; the constructor relies on this when
     * it writes amounts and hides reached days.
     */
    @BindViews({R.id.dialog_fennetia_daily_login_ticket1_tv, R.id.dialog_fennetia_daily_login_ticket2_tv,R.id.dialog_fennetia_daily_login_ticket3_tv,R.id.dialog_fennetia_daily_login_ticket4_tv,R.id.dialog_fennetia_daily_login_ticket5_tv,R.id.dialog_fennetia_daily_login_ticket6_tv,R.id.dialog_fennetia_daily_login_ticket7_tv})
    List<TextView> mTicketDay;

    @BindViews({R.id.dialog_fennetia_daily_login_ring1_iv, R.id.dialog_fennetia_daily_login_ring2_iv,R.id.dialog_fennetia_daily_login_ring3_iv,R.id.dialog_fennetia_daily_login_ring4_iv,R.id.dialog_fennetia_daily_login_ring5_iv,R.id.dialog_fennetia_daily_login_ring6_iv,R.id.dialog_fennetia_daily_login_ring7_iv})
    List<ImageView> mTaskDay;


    @BindView(R.id.dialog_fennetia_daily_login_title_tv)
    TextView mTitleTextView;
    @BindView(R.id.dialog_fennetia_daily_login_content_tv)
    TextView mContentView;
    @BindView(R.id.dialog_fennetia_daily_login_positive_tv)
    TextView mPositiveTextView;
    @BindView(R.id.dialog_fennetia_daily_login_negative_tv)
    TextView mNegativeTextView;

    public static final int defaultDay = 0;
    public FenneTiaDailyLoginDialog(Context context, int day) {
        super(context, "fboxJp2042DailyLogin");
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_fennetia_reward_ticket_daily_login, null);
        // Binding must come before any field access below; until it runs, every annotated view
        // field is null.
        ButterKnife.bind(this, view);

        setupView(view);
        ArrayMap<String, Object> attr = new ArrayMap<>();
        // Both button listeners receive this same map, so each reports the day the dialog was
        // opened for.
        attr.put("onDay",day);

        JSONObject reward = CampaignConfigCache.getInstance().getConfig(context).optJSONObject("campaignInfo");
        // optJSONObject yields null for a missing or non-object key. A config without campaignInfo
        // or fbox2042 therefore skips straight to wiring the buttons and leaves the layout's own
        // texts.
        if(reward != null) reward = reward.optJSONObject("fbox2042");
        if(reward != null) {
            try {
                JSONArray rewardLoginArray = reward.getJSONArray("dailyLoginReward");
                // Each getInt throws JSONException if the array has fewer than seven entries or a
                // non-numeric one. Labels already written keep their amounts, and the rest of the
                // block is skipped.
                mTicketDay.get(0).setText(String.format(context.getString(R.string.fennetia_reward_amount), rewardLoginArray.getInt(0)));
                mTicketDay.get(1).setText(String.format(context.getString(R.string.fennetia_reward_amount), rewardLoginArray.getInt(1)));
                mTicketDay.get(2).setText(String.format(context.getString(R.string.fennetia_reward_amount), rewardLoginArray.getInt(2)));
                mTicketDay.get(3).setText(String.format(context.getString(R.string.fennetia_reward_amount), rewardLoginArray.getInt(3)));
                mTicketDay.get(4).setText(String.format(context.getString(R.string.fennetia_reward_amount), rewardLoginArray.getInt(4)));
                mTicketDay.get(5).setText(String.format(context.getString(R.string.fennetia_reward_amount), rewardLoginArray.getInt(5)));
                mTicketDay.get(6).setText(String.format(context.getString(R.string.fennetia_reward_amount), rewardLoginArray.getInt(6)));
                // A missing dailyLoginDialog object throws here after all seven amounts are
                // already shown, so the title, content and reached-day marks are skipped.
                JSONObject dialogConfig = reward.getJSONObject("dailyLoginDialog");
                // The configured title is a format string filled with the given day's amount; for
                // day 3 it reads rewardLoginArray[2]. An empty configured title formats to an
                // empty string, so the bundled title string is used instead, with the same amount.
                String title = String.format(dialogConfig.getString("title"),rewardLoginArray.getInt(day-1));
                if(!title.equals("")){
                    mTitleTextView.setText(title);
                } else {
                    mTitleTextView.setText(String.format(context.getString(R.string.dialog_fennetia_daily_login_title),rewardLoginArray.getInt(day-1)));
                }
                String content = dialogConfig.getString("content");
                if(!content.equals("")) {
                    mContentView.setText(content);
                }
                // For day 3 the loop runs i = 0, 1, 2: rings one to three get their icons from
                // dayRingIcons, and their ticket labels turn invisible while keeping their space
                // in the layout.
                for (int i = 0; i < day; i++) {
                    mTaskDay.get(i).setImageDrawable(context.getDrawable(CampaignConfigCache.dayRingIcons[i]));
                    mTicketDay.get(i).setVisibility(View.INVISIBLE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mPositiveTextView.setOnClickListener(new MultiActionClickListener(this, 4, attr, context));
        mNegativeTextView.setOnClickListener(new DialogActionClickListener(this, attr, context, 4));

    }
}
