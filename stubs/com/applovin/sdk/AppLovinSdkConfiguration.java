// Stand-in for the AppLovin SDK (not available here): the configuration handed to the
// initialisation callback. The stand-in has no server configuration, so it carries nothing.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
