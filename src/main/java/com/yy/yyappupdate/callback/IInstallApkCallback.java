/*
 * Delivers an install result code, with constants for success and failure, plus a response object.
 */
package com.yy.yyappupdate.callback;

import com.yy.yyappupdate.callback.response.InstallApkResponse;

public interface IInstallApkCallback {
    int INSTALL_SUCCESS = 1;
    int INSTALL_FAILED = 2;

    void onInstallResult(int resultCode, InstallApkResponse response);
}
