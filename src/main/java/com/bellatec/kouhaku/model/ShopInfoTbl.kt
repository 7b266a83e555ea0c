package com.bellatec.kouhaku.model

/**
 * Table: this device's shop registration.
 */
class ShopInfoTbl(val device_id: String)
