/*
 * Carries the API's status flag and the suggestion's show flag, display texts and image URL, as
 * built by GetSuggestionWifi.parse.
 */
package com.bellatec.kouhaku.entity

/**
 * The suggestion API's result for one shop.
 */
data class GetSuggestionWifiResult(val status: Boolean, val data: Data) {
    data class Data(
        val is_show: Boolean,
        val title: String,
        val notice: String,
        val body: String,
        val description: String,
        val button_text: String,
        val image_url: String
    )
}
