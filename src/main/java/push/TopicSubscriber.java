/*
 * Sends user attributes to the push and analytics services and syncs FCM topic subscriptions in
 * three stages run in order. The stages are OneSignal tags and the external user id when the
 * device is subscribed, then Firebase Analytics user properties, then topics from user settings
 * and from the two optional JSON maps. Settings are read fresh on each run. Topics that depend on
 * a flag are subscribed or unsubscribed, so a flag that flips is undone on the next run, while
 * android_jp and the group topics are only ever added.
 */
package push;

import android.content.Context;
import android.os.Build;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import live.free.tv.utils.TvUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.tracking.UserSettings;
import app.ads.tracking.SettingsCache;

public final class TopicSubscriber implements Runnable {
	public final PushUtils pushHelper;
	public final Context context;
	public final JSONObject tagSettings;
	public final JSONObject topicSettings;

	public TopicSubscriber(
		PushUtils pushHelper,
		Context context,
		JSONObject tagSettings,
		JSONObject topicSettings
	) {
		super();
		this.pushHelper = pushHelper;
		this.context = context;
		this.tagSettings = tagSettings;
		this.topicSettings = topicSettings;
	}

	@Override
	public final void run() {
		{
			OSDeviceState oneSignalUser
				= OneSignal.getDeviceState();
			// Attributes go out only when the device state exists and it is subscribed. The
			// Firebase and topic steps below run regardless.
			if(oneSignalUser != null && oneSignalUser.isSubscribed()) {
				// getTags takes a handler and returns without waiting, so the tags sent below do
				// not depend on its result.
				OneSignal
					.getTags(new ActionClickListener());

				String firstLaunch
					= String.valueOf(UserSettings.getFirstLaunchTime(context));
				String groupId = UserSettings.getGroupId(context);
				String uuid = UserSettings.getUniqueUuid(context);
				String notificationEnabled
					= String.valueOf(UserSettings.getNotificationEnable(context));
				List<String> userPrefectureCodes
					= UserSettings.getUserPrefectureCodes(context);
				// This code comes from the cached geolocation object, and a missing key gives an
				// empty string.
				String userPrefectureCode
					= SettingsCache.getJsonObject(context, "geolocation", "")
					.optString("jpPrefectureCode");

				String zipCode = UserSettings.getUserZipCode(context);

				JSONObject parameters = new JSONObject();
				try {
					parameters.put("firstLaunch", firstLaunch);
					parameters.put("appId", "live.free.tv_jp");
					parameters.put("groupId", groupId);
					parameters.put("uuid", uuid);
					parameters.put("notificationEnable", notificationEnabled);
					parameters.put("androidSdkVersion", Build.VERSION.SDK_INT);

					// A geolocation code with the JP- prefix takes priority; otherwise one stored
					// code is picked at random, so two stored codes each have a 50% chance per
					// run, and with neither no userPrefectureCode tag is sent.
					if(userPrefectureCode.startsWith("JP-"))
						parameters.put("userPrefectureCode", userPrefectureCode);
					else if(userPrefectureCodes != null
						&& userPrefectureCodes.size() != 0
					) parameters.put("userPrefectureCode",
						userPrefectureCodes.get(new Random().nextInt(
							userPrefectureCodes.size())));

					// An empty zip code leaves the tag out.
					if(!zipCode.isEmpty())
						parameters.put("userZipCode", zipCode);

					// report whether one of the related news apps is installed
					JSONObject packages
						= TvUtils.getInstalledPackagesJson(context);
					if(packages.has("com.mixerbox.news")
						|| packages.has("com.mixerbox.android.news_us")
						|| packages.has("com.mixerbox.android.news_tw")
					) parameters.put("mbNewsInstalled", true);
				} catch(JSONException e) {
					e.toString();
				}
				OneSignal.sendTags(parameters, null);

				// The same unique uuid used for the tags also becomes the OneSignal external user
				// id.
				String broadcastKey = UserSettings.getUniqueUuid(context);
				OneSignal.setExternalUserId(broadcastKey, (OneSignal.OSExternalUserIdUpdateCompletionHandler) null);
			}
		}

		// publish user properties to FirebaseAnalytics
		{
			String firstLaunch
				= String.valueOf(UserSettings.getFirstLaunchTime(context));
			String groupId = UserSettings.getGroupId(context);
			String uuid = UserSettings.getUniqueUuid(context);
			String notificationEnabled
				= String.valueOf(UserSettings.getNotificationEnable(context));
			// Unlike the tag stage, this reads the cached userPrefectureCode string instead of the
			// geolocation code, and every property is set even when its value is empty.
			String userPrefectureCode
				= SettingsCache.getString(context,
					"userPrefectureCode", "");

			String zipCode = UserSettings.getUserZipCode(context);

			FirebaseAnalytics firebaseAnalytics
				= FirebaseAnalytics.getInstance(context);
			firebaseAnalytics.setUserProperty("firstLaunch", firstLaunch);
			firebaseAnalytics.setUserProperty("appId", "live.free.tv_jp");
			firebaseAnalytics.setUserProperty("groupId", groupId);
			firebaseAnalytics.setUserProperty("uuid", uuid);
			firebaseAnalytics.setUserProperty("notificationEnabled", notificationEnabled);
			firebaseAnalytics.setUserProperty("userPrefectureCode", userPrefectureCode);
			firebaseAnalytics.setUserProperty("userZipCode", zipCode);
			firebaseAnalytics.setUserId(uuid);

			List<String> userPrefectureCodes
				= UserSettings.getUserPrefectureCodes(context);
			// Three stored codes give "3", while null and an empty list both give "0".
			if(userPrefectureCodes == null || userPrefectureCodes.size() == 0)
				firebaseAnalytics.setUserProperty("userPrefectureCodesSize", "0");
			else firebaseAnalytics.setUserProperty("userPrefectureCodesSize",
				String.valueOf(userPrefectureCodes.size()));
		}

		// Subscribe Android FCM topic to get push notification.
		FirebaseMessaging.getInstance()
			.subscribeToTopic("android_jp");

		// A group id "AB" gives group_ab plus android_jp_group_ab, while group id "0" adds neither
		// topic.
		String groupTopic
			= "group_" + UserSettings.getGroupId(context).toLowerCase();

		if(!groupTopic.equals("group_0")) {
			FirebaseMessaging.getInstance().subscribeToTopic(groupTopic);
			FirebaseMessaging.getInstance().subscribeToTopic(
				"android_jp_" + groupTopic);
		}

		// Users who are not unlocked get the "coming" topic, and it is removed once they are.
		if(!UserSettings.isUnlocked(context))
			FirebaseMessaging.getInstance().subscribeToTopic("coming");
		else FirebaseMessaging.getInstance().unsubscribeFromTopic("coming");

		if(!UserSettings.getUserZipCode(context).isEmpty())
			FirebaseMessaging.getInstance().subscribeToTopic("has_zip_code");
		else FirebaseMessaging.getInstance()
			.unsubscribeFromTopic("has_zip_code");

		String userPrefectureCode
			= SettingsCache.getJsonObject(context, "geolocation", "")
			.optString("jpPrefectureCode");
		List<String> userPrefectureCodes
			= UserSettings.getUserPrefectureCodes(context);
		// The prefecture topic needs either stored codes or a JP- geolocation code, the same
		// inputs the tag stage uses.
		boolean isJPGroup = (userPrefectureCodes != null && userPrefectureCodes.size() != 0)
			|| userPrefectureCode.startsWith("JP-");
		if(isJPGroup)
			FirebaseMessaging.getInstance().subscribeToTopic("has_prefecture_code");
		else FirebaseMessaging.getInstance().unsubscribeFromTopic("has_prefecture_code");

		// A key whose value is true drops "<key>_disabled". False, a missing value or any other
		// value subscribes to it. Only group_news and group_editor also get the OneSignal tag calls.
		if(tagSettings != null) {
			Iterator<String> iterator = tagSettings.keys();
			while(iterator.hasNext()) {
				String key = iterator.next();
				String topic = key + "_disabled";
				// A string "true" also counts as true for optBoolean and unsubscribes.
				if(tagSettings.optBoolean(key)) {
					FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);

					// delete tag from OneSignal
					if(key.equals("group_news")
						|| key.equals("group_editor")
					) {
						// The tag is deleted only when OneSignal does not require the user's
						// privacy consent.
						if(!OneSignal.requiresUserPrivacyConsent()) {
							List<String> tagKeys
								= new ArrayList<>(1);
							tagKeys.add(topic);
							OneSignal.deleteTags(tagKeys);
						}
					}
				} else {
					FirebaseMessaging.getInstance()
						.subscribeToTopic(topic);

					// send tag to OneSignal
					if(key.equals("group_news")
						|| key.equals("group_editor")
					) {
						OneSignal
							.sendTag(topic, "true");
					}
				}
			}
		}

		// This map follows the same true-or-otherwise rule as tagSettings but touches only
		// Firebase topics, never OneSignal tags.
		if(topicSettings != null) {
			Iterator<String> iterator = topicSettings.keys();
			while(iterator.hasNext()) {
				String key = iterator.next();
				String topic = key + "_disabled";
				if(topicSettings.optBoolean(key))
					FirebaseMessaging.getInstance()
						.unsubscribeFromTopic(topic);
				else FirebaseMessaging.getInstance()
					.subscribeToTopic(topic);
			}
		}
	}
}
