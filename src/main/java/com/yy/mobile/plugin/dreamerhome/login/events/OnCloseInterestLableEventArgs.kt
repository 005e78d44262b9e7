/*
 * Empty event with no fields; ImprovePersonInfoActivity finishes itself when one arrives.
 */
package com.yy.mobile.plugin.dreamerhome.login.events

class OnCloseInterestLableEventArgs
