/*
 * Declares a class with no members, so instances carry no data.
 */
package com.yy.mobile.plugin.dreamerhome.events

class ShowLoginAndPersonInfoEventArgs
