/*
 * Turns a PIN into a fixed-length hex SHA-256 digest, so a saved value and a typed entry can be
 * compared as strings without keeping the PIN.
 */
package com.mm.mmlocker.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The one hash of a PIN: LockPinView saves it, and the PIN checks compare what is typed through
 * the same function, so the PIN itself is never stored.
 */
public final class PinHasher {
    private PinHasher() {
    }

    /** SHA-256 of the PIN's UTF-8 bytes, as 64 lower-case hex digits. */
    public static String hash(String pin) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(pin.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two hex digits, high nibble first, and masking with 0xF drops
                // the sign bits, so the byte 0xA5 writes "a5".
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
