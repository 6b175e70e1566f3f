/*
 * Binds j to Task2 elements without adding any members.
 */
package app.scheduler;

import p4.j;

public final class LocalTaskQueue extends j<Task2> {
}
