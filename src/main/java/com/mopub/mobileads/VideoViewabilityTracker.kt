package com.mopub.mobileads

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Represents a tracking event with a fractional viewability value.
 */
open class VideoViewabilityTracker(

    /**
     * Milliseconds that the video ad has been viewable.
     */
    @Expose @SerializedName(
        /* value = */ "playtime_ms"
    ) val viewablePlaytimeMS: Int,

    /**
     * Percentage of the video ad that has been viewable.
     */
    @Expose @SerializedName(
        /* value = */ "percent_viewable"
    ) val percentViewable: Int,

    content: String,
    messageType: MessageType,
    isRepeatable: Boolean
) : VastTracker(content, messageType, isRepeatable) {

    /**
     * Defaults are TRACKING_URL and not repeatable. Equality and toString cover only the
     * constructor values, not messageType or isRepeatable.
     */
    data class Builder(
        private val content: String,
        val viewablePlaytimeMS: Int,
        val percentViewable: Int
    ) {
        private var messageType: MessageType = MessageType.TRACKING_URL
        private var isRepeatable: Boolean = false
        fun messageType(messageType: MessageType): Builder {
            this.messageType = messageType
            return this
        }

        fun isRepeatable(isRepeatable: Boolean): Builder {
            this.isRepeatable = isRepeatable
            return this
        }

        /**
         * Each call builds a new tracker from the current settings.
         */
        fun build(): VideoViewabilityTracker = VideoViewabilityTracker(
            viewablePlaytimeMS,
            percentViewable,
            content,
            messageType,
            isRepeatable
        )
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
