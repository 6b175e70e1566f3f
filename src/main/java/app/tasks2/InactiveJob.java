/*
 * JobHolder that reports isActive as false for any job it wraps; its toString is Object's default.
 */
package app.tasks2;

import app.tasks2.j1;

public final class InactiveJob implements JobHolder {
   public final j1 job;


   public InactiveJob(j1 job) {
      this.job = job;
   }

   @Override
   public final j1 getJob() {
      return this.job;
   }

   @Override
   public final boolean isActive() {
      return false;
   }

   @Override
   public final String toString() {
      return super.toString();
   }
}
