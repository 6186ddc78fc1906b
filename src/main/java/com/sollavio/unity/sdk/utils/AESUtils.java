/*
 * Encrypts and decrypts UTF-8 text with AES, using unpadded single-line Base64 as the text form.
 * Both methods build the same 16-byte key from one fixed string, so encrypt's output can be fed
 * back into decrypt. Empty input, bad Base64, a wrong key, padding errors and any other exception
 * all yield an empty string instead of a thrown error.
 */
package com.sollavio.unity.sdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    /**
     * AES解密
     *
     * @param content  Base64编码的待解密内容
     * @return 返回解密后的明文，失败时返回空字符串
     */
    public static String decrypt(String content, String ts) {
        if (TextUtils.isEmpty(content)) return "";
        try {
            //Base64解码
            byte[] encryptedBytes = Base64.decode(content, Base64.NO_PADDING|Base64.NO_WRAP);
            // Base64 that decodes to no bytes is treated like empty input.
            if (encryptedBytes == null || encryptedBytes.length == 0) return "";
            // The key array is always 16 bytes (AES-128). The copy below takes at most the first
            // 16 bytes of the key string, and any shortfall stays zero; for example, a 12-byte
            // string leaves the last 4 bytes at zero.
            byte[] enCodeFormat = new byte[16];

            byte[] oldBytes = (("") + ts).getBytes("UTF-8");

            byte[] bytes;
            oldBytes.hashCode();

            bytes = "YOUR_AES_KEY_16B".getBytes("UTF-8");
            System.arraycopy(bytes,0,enCodeFormat,0,Math.min(bytes.length,enCodeFormat.length));

            //根据字节数组生成AES密钥
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
            //根据指定算法AES创建密码器
            Cipher cipher = Cipher.getInstance("AES");
            //初始化密码器，第一个参数为加密(ENCRYPT_MODE)或者解密(DECRYPT_MODE)操作，第二个参数为使用的KEY
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] result = cipher.doFinal(encryptedBytes);
            if (result == null || result.length == 0) return "";
            return new String(result,"UTF-8");
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * AES加密
     *
     * @param content  需要加密的内容
     * @return 返回Base64编码后的加密数据，失败时返回空字符串
     */
    public static String encrypt(String content,String ts) {
        if (TextUtils.isEmpty(content)) return "";
        try {
            // Builds the key exactly as decrypt does; the two must stay identical for round trips
            // to work.
            byte[] enCodeFormat = new byte[16];
            byte[] oldBytes = (("") + ts).getBytes("UTF-8");
            byte[] bytes;
            oldBytes.hashCode();
            bytes = "YOUR_AES_KEY_16B".getBytes("UTF-8");
            System.arraycopy(bytes,0,enCodeFormat,0,Math.min(bytes.length,enCodeFormat.length));

            SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
            //创建密码器
            Cipher cipher = Cipher.getInstance("AES");
            //初始化
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] result = cipher.doFinal(content.getBytes("UTF-8"));
            if (result == null || result.length == 0) return "";
            // The flags match those used in decrypt: no trailing '=' padding and no line breaks,
            // so the result is one line.
            byte[] encryptData = Base64.encode(result, Base64.NO_PADDING|Base64.NO_WRAP);
            if (encryptData == null || encryptData.length == 0) return "";
            return new String(encryptData,"UTF-8");
        } catch (Exception e) {
        }
        return "";
    }
}
