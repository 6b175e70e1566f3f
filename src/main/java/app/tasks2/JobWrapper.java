/*
 * Immutable holder of one JobHolder reference, set once in the constructor.
 */
package app.tasks2;

public final class JobWrapper {
   public final JobHolder job;


   public JobWrapper(JobHolder job) {
      this.job = job;
   }
}
