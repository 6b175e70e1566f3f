package com.applovin.exoplayer2.h;

import java.util.ArrayList;

import org.json.JSONObject;

import caldador.CaldaDor;
import live.free.tv.fragments.SearchFragment;
import live.free.tv.fragments.VectorFragment;

/**
 * Kind 1 hands one parsed page to its fragment on the main thread. A search fragment gets it with
 * the api name it was requested under; any other fragment appends the items.
 */
public final class f0_2 implements Runnable {
    public final VectorFragment fragment;
    public final JSONObject response;
    public final ArrayList<CaldaDor> items;
    public final String key;
    public final int kind;

    public f0_2(VectorFragment fragment, JSONObject response, ArrayList<CaldaDor> items, String key, int kind) {
        this.fragment = fragment;
        this.response = response;
        this.items = items;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                if (fragment instanceof SearchFragment) {
                    ((SearchFragment) fragment).onSearchResults(key, items);
                } else {
                    fragment.addItems(items);
                }
                break;
            default:
                break;
        }
    }
}
