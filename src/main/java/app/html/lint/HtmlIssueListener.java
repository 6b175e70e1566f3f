/*
 * Receives start events, issue reports (a validity flag plus an HtmlIssueType) and HtmlError
 * events, each with the FragmentViewBinding involved.
 */
package app.html.lint;

import errors.HtmlError;
import html.FragmentViewBinding;

public interface HtmlIssueListener {

    void onStart(FragmentViewBinding webView);

    void onIssueReported(boolean valid, FragmentViewBinding web, HtmlIssueType type);

    void onError(HtmlError htmlError, FragmentViewBinding web);
}
