package com.elmevex.czh.zhihesdcmly.view;

/**
 * Type of the unused dateTimeDialog field in GerenzlActivity.
 */
public class DateTimeDialog {
}
