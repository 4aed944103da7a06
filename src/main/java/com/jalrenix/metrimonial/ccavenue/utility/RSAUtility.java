/*
 * Encrypts a string with an RSA public key given as Base64 text and returns the ciphertext as
 * Base64, or null on any failure.
 */
package com.jalrenix.metrimonial.ccavenue.utility;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtility {

    public static String encrypt(String plainText, String km){
        try {
            KeyFactory kf = KeyFactory.getInstance("RSA");
            // km must decode to an X.509 encoded public key; bad Base64 or bad key bytes throw,
            // and the method then returns null.
            PublicKey key = kf.generatePublic(new X509EncodedKeySpec(Base64.decode(km, Base64.DEFAULT)));
            Cipher cipher =  Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // With PKCS#1 padding the input is capped at the key size in bytes minus 11, e.g. 245
            // UTF-8 bytes for a 2048-bit key; longer text fails and returns null.
            byte[] cipherText= cipher.doFinal(plainText.getBytes("UTF-8"));
            // Base64.DEFAULT inserts line breaks into long output, so callers get a multi-line
            // string.
            return Base64.encodeToString(cipherText, Base64.DEFAULT);


        }catch (Exception e) {
            e.printStackTrace();
        }

        return  null;
    }
}
