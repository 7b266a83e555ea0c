/*
 * Downloads bold, normal and light font files from the URLs in a GetTemplateResult.FontData,
 * writes each to its own file under the app's files directory, and tracks them in the Orma
 * FontFile table. saveFontFileToDatabase replaces the table with one row per weight, keyed by
 * FontWeight.fileName. Each successful write then sets that row's downloaded flag, so rows must be
 * saved before downloading for the flag to be set. downloadFontFile fetches all three weights in
 * parallel, while reDownloadFontFile fetches only rows still marked not downloaded.
 */
package com.bellatec.kouhaku.util

import android.content.Context
import android.util.Log

import com.bellatec.kouhaku.entity.GetTemplateResult
import com.bellatec.kouhaku.model.FontFile

import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.sql.Timestamp

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class FontManager(context: Context) {

    /**
     * Holds one file per weight, named by FontWeight.fileName; writeFontFile creates the directory
     * when needed.
     */
    private val fontFileDir = "${context.filesDir}/font"
    private val TAG = "FontManager"

    /**
     * fileName is both the file name under fontFileDir and the weight key stored in FontFile rows,
     * so changing a value orphans existing files and rows.
     */
    enum class FontWeight(val fileName: String) {
        BOLD("bold"),
        NORMAL("normal"),
        LIGHT("light")
    }

    /**
     * Pairs a server font entry with its weight, so the download path can derive the target file
     * and database key from the subclass.
     */
    private sealed class Font(open val myFont: GetTemplateResult.MyFont) {
        data class Bold(override val myFont: GetTemplateResult.MyFont) : Font(myFont = myFont)
        data class Normal(override val myFont: GetTemplateResult.MyFont) : Font(myFont = myFont)
        data class Light(override val myFont: GetTemplateResult.MyFont) : Font(myFont = myFont)

        val weight: FontWeight
            get() = when (this) {
                is Bold -> FontWeight.BOLD
                is Normal -> FontWeight.NORMAL
                is Light -> FontWeight.LIGHT
            }
    }


    /**
     * データベースに保存されたフォントファイルのURLがサーバ上のものと一致するかを返す。
     * */
    fun shouldDownload(fontData: GetTemplateResult.FontData): Boolean {
        // Compares only the first row the selector returns against the bold URL; if reading that
        // row throws, the result is false.
        var url = ""
        return try {
            url = OrmaSingleton.getOrmaDB().selectFromFontFile()[0].url
            url == fontData.bold.url
        } catch (e: Exception) {
            LogUtil.d(TAG, "fontFileInfo Exception " + e.message)
            false
        } catch (e: Throwable) {
            false
        } finally {
            LogUtil.d(TAG, "fontFileInfo.name  " + url)
            LogUtil.d(TAG, "fontFileInfo.name  " + fontData.bold.url!!)
        }
    }

    fun saveFontFileToDatabase(fontData: GetTemplateResult.FontData) {
        with(OrmaSingleton.getOrmaDB()) {
            // Clearing first leaves one row per weight, which writeFontFile later marks downloaded
            // by matching the weight key.
            deleteFromFontFile().execute()
            relationOfFontFile().inserter().executeAll(
                listOf(
                    FontFile(
                        FontWeight.BOLD.fileName,
                        fontData.bold.url
                    ),
                    FontFile(
                        FontWeight.NORMAL.fileName,
                        fontData.normal.url
                    ),
                    FontFile(
                        FontWeight.LIGHT.fileName,
                        fontData.light.url
                    )
                )
            )
        }
    }

    /**
     * ダウンロードで通信エラーが起きる可能性もある。
     * */
    fun downloadFontFile(fontData: GetTemplateResult.FontData): Observable<GetTemplateResult.FontData> {
        val downloadFontBoldOb = createDownloadFontObservable(Font.Bold(fontData.bold))
            .subscribeOn(Schedulers.io())
        val downloadFontNormalOb = createDownloadFontObservable(Font.Normal(fontData.normal))
            .subscribeOn(Schedulers.io())
        val downloadFontLightOb = createDownloadFontObservable(Font.Light(fontData.light))
            .subscribeOn(Schedulers.io())
        // Emits the original fontData once all three downloads have emitted; an exception in any
        // one, such as a network failure or a null body, ends the combined stream with that error.
        return Observable.zip(
            downloadFontBoldOb,
            downloadFontNormalOb,
            downloadFontLightOb,
            Function3 { _, _, _ ->
                fontData
            })
    }

    /**
     * すべてのフォントファイルのダウンロードが終わったかどうか出せばいい
     * */
    fun reDownloadFontFile(): Observable<Boolean> {
        // Only rows whose downloaded flag is false are fetched, so a retry skips weights already
        // written.
        val downloadFontOb =
            OrmaSingleton
                .getOrmaDB()
                .selectFromFontFile()
                .downloadedEq(false)
                .toList()
                .map { fontFile ->
                    createDownloadFontObservable(fontFile)
                        .subscribeOn(Schedulers.io())
                }
        // If no rows are pending, zip gets an empty list of sources and completes without ever
        // emitting true.
        return Observable.zip(downloadFontOb) {
            true
        }
    }

    fun inquireFilePath(fontWeight: FontWeight): String = "$fontFileDir/${fontWeight.fileName}"

    fun inquireAssetName(fontWeight: FontWeight): String {
        return when (fontWeight) {
            FontWeight.BOLD -> "NotoSansJP-Bold.otf"
            FontWeight.LIGHT -> "NotoSansJP-Light.otf"
            FontWeight.NORMAL -> "NotoSansJP-Regular.otf"
        }
    }

    /**
     * The blocking OkHttp call runs inside map, so it runs on the scheduler the caller subscribes
     * on. A non-success status only closes the response and still emits, so the zip succeeds while
     * that row stays not downloaded.
     */
    private fun createDownloadFontObservable(font: Font): Observable<GetTemplateResult.MyFont> {
        return Observable.just(font)
            .map {
                Log.d(TAG, "start downloading font file.")
                val response = OkHttpClient.Builder().build()
                    .newCall(Request.Builder().url(it.myFont.url).build()).execute()
                if (response.isSuccessful) {
                    Log.d(TAG, "succeeded downloading font file.")
                    writeFontFile(response, font)
                } else {
                    Log.d(TAG, "failed downloading font file.")
                    response.close()
                }
                it.myFont
            }
    }

    /**
     * The weight is recovered by matching the row's weight string against FontWeight.fileName; a
     * row with an unmatched value such as "medium" makes first throw NoSuchElementException.
     */
    private fun createDownloadFontObservable(fontFile:FontFile): Observable<Unit> {
        return Observable.just(fontFile)
            .map {font ->
                val response = OkHttpClient.Builder().build()
                    .newCall(Request.Builder().url(font.url).build()).execute()
                if(response.isSuccessful){
                    val fontWeight = FontWeight.values().first { it.fileName == fontFile.weight }
                    writeFontFile(response, fontWeight)
                } else {
                    response.close()
                }
            }
    }

    /**
     * Loads the whole body into memory with bytes(), overwrites the weight's file, then marks the
     * matching row downloaded; a null body throws, which reaches subscribers as onError.
     */
    private fun writeFontFile(response: Response, font: Font) {
        val threadName = Thread.currentThread().name
        response.body?.apply {
            File(fontFileDir).mkdir()
            Log.d(
                TAG,
                "【$threadName : ${Timestamp(System.currentTimeMillis())}】 start to write font file."
            )
            BufferedOutputStream(FileOutputStream(inquireFilePath(font.weight))).use {
                it.write(bytes())
            }
            Log.d(
                TAG,
                "【$threadName : ${Timestamp(System.currentTimeMillis())}】finished to write font file."
            )
            OrmaSingleton.getOrmaDB().relationOfFontFile()
                .updater()
                .downloaded(true)
                .weightEq(font.weight.fileName)
                .execute()
        } ?: throw IllegalStateException("font file response body is null.")
    }

    /**
     * Unlike the Font overload, use closes the response body after the write.
     */
    private fun writeFontFile(response: Response, fontWeight: FontWeight) {
        val threadName = Thread.currentThread().name
        response.body?.use { responseBody ->
            File(fontFileDir).mkdir()
            Log.d(
                TAG,
                "【$threadName : ${Timestamp(System.currentTimeMillis())}】 start to write font file."
            )
            BufferedOutputStream(FileOutputStream(inquireFilePath(fontWeight))).use {
                it.write(responseBody.bytes())
            }
            Log.d(
                TAG,
                "【$threadName : ${Timestamp(System.currentTimeMillis())}】finished to write font file."
            )
            OrmaSingleton.getOrmaDB().relationOfFontFile()
                .updater()
                .downloaded(true)
                .weightEq(fontWeight.fileName)
                .execute()

        } ?: throw IllegalStateException("font file response body is null.")
    }

}
