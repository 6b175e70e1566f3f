/*
 * Runs once as a Runnable to fill the collapsed and expanded notification layouts from the entries
 * at indexes 0 to 2 of the push helper's shared list. It writes texts into both RemoteViews, hides
 * any view whose text or image is missing, and starts thumbnail loads. It then builds one launch
 * intent per entry, binds those intents to row clicks and hands the notification to
 * PushUtils.showNotification. The builder's views and notification must be ready before run() is
 * called, and the list must hold at least three items.
 */
package push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import images.ImageLoader;

import java.util.ArrayList;

import live.free.tv.InitActivity;
import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import api.ContentNotificationBuilder;

/**
 * Fills the aggregated notification views with the last three push items
 * (in reverse list order), loads their thumbnails, sets the click intents
 * and then shows the notification.
 */
public final class NotificationUpdater implements Runnable {
	/**
	 * Supplies the shared pushListeners list, which must hold at least three items when run() is
	 * called.
	 */
	public final PushUtils pushHelper;
	/**
	 * Supplies the two RemoteViews written here and the notification object passed to the image
	 * loader and to showNotification.
	 */
	public final ContentNotificationBuilder views;
	public final Context context;
	/**
	 * Serves as the image loader's notification id, the request code of all four PendingIntents,
	 * the cancelNotificationId extra and the id the notification is shown under.
	 */
	public final int notificationId;

	public NotificationUpdater(
		PushUtils pushHelper,
		ContentNotificationBuilder views,
		Context context,
		int notificationId
	) {
		this.pushHelper = pushHelper;
		this.views = views;
		this.context = context;
		this.notificationId = notificationId;
	}

	@Override
	public void run() {
		ArrayList<PushItem> pushItems = pushHelper.pushListeners;

		// Row 1 takes index 2 and row 3 takes index 0, so a list [A, B, C] shows C, B, A from top
		// to bottom; fewer than three items throws IndexOutOfBoundsException before any view is
		// touched.
		PushItem pushItem1 = pushItems.get(2);
		PushItem pushItem2 = pushItems.get(1);
		PushItem pushItem3 = pushItems.get(0);

		// Each text block follows one rule: a non-empty value is written, while null or an empty
		// string hides only the expanded view and leaves the small view at its layout default.
		String price1 = pushItem1.body;
		if(price1 != null && !price1.equals("")) {
			views.smallView.setTextViewText(
				R.id.aggregated_notification_small_content1_tv,
				price1);
			views.largeView.setTextViewText(
				R.id.aggregated_notification_expanded_content1_tv,
				price1);
		} else views.largeView.setViewVisibility(
			R.id.aggregated_notification_expanded_content1_tv, View.GONE);

		// The title goes into the same small slot the body just filled, so when both are present
		// the small view shows the title.
		String shopName1 = pushItem1.title;
		if(shopName1 != null && !shopName1.equals("")) {
			views.smallView.setTextViewText(
				R.id.aggregated_notification_small_content1_tv,
				shopName1);
			views.largeView.setTextViewText(
				R.id.aggregated_notification_expanded_title1_tv,
				shopName1);
		} else views.largeView.setViewVisibility(
			R.id.aggregated_notification_expanded_title1_tv, View.GONE);

		String price2 = pushItem2.body;
		if(price2 != null && !price2.equals("")) {
			views.smallView.setTextViewText(
				R.id.aggregated_notification_small_content2_tv,
				price2);
			views.largeView.setTextViewText(
				R.id.aggregated_notification_expanded_content2_tv,
				price2);
		} else views.largeView.setViewVisibility(
			R.id.aggregated_notification_expanded_content2_tv, View.GONE);

		String shopName2 = pushItem2.title;
		if(shopName2 != null && !shopName2.equals("")) {
			views.smallView.setTextViewText(
				R.id.aggregated_notification_small_content2_tv,
				shopName2);
			views.largeView.setTextViewText(
				R.id.aggregated_notification_expanded_title2_tv,
				shopName2);
		} else views.largeView.setViewVisibility(
			R.id.aggregated_notification_expanded_title2_tv, View.GONE);

		// The third item has no small-view slot, so only the expanded layout shows it.
		String price3 = pushItem3.body;
		if(price3 != null && !price3.equals("")) {
			views.largeView.setTextViewText(
				R.id.aggregated_notification_expanded_content3_tv, price3);
		} else views.largeView.setViewVisibility(
			R.id.aggregated_notification_expanded_content3_tv, View.GONE);

		String shopName3 = pushItem3.title;
		if(shopName3 != null && !shopName3.equals("")) {
			views.largeView.setTextViewText(
				R.id.aggregated_notification_expanded_title3_tv, shopName3);
		} else views.largeView.setViewVisibility(
			R.id.aggregated_notification_expanded_title3_tv, View.GONE);

		// The loader receives the expanded view, the image view id, the notification id and the
		// notification; if starting the load throws, the image view is hidden instead, and a null
		// or empty URL hides it without a load.
		String imageUrl1 = pushItem1.imageUrl;
		if(imageUrl1 != null && !imageUrl1.equals("")) {
			try {
				ImageLoader.get()
					.load(imageUrl1)
					.into(
						views.largeView,
						R.id.aggregated_notification_expanded_thumbnail1_iv,
						notificationId, views.notification);
			} catch(Exception e) {
				views.largeView.setViewVisibility(
					R.id.aggregated_notification_expanded_thumbnail1_iv,
					View.GONE);
			}
		} else views.largeView
			.setViewVisibility(
				R.id.aggregated_notification_expanded_thumbnail1_iv,
				View.GONE);

		String imageUrl2 = pushItem2.imageUrl;
		if(imageUrl2 != null && !imageUrl2.equals("")) {
			try {
				ImageLoader.get()
					.load(imageUrl2)
					.into(
						views.largeView,
						R.id.aggregated_notification_expanded_thumbnail2_iv,
						notificationId, views.notification);
			} catch(Exception e) {
				views.largeView.setViewVisibility(
					R.id.aggregated_notification_expanded_thumbnail2_iv,
					View.GONE);
			}
		} else views.largeView.setViewVisibility(
			R.id.aggregated_notification_expanded_thumbnail2_iv, View.GONE);

		String imageUrl3 = pushItem3.imageUrl;
		if(imageUrl3 != null && !imageUrl3.equals("")) {
			try {
				ImageLoader.get()
					.load(imageUrl3)
					.into(
						views.largeView,
						R.id.aggregated_notification_expanded_thumbnail3_iv,
						notificationId, views.notification);
			} catch(Exception e) {
				views.largeView.setViewVisibility(
					R.id.aggregated_notification_expanded_thumbnail3_iv,
					View.GONE);
			}
		} else views.largeView.setViewVisibility(
			R.id.aggregated_notification_expanded_thumbnail3_iv, View.GONE);

		// Every intent targets MainPage when InitActivity.isCreated is set and InitActivity
		// otherwise, so a tap opens the startup screen while that flag is false.
		ArrayList<Intent> intents = new ArrayList<>();

		if(InitActivity.isCreated) {
			for(int i = 0; i < 3; ++i)
				intents.add(new Intent(context, MainPage.class));
		}
		else {
			for(int i = 0; i < 3; ++i)
				intents.add(new Intent(context, InitActivity.class));
		}

		// Intent i carries item i's URL as its data, item i's data map as JSON under
		// remotePushData or localPushData depending on isRemote, and the notification id under
		// cancelNotificationId.
		for(int i = 0; i < 3; ++i) {
			((Intent)intents.get(i)).setAction("pushOpen");
			((Intent)intents.get(i)).addFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK);
			((Intent)intents.get(i)).setData(
				Uri.parse(pushItems.get(i).getUrl()));

			if(pushItems.get(i).isRemote)
				intents.get(i).putExtra("remotePushData",
					TvUtils.mapToJson(pushItems.get(i).getDataMap()).toString());
			else intents.get(i).putExtra("localPushData",
				TvUtils.mapToJson(pushItems.get(i).getDataMap()).toString());
			intents.get(i).putExtra("cancelNotificationId", notificationId);
		}

		// Each row binds the intent with the same list index it displays, so row 1 gets intent 2
		// and row 3 gets intent 0; all share one request code, so the data URI is what tells the
		// PendingIntents apart, and FLAG_UPDATE_CURRENT refreshes the extras of a matching one.
		views.largeView.setOnClickPendingIntent(
			R.id.aggregated_notification_expanded_push1_rl,
			PendingIntent.getActivity(context, notificationId,
				intents.get(2),
				PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT));

		views.largeView.setOnClickPendingIntent(
			R.id.aggregated_notification_expanded_push2_rl,
			PendingIntent.getActivity(context, notificationId,
				intents.get(1),
				PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT));

		views.largeView.setOnClickPendingIntent(
			R.id.aggregated_notification_expanded_push3_rl,
			PendingIntent.getActivity(context, notificationId,
				intents.get(0),
				PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT));

		// A tap anywhere on the collapsed view opens the item shown in row 1, list index 2.
		views.smallView.setOnClickPendingIntent(
			R.id.aggregated_notification_small_root_rl,
			PendingIntent.getActivity(context, notificationId,
				intents.get(2),
				PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT));

		// The notification is posted only after every text, visibility and click intent is set, so
		// its first shown version already carries them.
		PushUtils.showNotification(context, views.notification, notificationId);
	}
}
