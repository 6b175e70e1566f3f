package app.fennetia.sdk.results;

import java.util.ArrayList;

/**
 * Reply of user/login_v4. entries is the number of entries the user can still spend.
 */
public class AccountLoginResult {
    public String result;
    public int uid;
    public int enteredTimes;
    public int freeEntryLimit;
    public int refillPeriod;
    public int remainFillTime;
    public int limitedEntry;
    public int entries;
    public String validationCheck;
    public ArrayList<NewsStickerItem> newsTickerList = new ArrayList<>();
}
