/*
 * In the background, compares the params with the host's last published JSON. Only when they
 * differ does it store the params as last published and return their text; otherwise it returns
 * null. On delivery, a non-empty result goes to each matching session not newer than the deadline,
 * with the publisher state set to 2, and the queue is always advanced.
 */
package app.task.queue;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;

import adsession.AdSession;
import hierarchy.HierarchyState;
import jsonutil.JsonUtils;

import org.json.JSONObject;

import publisher.SessionPublisher;
import session.JsBridge;
import session.SessionRegistry;

public final class SettingsDiffTask extends ConfigTask {
  public SettingsDiffTask(
      HierarchyState host,
      HashSet keys,
      JSONObject params,
      long deadline) {
    super(host, keys, params, deadline);
  }

  @Override
  public Object doInBackground(Object[] objects) {
    final HierarchyState state = (HierarchyState) this.host;
    final JSONObject oldSettings = state.lastPublished;
    JSONObject newSettings = params;
    if (!JsonUtils.isEqual(newSettings, oldSettings)) {
      // 不相同
      state.lastPublished = newSettings;
      return newSettings.toString();
    } else {
      return null;
    }
  }

  @Override
  public void deliverResult(String result) {
    // A null result means nothing changed, so no session is called, but the queue still advances
    // below.
    if (!TextUtils.isEmpty(result)) {
      final SessionRegistry instance = SessionRegistry.instance;
      if (instance != null) {
        for (AdSession session : Collections.unmodifiableCollection(instance.sessions)) {
          if (!keys.contains(session.id)) continue;
          SessionPublisher state = session.publisher;
          if (deadline < state.timestamp) {
            continue;
          }
          state.viewHierarchyState = 2;
          JsBridge.callMethod(state.getTarget(), "setNativeViewHierarchy", result);
        }
      }
    }
    super.deliverResult(result);
  }

  @Override
  public void onPostExecute(Object o) {
    deliverResult((String) o);
  }
}
