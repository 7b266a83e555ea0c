/*
 * Provides a small query layer over one SQLite file. OrmaDatabase owns the open helper and hands
 * out selector, deleter, updater and inserter objects per table. Selectors and deleters are
 * immutable: each Eq call returns a new object with one more column = value condition. Updaters
 * gather values and conditions by mutation before execute. Every query, delete, update and insert
 * goes through the connection property, so they share the helper's open database.
 */
package com.bellatec.kouhaku.model

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.github.gfx.android.orma.AccessThreadConstraint

import io.reactivex.Observable

/**
 * What Orma would generate from the tables of this package, written small on Android's SQLite,
 * with only the members the app calls. Every instance opens the same database file.
 */
class OrmaDatabase private constructor(context: Context) {

    /**
     * Version 1 and an empty onUpgrade make onCreate the only schema step. It runs once, when the
     * file doesn't yet exist, inside the helper's transaction.
     */
    private val helper = object : SQLiteOpenHelper(context.applicationContext, NAME, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            SCHEMA.forEach { db.execSQL(it) }
            // The tutorial pages' texts ship in assets: code, title, description, button text.
            context.assets.open(TUTORIAL_RESOURCES).bufferedReader().useLines { lines ->
                lines.filter { it.isNotBlank() }.map { it.split('\t') }.forEach {
                    // Blank lines are skipped and fields after the fourth are ignored. A line with
                    // fewer than four tab-separated fields throws, and the helper's transaction
                    // rolls back the whole schema.
                    db.insertOrThrow("TutorialResource", null, ContentValues().apply {
                        put("app_func_code", it[0])
                        put("title", it[1])
                        put("description", it[2])
                        put("button_text", it[3])
                    })
                }
            }
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }

    /**
     * Each access calls writableDatabase; the helper opens the database on first use and returns
     * the same open database after that.
     */
    val connection: SQLiteDatabase
        get() = helper.writableDatabase

    fun selectFromFontFile() = FontFile_Selector(this)

    fun deleteFromFontFile() = Deleter(this, "FontFile")

    fun relationOfFontFile() = FontFile_Relation(this)

    fun selectFromTemplateTbl() = Selector(this, "TemplateTbl") {
        // Both columns may be NULL, so the text values pass through as nullable.
        TemplateTbl(it.text("enetown_kick_scheme"), it.text("init_regist_url"))
    }

    fun updateTemplateTbl() = TemplateTbl_Updater(this)

    /**
     * device_id is NOT NULL in the schema, so the !! holds for rows this table stores.
     */
    fun selectFromShopInfoTbl() = Selector(this, "ShopInfoTbl") { ShopInfoTbl(it.text("device_id")!!) }

    fun selectFromTutorialResource() = TutorialResource_Selector(this)

    fun selectFromMessageTbl() = MessageTbl_Selector(this)

    fun deleteFromMessageTbl() = MessageTbl_Deleter(this)

    class Builder(private val context: Context) {
        // NONE, the only constraint the app sets, allows any thread: there is nothing to check.
        fun readOnMainThread(constraint: AccessThreadConstraint) = this

        fun writeOnMainThread(constraint: AccessThreadConstraint) = this

        fun build() = OrmaDatabase(context)
    }

    companion object {
        const val NAME = "kouhaku.db"
        private const val TUTORIAL_RESOURCES = "tutorial_resource.tsv"
        private val SCHEMA = arrayOf(
            "CREATE TABLE FontFile (weight TEXT NOT NULL, url TEXT NOT NULL, downloaded INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE TemplateTbl (enetown_kick_scheme TEXT, init_regist_url TEXT)",
            "CREATE TABLE ShopInfoTbl (device_id TEXT NOT NULL)",
            "CREATE TABLE TutorialResource (app_func_code TEXT NOT NULL, title TEXT NOT NULL, description TEXT NOT NULL, button_text TEXT NOT NULL)",
            "CREATE TABLE MessageTbl (id INTEGER PRIMARY KEY, title TEXT NOT NULL, date TEXT NOT NULL, body TEXT NOT NULL, tel TEXT, mail TEXT)"
        )

        @JvmStatic
        fun builder(context: Context) = Builder(context)
    }
}

/** Conditions are column = value pairs, joined by AND; none selects every row. */
private typealias Conditions = List<Pair<String, String>>

/**
 * For [("id", "7")] this gives "id = ?" with args ["7"]. With no conditions it is null, which
 * leaves the statement with no WHERE clause.
 */
private fun Conditions.where() = joinToString(" AND ") { "${it.first} = ?" }.ifEmpty { null }

private fun Conditions.args() = map { it.second }.toTypedArray()

/**
 * Throws IllegalArgumentException when the table has no such column, and returns null for an SQL
 * NULL.
 */
private fun Cursor.text(column: String): String? = getString(getColumnIndexOrThrow(column))

open class Selector<T>(protected val orma: OrmaDatabase, private val table: String,
                       protected val conditions: Conditions = emptyList(), private val read: (Cursor) -> T) {

    // Each call runs a fresh query and reads every row; use closes the cursor even when read
    // throws.
    fun toList(): List<T> =
        orma.connection.query(table, null, conditions.where(), conditions.args(), null, null, null).use {
            val rows = ArrayList<T>()
            while (it.moveToNext()) {
                rows.add(read(it))
            }
            rows
        }

    /** Throws IndexOutOfBoundsException when there is no such row. */
    operator fun get(position: Int): T = toList()[position]

    /** Queries on subscription. */
    fun executeAsObservable(): Observable<T> = Observable.defer { Observable.fromIterable(toList()) }
}

class FontFile_Selector(orma: OrmaDatabase, conditions: Conditions = emptyList()) :
    Selector<FontFile>(orma, "FontFile", conditions, {
        FontFile(it.text("weight")!!, it.text("url")!!).apply {
            // The column holds 0 or 1, written from a Boolean by the inserter and the updater.
            downloaded = it.getInt(it.getColumnIndexOrThrow("downloaded")) != 0
        }
    }) {
    // The value is bound as the text "1" or "0". SQLite converts it to a number when comparing it
    // with the INTEGER column, so it matches.
    fun downloadedEq(downloaded: Boolean) =
        FontFile_Selector(orma, conditions + ("downloaded" to if (downloaded) "1" else "0"))
}

class TutorialResource_Selector(orma: OrmaDatabase, conditions: Conditions = emptyList()) :
    Selector<TutorialResource>(orma, "TutorialResource", conditions, {
        TutorialResource(it.text("app_func_code")!!, it.text("title")!!, it.text("description")!!,
            it.text("button_text")!!)
    }) {
    fun app_func_codeEq(appFuncCode: String) =
        TutorialResource_Selector(orma, conditions + ("app_func_code" to appFuncCode))
}

class MessageTbl_Selector(orma: OrmaDatabase, conditions: Conditions = emptyList()) :
    Selector<MessageTbl>(orma, "MessageTbl", conditions, {
        MessageTbl(it.getLong(it.getColumnIndexOrThrow("id")), it.text("title")!!, it.text("date")!!,
            it.text("body")!!, it.text("tel"), it.text("mail"))
    }) {
    // Conditions chain with AND: idEq(3) adds "id = ?" with "3" to any existing conditions. The
    // INTEGER PRIMARY KEY comparison is numeric, as in downloadedEq.
    fun idEq(id: Long) = MessageTbl_Selector(orma, conditions + ("id" to id.toString()))
}

/**
 * With no conditions, execute deletes every row of its table.
 */
open class Deleter(protected val orma: OrmaDatabase, private val table: String,
                   protected val conditions: Conditions = emptyList()) {
    /** Returns the number of rows deleted. */
    fun execute(): Int = orma.connection.delete(table, conditions.where(), conditions.args())
}

class MessageTbl_Deleter(orma: OrmaDatabase, conditions: Conditions = emptyList()) :
    Deleter(orma, "MessageTbl", conditions) {
    fun idEq(id: Long) = MessageTbl_Deleter(orma, conditions + ("id" to id.toString()))
}

/**
 * Unlike selectors, updater builders mutate this object and return it, so one instance collects
 * all values and conditions before execute. With no condition, every row is updated.
 */
open class Updater(private val orma: OrmaDatabase, private val table: String) {
    protected val values = ContentValues()
    protected val conditions = ArrayList<Pair<String, String>>()

    /** Returns the number of rows updated. */
    fun execute(): Int = orma.connection.update(table, values, conditions.where(), conditions.args())
}

class FontFile_Updater(orma: OrmaDatabase) : Updater(orma, "FontFile") {
    fun downloaded(downloaded: Boolean) = apply { values.put("downloaded", downloaded) }

    fun weightEq(weight: String) = apply { conditions.add("weight" to weight) }
}

class TemplateTbl_Updater(orma: OrmaDatabase) : Updater(orma, "TemplateTbl") {
    /**
     * There is no condition method, so execute sets init_regist_url on every TemplateTbl row.
     */
    fun init_regist_url(initRegistUrl: String) = apply { values.put("init_regist_url", initRegistUrl) }
}

class FontFile_Relation(private val orma: OrmaDatabase) {
    fun inserter() = FontFile_Inserter(orma)

    fun updater() = FontFile_Updater(orma)
}

class FontFile_Inserter(private val orma: OrmaDatabase) {
    /** Inserts every row in one transaction. */
    fun executeAll(fontFiles: Iterable<FontFile>) {
        val db = orma.connection
        // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back,
        // so none of the rows are kept.
        db.beginTransaction()
        try {
            fontFiles.forEach {
                db.insertOrThrow("FontFile", null, ContentValues().apply {
                    put("weight", it.weight)
                    put("url", it.url)
                    put("downloaded", it.downloaded)
                })
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
