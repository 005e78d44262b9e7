// Stand-in for the Hiido statistics SDK's report types (com.yy.hiidostatis, not served): the one
// the app names, the launch report.
package com.yy.hiidostatis.defs.obj;

public enum Act {
    MBSDK_DO
}
