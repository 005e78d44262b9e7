/*
 * Copies the "mobile" and "countryCode" string extras from a VerCodeInputActivity's intent into
 * its fields, and an absent extra leaves the field null.
 */
package com.yy.mobile.plugin.dreamerhome.login

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

class `VerCodeInputActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        val substitute = target as VerCodeInputActivity
        substitute.mobile = substitute.intent.getStringExtra("mobile")
        substitute.countryCode = substitute.intent.getStringExtra("countryCode")
    }
}
