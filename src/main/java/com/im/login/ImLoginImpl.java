/*
 * A login implementation that plugs its own event handler into the base class, plus a helper that
 * returns a SHA-1 digest as 40 lowercase ASCII hex bytes.
 */
package com.im.login;

import android.util.Log;

import com.im.base.ImImplBase;
import com.im.protomgr.ImProtoMgrImpl;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImLoginImpl extends ImImplBase {
	public ImLoginImpl(ImProtoMgrImpl protoMgr) {
		super(protoMgr);
		eventHandler = new ImLoginEventHandler(this);
	}

    /**
     * Hashes the string's bytes in the default charset. An empty string skips update and gives the
     * empty-input digest. If SHA-1 is unavailable it logs and returns null.
     */
    public byte[] sha1Hex(String srcStr) {
        try {
            MessageDigest md = MessageDigest.getInstance("sha-1");
            int len = srcStr.getBytes().length;
            if (len > 0) {
                md.update(srcStr.getBytes(), 0, len);
            }

            byte[] digest = md.digest();
            byte buf[] = new byte[16];
            String HEX_DIGITS = "0123456789abcdef";
            byte[] temp = HEX_DIGITS.getBytes();

            int k = 0;

            byte[] result = new byte[40];

            for (int i = 0; i < 20; i++) {
                byte b = digest[i];

                // The byte is sign-extended to int, but the mask still yields the high nibble:
                // 0xA3 (-93) becomes 0xFFFFFFA3, >>> 4 gives 0x0FFFFFFA, & 0xf gives 10, so 'a';
                // the next line writes '3'.
                result[k++] = temp[(b >>> 4) & 0xf];
                result[k++] = temp[b & 0xf];
            }

            return result;

        } catch (NoSuchAlgorithmException e) {
            Log.e("YYSDK", "jordan getPasswdSha1 exception");
            e.printStackTrace();
        }
        return null;
    }
}
