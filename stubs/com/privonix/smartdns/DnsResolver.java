// Stand-in for the Privonix smart-DNS SDK's resolver (com.privonix.smartdns, not served). The app
// only releases it when it shuts down (CoreManager.terminate) and resolves no name through it, so
// there is no cache or thread to free.
package com.privonix.smartdns;

public final class DnsResolver {

    private DnsResolver() {
    }

    public static void release() {
    }
}
