/*
 * Fetches one shop's Wi-Fi suggestion over HTTP with OkHttp and turns the JSON answer into a
 * GetSuggestionWifiResult for the given observer. connect builds the query URL and runs the
 * blocking call inside an RxJava Observable on the io scheduler. The observer then gets either the
 * parsed result or the error on the main thread.
 */
package com.bellatec.kouhaku.api

import android.app.Activity

import com.bellatec.kouhaku.R
import com.bellatec.kouhaku.entity.GetSuggestionWifiResult

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

/**
 * Asks the suggestion API (R.string.suggestion_wifi_api_url) for the shop's Wi-Fi suggestion.
 */
class GetSuggestionWifi(
    private val activity: Activity,
    private val observer: Observer<GetSuggestionWifiResult>,
    private val deviceId: String,
    private val shopId: String
) {

    /** Requests off the main thread; the observer hears on the main thread. */
    fun connect() {
        // device_id and shop_id are added as encoded query parameters. toHttpUrl throws
        // IllegalArgumentException here, on the caller's thread, if the configured string isn't an
        // http or https URL.
        val url = activity.getString(R.string.suggestion_wifi_api_url).toHttpUrl().newBuilder()
            .addQueryParameter("device_id", deviceId)
            .addQueryParameter("shop_id", shopId)
            .build()
        Observable.fromCallable {
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) {
                    // Errors thrown inside fromCallable reach the observer's onError, whether a
                    // non-2xx reply or malformed JSON.
                    throw IOException("suggestion API answered ${response.code}")
                }
                parse(JSONObject(response.body!!.string()))
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    private fun parse(json: JSONObject): GetSuggestionWifiResult {
        // Missing keys take their defaults: {"status":true} alone gives status true, is_show false
        // and empty strings.
        val data = json.optJSONObject("data") ?: JSONObject()
        return GetSuggestionWifiResult(
            json.optBoolean("status"),
            GetSuggestionWifiResult.Data(
                data.optBoolean("is_show"),
                data.optString("title"),
                data.optString("notice"),
                data.optString("body"),
                data.optString("description"),
                data.optString("button_text"),
                data.optString("image_url")
            )
        )
    }
}
