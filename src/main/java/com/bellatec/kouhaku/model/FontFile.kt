package com.bellatec.kouhaku.model

/**
 * Table: the url of one font weight, and whether its file is downloaded.
 */
class FontFile(val weight: String, val url: String) {
    var downloaded: Boolean = false
}
