package com.bellatec.kouhaku.model

/**
 * Table: the template's kick scheme of the member app and its registration url.
 */
class TemplateTbl(val enetown_kick_scheme: String?, val init_regist_url: String?)
