package com.syroren.im.service;

/**
 * The message-roaming service; it is looked up by this key only.
 */
public interface RoamingService {
}
