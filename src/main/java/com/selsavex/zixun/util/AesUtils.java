/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding and carries the ciphertext
 * as Base64 text through Base64Utils. Both methods build the key the same way. Text encrypted with
 * one key therefore decrypts only with a key whose first 16 UTF-8 bytes match. Errors are printed
 * and swallowed rather than thrown.
 */
package com.selsavex.zixun.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具类
 */
@SuppressLint("NewApi")
public class AesUtils {
    /**
     * 加密
     */
    public static String encrypt(String content, String key) {
        // Null or empty content returns "" without touching the key.
        if (TextUtils.isEmpty(content)) {
            content = "";
        } else {
            Cipher cipher;
            try {
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding"); // 创建密码器
            } catch (Exception e) {
                e.printStackTrace();
                // If the cipher cannot be created, the result is "".
                return "";
            }
            try {
                byte[] byteContent = new byte[16];
                byte[] enCodeFormat = key.getBytes("utf-8");
                // The key is fitted to 16 bytes for AES-128. For example, "abc" fills the first 3
                // bytes and leaves 13 zero bytes, while a 20-byte key keeps only its first 16.
                System.arraycopy(enCodeFormat, 0, byteContent, 0, enCodeFormat.length > byteContent.length ? byteContent.length : enCodeFormat.length);
                Key aesKey = new SecretKeySpec(byteContent, "AES"); // 转换为AES专用密钥
                cipher.init(Cipher.ENCRYPT_MODE, aesKey); // 初始化为加密模式的密码器
                byte[] result = cipher.doFinal(content.getBytes("utf-8")); // 加密
                content = Base64Utils.encodeBase64(result);
            } catch (Exception e) {
                // On any failure here, the method returns the input plaintext unchanged.
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * 解密
     */
    public static String decrypt(String content, String key) {
        if (TextUtils.isEmpty(content)) {
            content = "";
        } else {
            Cipher cipher;
            try {
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding"); // 创建密码器
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            try {
                byte[] byteContent = new byte[16];
                byte[] enCodeFormat = key.getBytes("utf-8");
                System.arraycopy(enCodeFormat, 0, byteContent, 0, enCodeFormat.length > byteContent.length ? byteContent.length : enCodeFormat.length);
                Key aesKey = new SecretKeySpec(byteContent, "AES"); // 转换为AES专用密钥
                cipher.init(Cipher.DECRYPT_MODE, aesKey); // 初始化为解密模式的密码器
                byte[] result = cipher.doFinal(Base64Utils.decodeBase64(content)); // 解密
                if (result != null) {
                    String str = new String(result, "utf-8");
                    // An empty decryption result, or any failure, returns the input exactly as it
                    // came in.
                    if (!TextUtils.isEmpty(str)) {
                        content = str;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }
}
