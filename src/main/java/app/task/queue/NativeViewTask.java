/*
 * Sends the params as the native view hierarchy to each registered session whose id is in keys and
 * whose publisher timestamp is not after the deadline. Each publisher is marked with state 3 so it
 * receives this only once. The background step only serializes the params, and delivery finishes
 * by advancing the queue.
 */
package app.task.queue;

import java.util.Collections;
import java.util.HashSet;

import adsession.AdSession;
import hierarchy.HierarchyState;

import org.json.JSONObject;

import publisher.SessionPublisher;
import session.JsBridge;
import session.SessionRegistry;

public final class NativeViewTask extends ConfigTask {

  public NativeViewTask(
      HierarchyState host,
      HashSet keys,
      JSONObject params,
      long deadline) {
    super(host, keys, params, deadline);
  }

  @Override
  public Object doInBackground(Object[] objects) {
    return params.toString();
  }

  @Override
  public void deliverResult(String result) {
    final SessionRegistry instance = SessionRegistry.instance;
    if (instance != null) {
      for (AdSession session : Collections.unmodifiableCollection(instance.sessions)) {
        if (!keys.contains(session.id)) continue;
        SessionPublisher state = session.publisher;
        // Example: deadline 1000 and publisher timestamp 1200 skip the session because the
        // publisher is newer than this task.
        if (deadline < state.timestamp) {
          continue;
        }
        // Publishers already at state 3 are skipped, so the hierarchy is not sent twice.
        if (state.viewHierarchyState == 3) continue;
        state.viewHierarchyState = 3;
        JsBridge.callMethod(state.getTarget(), "setNativeViewHierarchy", result);
      }
    }
    // This advances the TaskQueue; without it the queue never polls its next task.
    super.deliverResult(result);
  }

  @Override
  public void onPostExecute(Object o) {
    deliverResult((String) o);
  }
}
