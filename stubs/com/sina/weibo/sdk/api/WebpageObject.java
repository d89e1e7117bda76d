// Stand-in for Weibo SDK 4.x (com.sina.weibo.sdk.api.WebpageObject).
package com.sina.weibo.sdk.api;

/**
 * Empty here, unlike the SDK's class, which carries link and description fields.
 */
public class WebpageObject {
}
