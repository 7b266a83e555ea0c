package com.bellatec.kouhaku.model

/**
 * Table: the texts of one tutorial page, by the function code of its authority.
 */
class TutorialResource(val app_func_code: String, val title: String, val description: String,
                       val button_text: String)
