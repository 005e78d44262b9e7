package com.yy.core.base;

import com.garvato.core.AbstractBaseCore;

/**
 * Base of the cores that talk to the smart services (SmartFlyper): a core like any other.
 */
public abstract class BaseApiImpl extends AbstractBaseCore {
}
