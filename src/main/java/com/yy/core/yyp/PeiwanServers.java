package com.yy.core.yyp;

import com.garvato.core.MobileServers;

/**
 * The service types of the app's servers, one per environment.
 */
public class PeiwanServers {

    public enum SvcType {
        Product(MobileServers.firstServiceType),
        PreRelease(MobileServers.secondServiceType),
        Test(60005);

        private final int appId;

        SvcType(int appId) {
            this.appId = appId;
        }

        public int appId() {
            return appId;
        }
    }
}
