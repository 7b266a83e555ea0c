/*
 * Reads a kick scheme URL from the template table, extracts its enetown_url query parameter and
 * opens that URL with an ACTION_VIEW intent. It also rewrites init_regist_url in the template
 * table. shouldLaunchEnetownApp drives the launch and returns true only when startActivity
 * succeeded.
 */
package com.bellatec.kouhaku.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.content.ContextCompat

import com.github.gfx.android.orma.AccessThreadConstraint
import com.bellatec.kouhaku.model.OrmaDatabase

class ReplaceMemberManager(private var context: Context) {

    private val TAG = "ReplaceMemberManager : Launch"

    /**
     * urlスキームから即マイページに遷移させる
     *
     * urlスキームは下記の作りになる
     *
     * enetownFestival://page?enetown_url=<エンコードされたURL>
     */
    fun shouldLaunchEnetownApp(): Boolean {
        val enetownKickScheme = loadEnetownKickScheme()
        // A null or empty scheme means none has been issued, so nothing is launched.
        if (enetownKickScheme.isNullOrEmpty()) {
            return false
        } else {
            // 文字列が発行されてたらエネタウンアプリに遷移させる処理から
            return launchEnetownApp(enetownKickScheme)
        }
    }

    /**
     * DBからenetown_kick_schemeを読み込む
     */
    private fun loadEnetownKickScheme(): String? {
        val selector = OrmaSingleton.getOrmaDB().selectFromTemplateTbl()
        // Only the first row the selector returns is read; init_regist_url is fetched just for the
        // log.
        val enetown_kick_scheme = selector[0].enetown_kick_scheme
        val init_regist_url = selector[0].init_regist_url
        LogUtil.d(
            TAG,
            "SelectTemplate init_regist_url : ${init_regist_url} enetown_kick_scheme : ${enetown_kick_scheme}"
        )
        return enetown_kick_scheme
    }

    /**
     * urlスキームのenetown_urlを開いてエネタウンアプリを起動させる
     */
    private fun launchEnetownApp(enetown_kick_scheme: String?): Boolean {

        val enetown_kickParseUri = Uri.parse(enetown_kick_scheme)
        // getQueryParameter returns the decoded value, so the percent-encoded URL carried inside
        // the scheme becomes a parseable URI.
        val enetown_url = enetown_kickParseUri.getQueryParameter("enetown_url")
        val enetown_uri = Uri.parse(enetown_url)

        LogUtil.d(TAG, "enetown_url : ${enetown_url}")

        try {
            val intent = Intent(Intent.ACTION_VIEW, enetown_uri)
            //TODO : 引数に第二引数にbundleを入れる必要はある？
            ContextCompat.startActivity(context, intent, null)
            LogUtil.d(TAG, "startActivity : success")
            return true
        } catch (e: ActivityNotFoundException) {
            LogUtil.d(TAG, "startActivity : error")
            e.printStackTrace()
            return false
        }
    }

    //DBにあるinit_regist_urlをupdateする
    fun updateInitRegistUrl(init_regist_url: String) {
        // A separate database instance with main-thread checks disabled, so this can run on the
        // main thread; it is closed after use. The update has no condition, so it changes every row.
        val database = OrmaDatabase.builder(context)
            .readOnMainThread(AccessThreadConstraint.NONE)
            .writeOnMainThread(AccessThreadConstraint.NONE)
            .build()
        // updatedCount is the number of rows changed and is used only for logging.
        val updatedCount = database.updateTemplateTbl()
            .init_regist_url(init_regist_url)
            .execute()
        database.connection.close()
        LogUtil.d(TAG, "update template init_regist_url : $init_regist_url")
        LogUtil.d(TAG, "update template init_regist_url updateId : $updatedCount")
    }
}
