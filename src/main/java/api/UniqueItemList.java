package api;

import java.util.ArrayList;

@SuppressWarnings("all")
public final class UniqueItemList extends ArrayList {
    public final int mode; // 1 = plain list, 0 = list without duplicate keys
    public int maxSize;

    /**
     * In plain mode add never removes duplicates. With maxSize 0, hasRoom always returns false.
     */
    public UniqueItemList() {
        super(0);
        mode = 1;
        maxSize = 0;
    }

    /**
     * An item whose id equals an existing one replaces it at the end. At maxSize, the entry at
     * index 0 is evicted first.
     */
    public final boolean addUnique(ChannelItem item) {
        for (int i = 0; i < size(); i++) {
            ChannelItem listItem = (ChannelItem) get(i);
            if (listItem.id.equals(item.id)) { // Removes if ids are same
                remove(i);
                i--;
            }
        }

        if (maxSize != -1 && size() == maxSize) {
            remove(0);
        }

        return super.add(item);
    }

    @Override
    public final boolean add(Object o) {
        switch (mode) {
            case 0:
                return addUnique((ChannelItem) o);
            default:
                return super.add(o);
        }
    }

    /**
     * The argument is ignored. This constructor selects the key-deduplicating mode with a cap of
     * 20.
     */
    public UniqueItemList(int favorite) {
        super();
        mode = 0;
        maxSize = 20;
    }

    public final boolean hasRoom() {
        return size() < this.maxSize;
    }
}
