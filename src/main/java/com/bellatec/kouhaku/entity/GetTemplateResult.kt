package com.bellatec.kouhaku.entity

/**
 * The parts of the template API's result that the font download reads.
 */
class GetTemplateResult {
    class FontData(val bold: MyFont, val normal: MyFont, val light: MyFont)

    class MyFont(val url: String)
}
