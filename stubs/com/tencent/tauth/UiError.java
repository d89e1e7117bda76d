// Stand-in for the QQ open SDK (com.tencent.tauth.UiError).
package com.tencent.tauth;

/**
 * Empty here, unlike the SDK's class, which carries an error code, message and detail.
 */
public class UiError {
}
