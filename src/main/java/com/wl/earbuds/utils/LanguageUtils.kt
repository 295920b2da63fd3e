/*
 * Maps the language code in SettingsUtils.language to a normalized code, to a display string from
 * the shared resource module, and to a Locale. Each method reads the setting on every call and
 * switches on the same eight non-Chinese codes, so the three stay consistent. Any other value
 * falls to the Chinese branch in all three.
 */
package com.wl.earbuds.utils

import android.content.Context
import com.wl.earbuds.app.settings.SettingsUtils
import com.wl.resource.R
import java.util.Locale

object LanguageUtils {

    /**
     * This is the only code with a region part and the only one using an underscore. The when
     * blocks never match it; it is what the else branch returns.
     */
    const val LANGUAGE_TYPE_CHINESE = "zh_CN"
    const val LANGUAGE_TYPE_ENGLISH = "en"
    const val LANGUAGE_TYPE_RUSSIAN = "ru"
    const val LANGUAGE_TYPE_JAPANESE = "ja"
    const val LANGUAGE_TYPE_FRENCH = "fr"
    const val LANGUAGE_TYPE_ITALIAN = "it"
    const val LANGUAGE_TYPE_SPANISH = "es"
    const val LANGUAGE_TYPE_GERMAN = "de"
    const val LANGUAGE_TYPE_ARABIC = "ar"
    /**
     * A recognized code comes back unchanged, while anything else yields "zh_CN". For example,
     * "de" gives "de", and "pt" or "zh_CN" itself gives "zh_CN".
     */
    fun getLanguageType(): String {
        return when (SettingsUtils.language) {
            LANGUAGE_TYPE_ENGLISH -> LANGUAGE_TYPE_ENGLISH
            LANGUAGE_TYPE_RUSSIAN -> LANGUAGE_TYPE_RUSSIAN
            LANGUAGE_TYPE_JAPANESE -> LANGUAGE_TYPE_JAPANESE
            LANGUAGE_TYPE_FRENCH -> LANGUAGE_TYPE_FRENCH
            LANGUAGE_TYPE_ITALIAN -> LANGUAGE_TYPE_ITALIAN
            LANGUAGE_TYPE_SPANISH -> LANGUAGE_TYPE_SPANISH
            LANGUAGE_TYPE_GERMAN -> LANGUAGE_TYPE_GERMAN
            LANGUAGE_TYPE_ARABIC -> LANGUAGE_TYPE_ARABIC
            else -> LANGUAGE_TYPE_CHINESE
        }
    }

    /**
     * 获取当前语言文字
     */
    fun getLanguageDesc(context: Context): String {
        // Strings are resolved through the passed Context's resources, so the result follows that
        // Context's configuration.
        return when (SettingsUtils.language) {
            LANGUAGE_TYPE_ENGLISH -> context.getString(R.string.language_en_local)
            LANGUAGE_TYPE_RUSSIAN -> context.getString(R.string.language_ru_local)
            LANGUAGE_TYPE_JAPANESE -> context.getString(R.string.language_ja_local)
            LANGUAGE_TYPE_FRENCH -> context.getString(R.string.language_fr_local)
            LANGUAGE_TYPE_ITALIAN -> context.getString(R.string.language_it_local)
            LANGUAGE_TYPE_SPANISH -> context.getString(R.string.language_es_local)
            LANGUAGE_TYPE_GERMAN -> context.getString(R.string.language_de_local)
            LANGUAGE_TYPE_ARABIC -> context.getString(R.string.language_ar_local)
            else -> context.getString(R.string.language_sc_local)
        }
    }

    /**
     * 根据当前的语言类型获取对应的语言标识符
     */
    fun getLocaleByLanguageType(): Locale {
        // Each branch builds its Locale from a literal tag. The Chinese branch uses plain "zh"
        // because an underscore is not valid in a language tag, so no region is carried into the
        // Locale. For example, "de" gives a Locale with language "de", and "xx" gives "zh".
        return when (SettingsUtils.language) {
            LANGUAGE_TYPE_ENGLISH -> Locale.forLanguageTag("en")
            LANGUAGE_TYPE_RUSSIAN -> Locale.forLanguageTag("ru")
            LANGUAGE_TYPE_JAPANESE -> Locale.forLanguageTag("ja")
            LANGUAGE_TYPE_FRENCH -> Locale.forLanguageTag("fr")
            LANGUAGE_TYPE_ITALIAN -> Locale.forLanguageTag("it")
            LANGUAGE_TYPE_SPANISH -> Locale.forLanguageTag("es")
            LANGUAGE_TYPE_GERMAN -> Locale.forLanguageTag("de")
            LANGUAGE_TYPE_ARABIC -> Locale.forLanguageTag("ar")
            else -> Locale.forLanguageTag("zh")
        }
    }

}
