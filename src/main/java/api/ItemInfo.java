/*
 * Describes one item by key and category, with optional url, description, name and pinned state.
 */
package api;

public final class ItemInfo {

    public final String key;
    public String url;
    public final String category;

    public String name;
    public String description;

    public boolean isOther = false;
    public boolean isPinned = false;

    public ItemInfo(String key, String category) {
        this.key = key;
        this.category = category;
    }

    public ItemInfo(String key, String category, String url, String description) {
        this.key = key;
        this.category = category;
        this.url = url;
        this.description = description;
    }

    public ItemInfo(String key, String category, String url) {
        this.key = key;
        this.category = category;
        this.url = url;
    }

    /**
     * A key-only item is placed in the OTHER category and flagged with isOther; url and
     * description stay null.
     */
    public ItemInfo(String key) {
        this.key = key;
        this.category = "OTHER";
        isOther = true;
    }
}
