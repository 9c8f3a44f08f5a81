/*
 * Encodes and decodes Base64 with the standard alphabet, and reads and writes whole files so a
 * file can be decoded in place. DECODE_TABLE maps each of the 256 possible char codes to its 6-bit
 * value or to -1. The decoder skips every char that maps to -1, including padding, line breaks and
 * spaces. The encoder always pads its output to a multiple of four chars. The file helpers read
 * whole files into memory and close their streams in finally, printing instead of throwing any
 * error raised while closing.
 */
package app.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * Base64 lib
 */
@SuppressWarnings("unused")
public class Base64Util {

    /**
     * The 65th entry, '=', is the padding char; encodeBase64 selects it with index 64.
     */
    public static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    public static byte[] DECODE_TABLE = new byte[256];

    static {
        // Every entry starts at -1, so any char not filled in below, '=' included, counts as
        // non-code when decoding.
        for (int i = 0; i < DECODE_TABLE.length; ++i)
            DECODE_TABLE[i] = (byte) -1;
        for (int i = 'A'; i <= 'Z'; ++i)
            DECODE_TABLE[i] = (byte) (i - 'A');
        for (int i = 'a'; i <= 'z'; ++i)
            DECODE_TABLE[i] = (byte) (26 + i - 'a');
        for (int i = '0'; i <= '9'; ++i)
            DECODE_TABLE[i] = (byte) (52 + i - '0');
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }

    /**
     * 将文件内容按Base64解码后写回原文件, 文件不存在时退出进程.
     *
     * @throws IOException
     */
    public static void decodeFileInPlace(File file) throws IOException {
        if (!file.exists()) {
            System.exit(0);
        }
        // Reads the file as chars in the platform default charset, then overwrites it with the
        // decoded bytes. The file is truncated when it is reopened for writing, so a failed write
        // can leave it shorter than before.
        byte[] decoded = decodeBase64Chars(readFileChars(file));
        writeFileBytes(file, decoded);
    }

    /**
     * Base64 String to byte[] conversion.
     */
    public static byte[] decodeBase64(String s) {
        return decodeBase64Chars(s.toCharArray());
    }


    /**
     * Base64 char[] to byte[] conversion.
     */
    public static byte[] decodeBase64Chars(char[] b64) {
        // padding characters shorten the output data must count chars that are
        // in the DECODE_TABLE
        int shrinkage = 0;
        // Chars above 0xff would index past the 256-entry table, so they are tested first and
        // counted as non-code.
        for (int i = 0; i < b64.length; i++) {
            if (b64[i] > 0xff || Base64Util.DECODE_TABLE[b64[i]] < 0)
                shrinkage++;
        }

        // Allocate "exact" size output byte array - 3 bytes for every 4 valid
        // base64 input characters
        int byteLength = (b64.length - shrinkage) / 4 * 3;
        // Counts the valid chars left over after whole groups of four: two leave one byte, three
        // leave two, and one leaves none, since 6 bits can't fill a byte. For example, "TWE=" has
        // 3 valid chars, giving 0*3+2 = 2 bytes.
        byte temp = (byte) ((b64.length - shrinkage) % 4);
        switch (temp) {
            case 3:
                byteLength = byteLength + 2;
                break;
            case 2:
                byteLength++;
                break;
            default:
                break;
        }
        byte[] out = new byte[byteLength];

        // Turn chars into bytes.
        int index = 0, bits = 0, adjust = 0;
        for (int i = 0; i < b64.length; i++) {
            byte value;
            // get the numerical value of the character
            if (b64[i] > 0xff)
                value = -1;
            else
                value = Base64Util.DECODE_TABLE[b64[i]];
            if (value >= 0) {
                // skip over non-code
                bits += 6; // 6 more bits
                // adjust collects 6 bits per valid char. Whenever 8 or more bits are pending, the
                // top 8 become a byte and the rest wait for the next char.
                adjust = (adjust << 6) | value; // add in those 6 bits
                if (bits >= 8) {
                    bits -= 8; // yes take 8 bits out
                    out[index] = (byte) ((adjust >> bits) & 0xff); // and assemble
                    // the byte
                    index++;
                }
            }
        }
        // sanity check
        if (index != out.length) {
            // This is an Error rather than an Exception, so catch (Exception) blocks such as those
            // in AesUtils do not catch it.
            throw new Error("Miscalculated data length (wrote " + index + " instead of " + out.length + ")");
        }
        return out;
    }

    /***
     * String to String conversion.
     */
    public static String encodeBase64String(String s) {
        // getBytes uses the platform default charset, whereas AesUtils asks for UTF-8 explicitly.
        return new String(encodeBase64(s.getBytes()));
    }

    /**
     * byte[] to Base64 String conversion.
     */
    public static String encodeBase64(byte[] b) {
        // Rounds the input up to whole 3-byte groups: 4 bytes give (4+2)/3*4 = 8 chars.
        char[] out = new char[(b.length + 2) / 3 * 4];
        int i = 0, index = 0, quad;

        while (i < b.length) {
            // Combine three bytes into a 24 bit number ...
            quad = (b[i] & 0xff) << 8;
            // trip and quat record whether the second and third bytes of the group exist; where
            // they don't, the matching output char becomes '='. For example, the single byte 0x4D
            // gives quad 0x4D0000 and encodes to "TQ==".
            boolean trip = false, quat = false;
            if (i + 1 < b.length) {
                quad |= b[i + 1] & 0xff;
                trip = true;
            }
            quad <<= 8;
            if (i + 2 < b.length) {
                quad |= b[i + 2] & 0xff;
                quat = true;
            }
            // ... and break into four 6 bit numbers
            out[index + 3] = Base64Util.ALPHABET[quat ? (quad & 0x3f) : 64];
            quad >>= 6;
            out[index + 2] = Base64Util.ALPHABET[trip ? (quad & 0x3f) : 64];
            quad >>= 6;
            out[index + 1] = Base64Util.ALPHABET[quad & 0x3f];
            quad >>= 6;
            out[index + 0] = Base64Util.ALPHABET[quad & 0x3f];

            i += 3;
            index += 4;
        }
        return new String(out);
    }

    /**
     * Reads the whole file into memory in 16 KB blocks. Errors while closing are only printed, so
     * the data already read is still returned.
     */
    public static byte[] readFileBytes(File file) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(file));
            final int blockSize = 16384;
            byte[] buffer = new byte[blockSize];
            int length;
            while ((length = is.read(buffer)) != -1) {
                if (length > 0)
                    bos.write(buffer, 0, length);
            }
            return bos.toByteArray();
        } finally {
            try {
                if (is != null)
                    is.close();
                bos.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /**
     * Works like readFileBytes but reads through FileReader, which decodes with the platform
     * default charset.
     */
    public static char[] readFileChars(File file) throws IOException {
        CharArrayWriter caw = new CharArrayWriter();
        Reader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            final int blockSize = 16384;
            char[] buffer = new char[blockSize];
            int length;
            while ((length = in.read(buffer)) != -1) {
                if (length > 0)
                    caw.write(buffer, 0, length);
            }
            return caw.toCharArray();
        } finally {
            try {
                caw.close();
                if (in != null)
                    in.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    public static void writeFileBytes(File file, byte[] data) throws IOException {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            out.write(data);
            // Closing flushes the buffer: a failed write (a full disk) must reach the caller.
            out.close();
        } finally {
            // This close swallows its errors; it matters when write throws, so the stream is still
            // released while the write error propagates.
            try {
                if (out != null)
                    out.close();
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    /**
     * Works like writeFileBytes but writes through FileWriter in the platform default charset;
     * errors from the final close are printed with their stack trace.
     */
    public static void writeFileChars(File file, char[] data) throws IOException {
        Writer out = null;
        try {
            out = new BufferedWriter(new FileWriter(file));
            out.write(data);
            out.close();
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
