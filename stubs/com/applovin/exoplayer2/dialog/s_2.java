// Stand-in for the progressive media extractor of the player bundled in the AppLovin SDK (not
// available here). Only the factory callback the app's dispatchers implement is declared.
package com.applovin.exoplayer2.dialog;

public interface s_2 {

    // Makes an extractor for one progressive media source.
    interface a_2 {
        s_2 createProgressiveMediaExtractor();
    }
}
