package com.syroren.im._internals.roaming;

import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.service.RoamingService;

/**
 * The roaming service's place in the open and close order; it keeps no state of its own.
 */
public final class RoamingServiceImpl extends ServiceProvider.PlainService implements RoamingService {
}
