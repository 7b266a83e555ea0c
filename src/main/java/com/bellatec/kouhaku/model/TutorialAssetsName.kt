package com.bellatec.kouhaku.model

/**
 * Names a tutorial page's image in assets by its function code.
 */
class TutorialAssetsName {
    var assetsName: String = ""

    val background: String
        get() = "tutorial/$assetsName.png"
}
