// Stand-in for AndPermission's Action (AndPermission is not served): what runs with the
// permissions a request was granted or denied.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
