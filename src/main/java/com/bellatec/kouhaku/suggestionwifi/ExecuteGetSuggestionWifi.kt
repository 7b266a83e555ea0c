/*
 * Fetches a WiFi suggestion for the selected shop and, when the server asks for it to be shown,
 * slides SuggestionWifiFragment over the activity content. showSuggestionWifi reads the selected
 * shop id from shared preferences and the device id from the first ShopInfoTbl row, shows a
 * progress dialog, and connects GetSuggestionWifi with a fresh observer. A failed status, a thrown
 * exception, onError and onComplete all dismiss the dialog. The activity passed in must be a
 * MainActivity, because the dialog and fragment calls cast to it.
 */
package com.bellatec.kouhaku.suggestionwifi

import android.app.Activity

import com.bellatec.kouhaku.R
import com.bellatec.kouhaku.activity.MainActivity
import com.bellatec.kouhaku.api.GetSuggestionWifi
import com.bellatec.kouhaku.entity.GetSuggestionWifiResult
import com.bellatec.kouhaku.util.LogUtil
import com.bellatec.kouhaku.util.OrmaSingleton
import com.bellatec.kouhaku.util.WrapperShared

import io.reactivex.observers.DisposableObserver

class ExecuteGetSuggestionWifi(activity: Activity) {

    private val TAG = "ExecuteGetSuggestionWifi"

    private var mActivity: Activity

    private var isShow: Boolean = false

    /**
     * Replaced on each showSuggestionWifi call; the observer getter below builds a new instance on
     * every read.
     */
    private lateinit var mDisposableObserver: DisposableObserver<GetSuggestionWifiResult>

    init {
        mActivity = activity
    }

    fun showSuggestionWifi(isShow: Boolean) {

        // Stored so that onNext, which runs later, can pass the caller's flag on to the fragment.
        this.isShow = isShow

        // 現在選択しているアクティブ店舗ID
        val selected_shop_id = WrapperShared(mActivity).getInt("KEY_SELECTED_SHOP_ID", 0).toString()

        val ormaDB = OrmaSingleton.getOrmaDB()
        // Takes the first ShopInfoTbl row; its device_id goes into the request.
        val shopInfo = ormaDB.selectFromShopInfoTbl().get(0)

        mDisposableObserver = getSuggestionWifiDisposableObserver
        // The dialog is shown before connect, and only the observer's callbacks dismiss it.
        onStartDownload()
        GetSuggestionWifi(mActivity, mDisposableObserver, shopInfo!!.device_id, selected_shop_id).connect()
    }

    /**
     * A getter rather than a stored value, so each read creates a new observer object.
     */
    private val getSuggestionWifiDisposableObserver: DisposableObserver<GetSuggestionWifiResult>
        get() = object : DisposableObserver<GetSuggestionWifiResult>() {

            override fun onNext(getSuggestionWifiResult: GetSuggestionWifiResult) {
                try {
                    LogUtil.d(TAG, "getSuggestionWifi() - onNext() result : $getSuggestionWifiResult")

                    // 失敗時は何もしない
                    if (!getSuggestionWifiResult.status) {
                        onFinishDownload()
                        return
                    }

                    LogUtil.d(TAG, "is_show : ${getSuggestionWifiResult.data.is_show} ," +
                            "title : ${getSuggestionWifiResult.data.title} ," +
                            "notice : ${getSuggestionWifiResult.data.notice} ," +
                            "text : ${getSuggestionWifiResult.data.body} ," +
                            "description : ${getSuggestionWifiResult.data.description} ," +
                            "button_text : ${getSuggestionWifiResult.data.button_text} ," +
                            "image_url : ${getSuggestionWifiResult.data.image_url}")

                    if (getSuggestionWifiResult.data.is_show) {

                        val suggestionWifiFragment = SuggestionWifiFragment.newInstance(
                                isShow,
                                getSuggestionWifiResult.data.title,
                                getSuggestionWifiResult.data.notice,
                                getSuggestionWifiResult.data.body,
                                getSuggestionWifiResult.data.description,
                                getSuggestionWifiResult.data.button_text
                        )

                        // The class name serves as both the back-stack entry name and the fragment
                        // tag, so a back press pops this fragment with the topout animation.
                        val STACK_NAME = suggestionWifiFragment.javaClass.toString()

                        (mActivity as MainActivity).supportFragmentManager
                                .beginTransaction()
                                .addToBackStack(STACK_NAME)
                                .setCustomAnimations(
                                        R.anim.topin, // Enter
                                        R.anim.topout, // Exit
                                        R.anim.topin, // PopEnter
                                        R.anim.topout // PopExit
                                )
                                .add(android.R.id.content, suggestionWifiFragment, STACK_NAME)
                                .commitAllowingStateLoss()

                    }
                } catch (e: Throwable) {
                    onFinishDownload()
                    // Disposes this observer so it takes no further events, then sends the
                    // exception through onError for logging; onError dismisses the dialog a second
                    // time.
                    dispose()
                    onError(e)
                }

            }

            override fun onError(e: Throwable) {
                onFinishDownload()
                LogUtil.d(TAG, "getSuggestionWifi() - onError() msg : " + e.message)
                e.printStackTrace()
            }

            override fun onComplete() {
                onFinishDownload()
                LogUtil.d(TAG, "getSuggestionWifi() - onComplete() ")
            }
        }

    fun onStartDownload() {
        (mActivity as MainActivity).showProgressDialog("", "Loading...", false)
    }

    fun onFinishDownload() {
        (mActivity as MainActivity).dismissProgressDialog()
    }
}
