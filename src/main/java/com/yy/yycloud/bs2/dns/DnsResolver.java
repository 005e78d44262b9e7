package com.yy.yycloud.bs2.dns;

import java.util.List;

/** Resolves a storage host name to the addresses ("ip" or "ip:port") requests are sent to. */
public interface DnsResolver {

    List<String> resovle(String domain) throws Exception;
}
