// Stand-in for the bundled extractors adapter of the player bundled in the AppLovin SDK (not
// available here): the progressive media extractor built over an extractors factory.
package com.applovin.exoplayer2.dialog;

import com.applovin.exoplayer2.e.l_2;

public final class u_2 implements s_2 {
    public final l_2 extractorsFactory;

    public u_2(l_2 extractorsFactory) {
        this.extractorsFactory = extractorsFactory;
    }

    public static final class a_2 {
        // An adapter over the given factory.
        public static s_2 b(l_2 extractorsFactory) {
            return new u_2(extractorsFactory);
        }
    }
}
