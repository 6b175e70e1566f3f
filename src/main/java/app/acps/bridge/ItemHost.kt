package app.acps.bridge

import app.info.AcpsManager

/**
 * What the getconfig reply is checked for: the version gate (the update dialogs, reported to
 * updateListener) and the rate-app counters, which are removed when checkRateApp is off.
 */
class ItemHost(
    @JvmField val checkAppVersion: Boolean,
    @JvmField val checkRateApp: Boolean,
    @JvmField val updateListener: AcpsManager.UpdateCallback?
)
