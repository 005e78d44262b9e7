// Stand-in for the Hiido statistics SDK's launch-report listener (com.yy.hiidostatis, not served),
// under the names the app calls: vnp gives the report type, vnf the fields added to it.
package com.yy.hiidostatis.defs.listener;

import com.yy.hiidostatis.defs.obj.Act;

import java.util.Map;

public interface cqm {

    Act vnp();

    Map<String, String> vnf();
}
