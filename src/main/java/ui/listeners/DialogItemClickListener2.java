/*
 * Handles clicks in three selection lists, with the constructor that built the listener choosing
 * the mode: the ArrayList-first constructor sets mode 0 (user mode), the FragmentActivity-first
 * one sets mode 1 (group), and the List/int[]/boolean[] one sets mode 2 (a multi-choice list
 * capped at ten checks). Every list element is read as an android.util.Pair whose first part is
 * the stored value and, in mode 2, whose second part marks which rows can be toggled. Modes 0 and
 * 1 write to SettingsCache, refresh the label on the calling fragment, post a VipEvent on the
 * default EventBus and cancel the dialog. Mode 2 only updates the row and the caller's shared
 * arrays.
 */
package ui.listeners;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import java.util.ArrayList;
import java.util.List;

import live.free.tv_jp.R;

import api.ApiClient;
import api.CallbackFragment;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;
import org.greenrobot.eventbus.EventBus;
import events.VipEvent;

public final class DialogItemClickListener2 implements android.widget.AdapterView.OnItemClickListener{
    public final int mode;
    public final android.content.Context context;
    public final List items;
    /**
     * extra holds the calling fragment in modes 0 and 1 and the one-element selected-count array
     * in mode 2; state holds the dialog in modes 0 and 1 and the per-position checked flags in
     * mode 2.
     */
    public final Object extra, state;

    public DialogItemClickListener2(FragmentActivity context, ArrayList items,
                                 CallbackFragment fragment, VerificationDialog dialog) {
        this.mode = 1;
        this.context = context;
        this.items = items;
        this.extra = fragment;
        this.state = dialog;
    }

    public DialogItemClickListener2(List items, int[] count, Context context, boolean[] checked) {
        this.mode = 2;
        this.items = items;
        this.extra = count;
        this.context = context;
        this.state = checked;
    }

    public DialogItemClickListener2(ArrayList items, FragmentActivity context, CallbackFragment fragment, VerificationDialog dialog) {
        this.mode = 0;
        this.items = items;
        this.context = context;
        this.extra = fragment;
        this.state = dialog;
    }

    @Override
    public final void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        int mode = this.mode;
        android.content.Context context = this.context;
        java.util.List items = this.items;
        Object extra = this.extra, state = this.state;
        switch(mode){
            case 0: {
                // newMode is the Pair's first part, and the checks below test that same value.
                String newMode = (String) ((android.util.Pair) items.get(position)).first;
                // Unlock state follows the chosen mode: "(unset)" restores the unlockbytime
                // setting (false when it is missing), "advanced" unlocks, and any other value
                // locks.
                if (((String) ((android.util.Pair) items.get(position)).first).equals("(unset)")) {
                    UserSettings.setUnlocked(context, SettingsCache.getBoolean3(context, "unlockbytime", false));
                } else if (((String) ((android.util.Pair) items.get(position)).first).equals("advanced")) {
                    UserSettings.setUnlocked(context, true);
                } else UserSettings.setUnlocked(context, false);

                // The old value is read before the write so the metadata update runs only on a
                // real change; picking the current mode again, or picking "(unset)" when nothing
                // was stored, skips it.
                String oldMode = SettingsCache.getString2(context, "developUserMode", "(unset)");
                SettingsCache.putString(context, "developUserMode", newMode);
                if (!newMode.equals(oldMode)) {
                    ApiClient.updateUserMetadata(context);
                }
                // Only PersonalFragment and SettingsFragment get their label updated; for any
                // other fragment type the event and the cancel still happen.
                if (extra instanceof live.free.tv.fragments.PersonalFragment) {
                    live.free.tv.fragments.PersonalFragment pfrag = (live.free.tv.fragments.PersonalFragment) extra;
                    String text = "User Mode: " + ((String) ((android.util.Pair) items.get(position)).first);
                    pfrag.developUserModeText.setText(text);
                } else if (extra instanceof live.free.tv.fragments.SettingsFragment) {
                    live.free.tv.fragments.SettingsFragment sfrag = (live.free.tv.fragments.SettingsFragment) extra;
                    sfrag.setUserModeText("User Mode: " + ((String) ((android.util.Pair) items.get(position)).first));
                }
                // The VipEvent is posted on every pick, changed or not, before the dialog is
                // cancelled.
                EventBus.getDefault().post(new VipEvent());
                ((VerificationDialog) state).cancel();
                break;
            }
            case 1: {
                String group = (String) ((android.util.Pair) items.get(position)).first;
                // Unlike mode 0, the group is stored without comparing it to the old value, and no
                // metadata update is sent.
                SettingsCache.putString(context, "developGroup", group);
                if (extra instanceof live.free.tv.fragments.PersonalFragment) {
                    live.free.tv.fragments.PersonalFragment pfrag = (live.free.tv.fragments.PersonalFragment) extra;
                    String text = "Group: " + ((String) ((android.util.Pair) items.get(position)).first);
                    pfrag.developGroupText.setText(text);
                } else if (extra instanceof live.free.tv.fragments.SettingsFragment) {
                    live.free.tv.fragments.SettingsFragment sfrag = (live.free.tv.fragments.SettingsFragment) extra;
                    sfrag.setGroupIdText("Group: " + ((String) ((android.util.Pair) items.get(position)).first));
                }
                EventBus.getDefault().post(new VipEvent());
                ((VerificationDialog) state).cancel();
                break;
            }
            default: {
                // Only rows whose Pair second part is "item" toggle; for other rows the click does
                // nothing.
                if (((String) ((android.util.Pair) items.get(position)).second).equals("item")) {
                    android.widget.ImageView iv = view.findViewById(R.id.listitem_multiple_choice_check_iv);
                    // The image view's tag carries the row's checked state, so the tag and the
                    // boolean array must be kept in step.
                    if (iv.getTag().equals("unchecked")) {
                        // extra[0] counts checked rows across the whole list. At 10, a new check
                        // is refused with a toast, while unchecking is always allowed; for
                        // example, with 9 checked the next check raises the count to 10 and the
                        // one after that is blocked.
                        if (((int[]) extra)[0] == 10) {
                            android.widget.Toast.makeText(context, context.getString(R.string.jp_prefecture_select_exceed_limit), android.widget.Toast.LENGTH_LONG).show();
                        } else {
                            // Checking tints the icon with the theme's dialogButtonColor, swaps in
                            // a filled check icon, sets state[position] and increments the count;
                            // state is indexed by list position, so it needs one slot per row.
                            live.free.tv.utils.TvUtils.tintImage(iv, context.getResources().getColor(live.free.tv.utils.TvUtils.resolveThemeAttr(R.attr.dialogButtonColor, context)));
                            live.free.tv.utils.TvUtils.setDrawableListener(iv, GoogleMaterial.Icon.gmd_check_circle);
                            iv.setTag("checked");
                            ((boolean[]) state)[position] = true;
                            ((int[]) extra)[0]++;
                        }
                    } else {
                        // Unchecking reverts the tint and icon, clears state[position] and
                        // decrements the count.
                        androidx.concurrent.futures.a_2.h(context, R.color.black_alpha60, iv);
                        live.free.tv.utils.TvUtils.setDrawableListener(iv, GoogleMaterial.Icon.gmd_radio_button_unchecked);
                        iv.setTag("unchecked");
                        ((boolean[]) state)[position] = false;
                        ((int[]) extra)[0]--;
                    }
                }
                break;
            }
        }
    }
}
