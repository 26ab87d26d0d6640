/*
 * Hashes a string or a whole file with a MessageDigest whose algorithm name is decoded at run
 * time, and renders the digest bytes as hex text. Strings go through a 16-entry digit table one
 * byte at a time; files are memory-mapped and printed through BigInteger formatting.
 */
package com.telmeno.core.base.utils.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

import unnamed.Strings;

public class Md5Utils {

    /**
     * Entry i is the digit text for the 4-bit value i.
     */
    private static final String[] hexTable = {
            Strings.decode("AQ=="), Strings.decode("AA=="), Strings.decode("Aw=="), Strings.decode("Ag=="), Strings.decode("BQ=="), Strings.decode("BA=="), Strings.decode("Bw=="), Strings.decode("Bg=="), Strings.decode("CQ=="), Strings.decode("CA=="), Strings.decode("UA=="),
            Strings.decode("Uw=="), Strings.decode("Ug=="), Strings.decode("VQ=="), Strings.decode("VA=="), Strings.decode("Vw==")
    };

    public static String MD5Encode(String origin) {
        String resultString = null;
        try {
            // If getting the digest throws, this copy of origin is what gets returned; a null
            // origin ends up as null.
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance(Strings.decode("fHcN"));
            // getBytes uses the platform default charset, so non-ASCII input hashes to whatever
            // that charset encodes.
            resultString = byteArrayToHexString(md.digest(resultString.getBytes()));
        } catch (Exception localException) {
            localException.printStackTrace();
        }

        return resultString;
    }

    private static String byteToHex(byte b) {
        // Shifts a signed byte into 0–255 before splitting it: -1 becomes 255, giving table
        // entries 15 and 15; 60 gives entries 3 and 12.
        int n = b;
        if (n < 0) {
            n += 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexTable[d1] + hexTable[d2];
    }

    public static String byteArrayToHexString(byte b[]) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHex(b[i]));
        }
        return resultSb.toString();
    }

    public static String getMd5ByFile(File file) {
        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The whole file is mapped read-only in one piece, from offset 0 to its current
            // length.
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance(Strings.decode("fHcN"));
            md5.update(byteBuffer);
            // Signum 1 keeps the digest positive, and %032x pads leading zeros to 32 hex digits.
            BigInteger bi = new BigInteger(1, md5.digest());
            value = String.format("%032x", bi);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when the file cannot be opened, mapped or hashed.
        return value;
    }
}
