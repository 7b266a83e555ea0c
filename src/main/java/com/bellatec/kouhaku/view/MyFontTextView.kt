package com.bellatec.kouhaku.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

import com.bellatec.kouhaku.R
import com.bellatec.kouhaku.util.FontManager

import java.io.File

/**
 * A TextView in the app's font of its myFontWeight: the downloaded file when there is one, else
 * the bundled asset.
 */
class MyFontTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    init {
        val styled = context.obtainStyledAttributes(attrs, R.styleable.MyFontTextView)
        val weight = FontManager.FontWeight.values()[styled.getInt(R.styleable.MyFontTextView_myFontWeight, 1)]
        styled.recycle()
        val fontManager = FontManager(context)
        val file = File(fontManager.inquireFilePath(weight))
        typeface = if (file.exists()) Typeface.createFromFile(file)
        else Typeface.createFromAsset(context.assets, fontManager.inquireAssetName(weight))
    }
}
