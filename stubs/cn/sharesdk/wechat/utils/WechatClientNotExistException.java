// Stand-in for ShareSDK's WechatClientNotExistException (ShareSDK is not served by any registry):
// the error a WeChat action reports when the WeChat app is not installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
