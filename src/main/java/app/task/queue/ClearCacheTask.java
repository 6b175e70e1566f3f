/*
 * Queue task that clears the host's last published JSON in the background, so the next
 * SettingsDiffTask compares its params against null.
 */
package app.task.queue;

import hierarchy.HierarchyState;

public final class ClearCacheTask extends BaseTask {
  public ClearCacheTask(TaskHost state) {
    super(state);
  }

  @Override
  public Object doInBackground(Object[] objects) {
    ((HierarchyState) host).lastPublished = null;
    return null;
  }
}
