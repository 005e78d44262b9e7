package com.yy.mobile.http;

/** What a caller attaches to a request for its own later use. */
public class ExtraInfo {
}
