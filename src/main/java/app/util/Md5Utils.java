/*
 * Computes MD5 digests as 32-character lowercase hex strings. md5 digests a string's bytes in the
 * platform default charset, and md5File digests a file's contents read in 8 KB blocks. An empty or
 * null string gives "", while a file that cannot be read gives null.
 */
package app.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Utils {
    public static final String md5(String psd) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        if (TextUtils.isEmpty(psd)) {
            return "";
        }
        try {
            byte[] strTemp = psd.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;

            for (int o = 0; o < j; o++) {
                byte byte0 = md[o];
                // byte0 is sign-extended to int, so the & 0xf is what keeps one nibble: for 0xAB
                // (-85), >>> 4 yields 0x0FFFFFFA, masking leaves 0xA, and the pair written is 'A'
                // then 'B'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            // The table holds uppercase digits, so the result is lowercased here.
            return new String(str).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * 计算文件md5值
     * @param file
     * @return
     */
    public static String md5File(File file) {
        InputStream inputStream = null;
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            inputStream = new FileInputStream(file);
            byte[] bytes = new byte[1024 * 8];
            int len;
            // Only the len bytes actually read are digested, so a short final block adds no stale
            // data.
            while ((len = inputStream.read(bytes)) != -1) {
                digest.update(bytes, 0, len);
            }
            byte[] md = digest.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;

            for (int o = 0; o < j; o++) {
                byte byte0 = md[o];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //关闭流
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
