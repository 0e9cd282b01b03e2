/*
 * Applies AES in CBC mode with PKCS5 padding to Base64 text. encrypt takes a key and plain text,
 * uses the IV from the shared GameSDK instance and returns Base64 output, while decrypt takes the
 * key, Base64 input and an IV string from the caller. Both turn strings into bytes with the
 * platform default charset, and both print the stack trace and return null on any exception.
 */
package com.cytatec.game.encrypt;

import android.util.Base64;

import com.cytatec.game.GameSDK;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class F1YXAESUtils {

    private static final String AES = "AES";
    private static final String CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding";//AES是加密方式 CBC是工作模式 PKCS5Padding是填充模式

    /**
     * 解密
     * @param content Base64编码的密文
     */
    public static String decrypt(String sKey,String content,String ivData) {
        try {
            byte[] raw = Base64.decode(content,Base64.DEFAULT);

            Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);
            // The key string must encode to 16, 24 or 32 bytes, otherwise init throws and the
            // method returns null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(sKey.getBytes(), AES);

            //使用CBC模式，需要一个向量iv，可增加加密算法的强度
            String ivKey = ivData;//IV_KEY
            // CBC needs a 16-byte IV, so ivData must encode to exactly 16 bytes.
            IvParameterSpec iv = new IvParameterSpec(ivKey.getBytes());

            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
            byte[] original = cipher.doFinal(raw);
            String originalString = new String(original);
            return originalString;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 加密
     *
     * @param content 需要加密的内容
     */
    public static String encrypt(String sKey, String content) {
        //加密模式初始化参数
        try {
            Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);//"算法/模式/补码方式"
            SecretKeySpec secretKeySpec = new SecretKeySpec(sKey.getBytes(), AES);

            //使用CBC模式，需要一个向量iv，可增加加密算法的强度
            String ivKey = GameSDK.getInstance().getAES_IV();
            // Decryption must be given this same IV string for the result to match.
            IvParameterSpec iv = new IvParameterSpec(ivKey.getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);

            byte[] encryp = cipher.doFinal(content.getBytes());

            // Base64.DEFAULT wraps long output and ends it with a newline.
            return Base64.encodeToString(encryp,Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
