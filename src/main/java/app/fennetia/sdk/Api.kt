/*
 * Holds the server base address, the relative endpoint paths used by the SDK, the success marker
 * and a timeout value. SERVER_URL is lateinit, so it must be assigned before its first read, or
 * that read throws UninitializedPropertyAccessException.
 */
package app.fennetia.sdk

object Api {

    lateinit var SERVER_URL:String
    const val RESULT_SUCCESS = "SUCCESS"
    const val TIMEOUT = 25L

    /**
     * The endpoint paths are internal, so they are visible only within this module, unlike the
     * public URL, result and timeout constants.
     */
    internal const val ACCOUNT_LOGIN = "user/login_v4"
    internal const val ACCOUNT_SET_PROFILE = "user/set_basic_information"
    internal const val ACCOUNT_REGISTER = "user/register_v4"

    internal const val EARN_ENTRY = "tv_gift/earn_entry"
    internal const val GIFT_GET_LIST = "deadline_gift/get_list"
    internal const val GIFT_GET_ENTRY_RECORDS = "deadline_gift/get_entry_records"
    internal const val GIFT_PARTICIPATE = "deadline_gift/participate_v2"
    internal const val GIFT_UPDATE_DELIVERY = "deadline_gift/update_shipping_address"
    internal const val GIFT_GET_DELIVERY = "deadline_gift/get_shipping_address"
    internal const val GIFT_GET_LUCKY_HISTORIES = "deadline_gift/get_lucky_histories"
    internal const val GIFT_GET_INFO = "deadline_gift/get_info"

    internal const val WINNER_GET_COMMENTS = "winner/get_comments"

    internal const val AD_INTERSTITIAL_LOG = "rewarded_video/back_interstitial_log"

}
