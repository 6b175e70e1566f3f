// Stand-in for a decoder output buffer of the player bundled in the AppLovin SDK (not available
// here). The stand-in decodes nothing; only the owner callback the app's dispatchers implement is
// declared.
package com.applovin.exoplayer2.c;

public abstract class i_2 {

    // Takes a used output buffer back.
    public interface a_2<S extends i_2> {
        void releaseOutputBuffer(S outputBuffer);
    }
}
