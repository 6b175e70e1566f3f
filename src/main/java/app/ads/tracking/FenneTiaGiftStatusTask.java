/*
 * Runnable that logs a "fenneTiaGiftParticipateStatus" analytics event with four parameters: the
 * status text, the gift's id, entryNum and beforeRemainEntryNum, all fixed when the task is built.
 */
package app.ads.tracking;

import android.content.Context;
import android.util.ArrayMap;

import app.fennetia.sdk.results.GiftListResult;

public final class FenneTiaGiftStatusTask implements Runnable {

    public final GiftListResult.GiftListItem gift;
    public final Context context;
    public final int entryNum;
    public final int beforeRemainEntryNum;
    public final String status;

    public FenneTiaGiftStatusTask(int entryNum, int beforeRemainEntryNum, Context context, GiftListResult.GiftListItem gift, String status) {
        this.status = status;
        this.gift = gift;
        this.entryNum = entryNum;
        this.beforeRemainEntryNum = beforeRemainEntryNum;
        this.context = context;
    }

    @Override
    public void run() {
        ArrayMap<String,Object> params = new ArrayMap<>();
        params.put("status",status);
        // gift must be non-null; its id is read when the task runs, not when it is constructed.
        params.put("giftId", gift.getId());
        params.put("entryNum", entryNum);
        params.put("beforeRemainEntryNum", beforeRemainEntryNum);
        Analytics.logEvent(context,"fenneTiaGiftParticipateStatus",params);
    }
}
