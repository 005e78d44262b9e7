/*
 * Holds shared constants: a key name and a default code of 200.
 */
package com.yy.mobile.plugin.dreamerhome.skip

object ImConstant{
    const val JUMP_JSON_KEY = "jump_json_key"
    const val DEFAULT_SKIP_CODE = 200       //默认跳转code
}
