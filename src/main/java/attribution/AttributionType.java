/*
 * States of attribution; isAttributed is true for DIRECT and INDIRECT only.
 */
package attribution;

public enum AttributionType {
  DIRECT,
  INDIRECT,
  UNATTRIBUTED,
  DISABLED;

  public boolean isDirect() {
    return this == DIRECT;
  }

  public boolean isAttributed() {
    return isDirect() || this == INDIRECT;
  }
}
