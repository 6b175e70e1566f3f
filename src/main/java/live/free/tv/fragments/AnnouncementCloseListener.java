/*
 * Handles a tap on an announcement's close control. It removes that announcement's header view
 * from the fragment's list and appends its id to the JSON array of closed announcement ids stored
 * in SettingsCache under "closedAnnouncementIds".
 */
package live.free.tv.fragments;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ads.tracking.SettingsCache;

import org.json.JSONArray;
import org.json.JSONException;

public final class AnnouncementCloseListener implements View.OnClickListener {
  public final VectorFragment fragment;
  public final View announcementView;
  public final long announcementId;

  public AnnouncementCloseListener(VectorFragment fragment, View announcementView,
      long announcementId) {
    this.fragment = fragment;
    this.announcementView = announcementView;
    this.announcementId = announcementId;
  }

  @Override
  public final void onClick(View v) {
    fragment.mListView.removeHeaderView(announcementView);
    FragmentActivity activity = fragment.activity;
    String closedAnnouncementIdsStr =
        SettingsCache.getString(activity, "closedAnnouncementIds", "[]");
    JSONArray closedAnnouncementIds;
    try {
      closedAnnouncementIds = new JSONArray(closedAnnouncementIdsStr);
    } catch (JSONException e) {
      e.printStackTrace();
      // If the stored value does not parse, an empty array takes its place, so the saved list then
      // holds only this id.
      closedAnnouncementIds = new JSONArray();
    }
    // No duplicate check is made, so closing the same id again appends it a second time.
    closedAnnouncementIds.put(announcementId);
    SettingsCache.putString(activity, "closedAnnouncementIds", closedAnnouncementIds.toString());
  }

}
