package com.applovin.exoplayer2.j;

import java.util.Comparator;

import api.CommentItem;

// Orders items for a list, the order chosen by kind.
public final class m_2 implements Comparator<Object> {
    public final int kind;

    public m_2(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 2:
                // Comments: newest first.
                return Long.compare(((CommentItem) second).createdTime, ((CommentItem) first).createdTime);
            default:
                return 0;
        }
    }
}
