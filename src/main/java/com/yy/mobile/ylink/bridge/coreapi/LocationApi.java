/*
 * Abstract location provider. It triggers an update from two numeric arguments and exposes cached
 * location data.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import com.garvato.core.foundation.LocationCache;

public abstract class LocationApi extends BaseApi {

    public abstract void updateLocation(long modifyParams, int serverType);

    public abstract LocationCache getLocationCache();
}
