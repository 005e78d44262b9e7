package com.yy.mobile.event;

/** Posted on EventCenter once the start has got its cores and completed. */
public class EntLiveGetCoreEvent {
}
