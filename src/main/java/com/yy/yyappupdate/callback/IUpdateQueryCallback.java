/*
 * Delivers the result code and response of an update query, with constants for OK, no-content and
 * error outcomes.
 */
package com.yy.yyappupdate.callback;

import com.yy.yyappupdate.callback.response.UpdateQueryResponse;

public interface IUpdateQueryCallback {

    int QUERY_OK = 200;
    int QUERY_NO_CONTENT = 204;

    int QUERY_ERROR = 101;

    void onUpdateQueryResult(int resultCode, UpdateQueryResponse response);
}
