/*
 * One shared Gson instance through getInstance; objToJson turns any object into JSON text, and
 * null into "null".
 */
package com.privera.kingergarten.framework.utils

import com.google.gson.Gson

class GsonUtil private constructor() {
    private val gson = Gson()

    fun objToJson(any: Any?): String = gson.toJson(any)

    companion object {
        private val instance = GsonUtil()

        @JvmStatic
        fun getInstance() = instance
    }
}
