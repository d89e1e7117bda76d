package com.elmevex.czh.zhihesdcmly.Utils;

/**
 * 输入校验
 */
public class Validator {

    /** 密码：不为空且至少6位 */
    public static boolean isPassword(String password) {
        return password != null && password.length() >= 6;
    }
}
