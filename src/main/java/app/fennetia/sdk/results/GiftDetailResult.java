package app.fennetia.sdk.results;

/**
 * Reply of deadline_gift/get_info: one gift as a flat object.
 */
public class GiftDetailResult {
    public String result;
    public int id;
    public String name;
    public String mainPicture;
}
