package events;

import java.util.List;

/**
 * Posted when the user prefecture codes changed. prefectures is the same list as
 * prefectureCodes.
 */
public final class PrefectureChangedEvent {
    public final List<String> prefectureCodes;
    public final List<String> prefectures;

    public PrefectureChangedEvent(List<String> prefectureCodes) {
        this.prefectureCodes = prefectureCodes;
        this.prefectures = prefectureCodes;
    }
}
