/*
 * Issue categories that HtmlIssueListener.onIssueReported receives as its type argument.
 */
package app.html.lint;

public enum HtmlIssueType {
    FatalTagMissing,
    NotAllowedTag,
    RequiredParentMissing,
    UnclosedTag,
    UniqueTagDuplicated,
    Deprecated,
    UnpermittedChild,
    Unknown
}
