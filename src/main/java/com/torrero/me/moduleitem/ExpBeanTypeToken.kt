/*
 * Gives Gson a reusable type token describing ExpBean for deserialization.
 */
package com.torrero.me.moduleitem

import com.google.gson.reflect.TypeToken
import com.torrero.me.entity.ExpBean

class ExpBeanTypeToken : TypeToken<ExpBean>()
