// Stand-in for the AppLovin MAX SDK (not available here): describes a loaded ad. The stand-in
// never loads one, so nothing implements this.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    // Revenue of the shown ad in USD.
    double getRevenue();
}
