package com.bellatec.kouhaku.util

/**
 * The detail screen's scaleViewModel variable; nothing reads it.
 */
class ScaleImageViewSetHeight
