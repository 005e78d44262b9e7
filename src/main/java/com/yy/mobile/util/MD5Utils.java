/*
 * Computes MD5 through MessageDigest, either for a string's UTF-8 bytes or for a file's content
 * streamed in 8 KB blocks, and renders the 16-byte digest as hex.
 */
package com.yy.mobile.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as 32 lower-case hex digits. */
public class MD5Utils {

    private MD5Utils() {
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is not expected, and it surfaces
            // as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder(32);
        for (byte b : digest) {
            // Each byte gives two digits, high nibble first. Masking with 0xf drops the sign bits
            // that b >> 4 keeps, e.g. byte -1 (0xff) gives 'f', 'f', and forDigit yields
            // lower-case letters.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** The digest of the text's UTF-8 bytes. */
    public static String getMD5String(String text) {
        // A null text throws NullPointerException.
        return hex(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The digest of a file's content; null when it can't be read. */
    public static String getFileMd5(String path) {
        MessageDigest digest = md5();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (IOException e) {
            return null;
        }
    }
}
