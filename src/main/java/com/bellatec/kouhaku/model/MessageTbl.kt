package com.bellatec.kouhaku.model

/**
 * Table: a received message.
 */
class MessageTbl(val id: Long, val title: String, val date: String, val body: String,
                 val tel: String?, val mail: String?)
