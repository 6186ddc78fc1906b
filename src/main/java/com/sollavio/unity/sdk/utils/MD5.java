/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits; DecodeUtils
 * upper-cases the result for request signatures.
 */
package com.sollavio.unity.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    public static String toMD5(String text) {
        // Null input returns null.
        if (text == null) {
            return null;
        } else {
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(text.getBytes("UTF-8"));
            } catch (NoSuchAlgorithmException e) {
                return text;
            } catch (UnsupportedEncodingException e) {
                return text;
            }
            byte[] md5hash = digest.digest();
            StringBuffer buffer = new StringBuffer();

            for(int i = 0; i < md5hash.length; ++i) {
                // & 255 maps negative bytes into 0–255. Values below 16 get a leading zero so
                // every byte is exactly two digits; for example, 0x0a gives "0a" rather than "a".
                if (Integer.toHexString(md5hash[i] & 255).length() == 1) {
                    buffer.append("0");
                }

                buffer.append(Integer.toHexString(md5hash[i] & 255));
            }

            return buffer.toString();
        }
    }
}
