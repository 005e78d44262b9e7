package com.yy.core.metab.bean

/**
 * The user's own room as the "me" tab's reply carries it (MyRoomEntity.data). Nothing in this
 * build reads a field of it.
 */
class MyRoom
