/*
 * Base for queued tasks that push a JSON payload to ad sessions. It holds the target session ids,
 * the payload and a deadline compared with each publisher's timestamp. The ids are copied into a
 * new set, so later changes by the caller do not reach the task.
 */
package app.task.queue;

import java.util.HashSet;

import hierarchy.HierarchyState;

import org.json.JSONObject;

public abstract class ConfigTask extends BaseTask {
  public final HashSet<String> keys;
  public final JSONObject params;
  public final long deadline;

  public ConfigTask(
      HierarchyState host,
      HashSet keys,
      JSONObject params,
      long deadline) {
    super(host);
    this.keys = new HashSet<>(keys);
    this.params = params;
    this.deadline = deadline;
  }
}
