// Stand-in for the list adapter of the AppLovin mediation debugger (not available here). Only the
// row-click callback the app's h_2 implements is declared.
package com.applovin.impl.mediation.debugger.ui.d;

public class d_2 {

    // Told when a row of a section is clicked.
    public interface a_2 {
        void onClick(com.applovin.impl.mediation.debugger.ui.d.a_2 item, c_2 section);
    }
}
