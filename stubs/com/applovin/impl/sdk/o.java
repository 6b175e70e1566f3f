// Stand-in for the AppLovin SDK's core instance (not available here). The stand-in SDK has no
// core, so the class only names the type the app's debugger callbacks carry.
package com.applovin.impl.sdk;

public final class o {
}
