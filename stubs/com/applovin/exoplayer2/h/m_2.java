// Stand-in for the media-load data of the player bundled in the AppLovin SDK (not available here).
// The stand-in loads no media, so the data carries nothing.
package com.applovin.exoplayer2.h;

public final class m_2 {
}
