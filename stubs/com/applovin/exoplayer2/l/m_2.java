// Stand-in for the event flag set of the player bundled in the AppLovin SDK (not available here).
// The stand-in sends no events, so the set carries nothing.
package com.applovin.exoplayer2.l;

public final class m_2 {
}
