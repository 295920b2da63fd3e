package com.wl.earbuds.data.model.entity

/**
 * type: the language's code as SettingsUtils.language keeps it; local: its own name; translate:
 * its name in the current language.
 */
data class LanguageBean(val type: String, val local: String, val translate: String)
