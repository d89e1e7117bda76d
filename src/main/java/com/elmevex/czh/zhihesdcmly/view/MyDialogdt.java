package com.elmevex.czh.zhihesdcmly.view;

/**
 * Type of the unused "dialog" fields in TansuoActivity and YonhuzhujiActivity.
 */
public class MyDialogdt {
}
