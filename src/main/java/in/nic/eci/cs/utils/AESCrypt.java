package in.nic.eci.cs.utils;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts strings with AES in CBC mode under one key, which is built once per
 * instance from the key material Utility returns for the context.
 */
public class AESCrypt {

    /**
     * This one Cipher is re-initialised on every encrypt and decrypt call, so a single instance
     * must not be used from two threads at once.
     */
    private final Cipher cipher;
    private final SecretKeySpec key;
    private AlgorithmParameterSpec zeroIvSpec;

    public AESCrypt(Context c) throws Exception {
        // hash password with SHA-256 and use the full 256-bit output as key
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(Utility.getKeyMaterial(c).getBytes("UTF-8"));
        byte[] keyBytes = new byte[32];
        // A SHA-256 digest is exactly 32 bytes, so the copy takes all of it and the key is always
        // 256 bits. Changing the key material changes the key, and older ciphertext will then fail
        // to decrypt.
        System.arraycopy(digest.digest(), 0, keyBytes, 0, keyBytes.length);

        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        key = new SecretKeySpec(keyBytes, "AES");
        zeroIvSpec = getZeroIV();
    }

    private AlgorithmParameterSpec getZeroIV() {
        byte[] iv = new byte[16];
        Arrays.fill(iv, (byte) 0x00);
        return new IvParameterSpec(iv);
    }

    /**
     * Encrypt and encode message using 256-bit AES with key derived from
     * password using SHA-256, under a fresh random IV.
     *
     * @param plainText
     * @return the IV and the encrypted message, each encoded with base64, as "iv:message"
     * @throws Exception
     */
    public String encrypt(String plainText) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        // A fresh random 16-byte IV makes equal plaintexts encrypt differently. Decrypt needs that
        // IV back, which is why it leads the output.
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] cipherText = cipher.doFinal(plainText.getBytes("UTF-8"));
        return Base64.encodeToString(iv, Base64.NO_WRAP) + ":" + new String(Base64.encode(cipherText, Base64.DEFAULT), "UTF-8");
    }

    /**
     * Decrypt and decode ciphertext using 256-bit AES with key derived from
     * password using SHA-256
     *
     * @param cipherMessage "iv:message" from encrypt, or a message alone, stored before the IV
     *                      was sent along, that used the all-zero IV
     * @return decrypted message
     * @throws Exception
     */
    public String decrypt(String cipherMessage) throws Exception {
        // Base64 text never contains ':', so the first colon always ends the IV part. With no
        // colon, the all-zero IV is used.
        int colon = cipherMessage.indexOf(':');
        cipher.init(Cipher.DECRYPT_MODE, key, colon < 0 ? zeroIvSpec : new IvParameterSpec(Base64.decode(cipherMessage.substring(0, colon), Base64.DEFAULT)));
        // With no colon, colon + 1 is 0 and the whole string is taken as ciphertext.
        byte[] cipherText = Base64.decode(cipherMessage.substring(colon + 1), Base64.DEFAULT);
        byte[] plainText = cipher.doFinal(cipherText);
        return new String(plainText, "UTF-8");
    }
}
