/*
 * Shows the outcome of a redemption, using the caller context held by the owning
 * ConsumePointsCallback. On success, only the gift-card submission type shows a dialog and updates
 * the stored balance. On failure, PointNotEnough shows the insufficient-points dialog with the
 * server's title and message, and any other type shows the unusual-traffic dialog.
 */
package app.points;

import live.free.tv.points.dialogs.PointInsufficientDialog;
import live.free.tv.points.dialogs.RedeemSuccessDialog;
import live.free.tv.points.dialogs.UnusualTrafficDialog;

import org.json.JSONObject;

public final class RedeemResultRunnable implements Runnable {
	public final ConsumePointsCallback owner;
	public final boolean success;
	public final String type;
	public final JSONObject result;
	public RedeemResultRunnable(ConsumePointsCallback owner, boolean success, String type, JSONObject result) {
		this.owner = owner;
		this.success = success;
		this.type = type;
		this.result = result;
	}

	@Override
	public final void run() {
		if (success) {
			// Any other success type shows nothing and leaves the balance unchanged.
			if (type.equals("GiftCardRedeemSubmissionSuccess")) {
				new RedeemSuccessDialog(owner.callerContext).show();
				String currency = result.optString("currency");
				long balance = result.optLong("balance");
				PointsStore.getInstance().setCurrentBalance(balance, currency, owner.callerContext);
			}
		} else {
			if (type.equals("PointNotEnough")) {
				new PointInsufficientDialog(owner.callerContext,
						result.optString("title"),
						result.optString("message")).show();
			} else {
				new UnusualTrafficDialog(owner.callerContext).show();
			}
		}
	}
}
