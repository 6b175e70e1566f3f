package live.free.tv.points.dialogs;

import binding.UnbinderFactory;
import binding.ViewFinder;

import butterknife.Unbinder;

public final class UnusualTrafficDialog_ViewBinder implements UnbinderFactory {
    @Override
   public final Unbinder bind(ViewFinder finder, Object target, Object source) {
      UnusualTrafficDialog dialog = (UnusualTrafficDialog) target;
      // The overload is chosen at compile time from the static type UnusualTrafficDialog, so only
      // its action view gets bound.
      return new MultiDialogUnbinder(finder, source, dialog);
   }
}
