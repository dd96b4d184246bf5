/*
 * Decrypts Base64 text with AES in CBC mode with PKCS5 padding, taking key and IV as the raw UTF-8
 * bytes of the given strings.
 */
package com.sysabex.yaaniemail.utilities;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherUtils {

    public static String decrypt(String secretKey, String initVector,
                                 String encrypted) {
        try {
            // The IV must encode to 16 bytes and the key to 16, 24 or 32, or init throws.
            IvParameterSpec iv = new IvParameterSpec(initVector.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec skeySpec = new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            byte[] original = cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP));

            return new String(original);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any failure, such as a wrong key length, bad padding or invalid Base64.
        return null;
    }
}
