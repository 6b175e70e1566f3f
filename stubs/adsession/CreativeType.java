// Stand-in for the ad-measurement SDK (not available here): the kind of creative a session measures.
package adsession;

public enum CreativeType {
    NATIVE
}
