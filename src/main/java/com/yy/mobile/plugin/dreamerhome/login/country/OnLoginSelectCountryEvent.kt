package com.yy.mobile.plugin.dreamerhome.login.country

/** A country's calling code as the login screens show it, e.g. "+86". */
class CountryInfo(val number: String)

/** The user picked the country of the number to log in with. */
class OnLoginSelectCountryEvent(val country: CountryInfo)
