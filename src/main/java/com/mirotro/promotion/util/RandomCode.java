/*
 * Builds a four-character code by drawing each character uniformly from 54 digits and letters with
 * SecureRandom, which gives 54^4 = 8,503,056 possible codes.
 */
package com.mirotro.promotion.util;

import java.security.SecureRandom;

/**
 * 生成图片验证码，4位数字和字母（去掉容易看错的字符）
 */
public class RandomCode {
    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKMNPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getSecurityCode() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return code.toString();
    }
}
