/*
 * Decodes a symbol read from a BitMatrix. It pulls out the codewords, repairs them with
 * Reed-Solomon over the zxing MaxiCode 64-symbol field, and passes only the data codewords to
 * ResultBuilder. The first 20 codewords are corrected as one block. The low four bits of the first
 * corrected byte then choose the layout of the rest, which is corrected as two interleaved halves.
 * correctErrors repairs the caller's array in place, so the primary block must be fixed before the
 * version is read.
 */
package app.barcode;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

import java.util.Map;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;

/**
 * 矩阵二维码 解码
 */

public final class ReedSolomonBlockDecoder {

    public final ReedSolomonDecoder rsDecoder;

    /**
     * These select which codewords form one Reed-Solomon block: all of them, or every other one
     * starting at offset 0 (ODD) or at offset 1 (EVEN).
     */
    public static final int PARITY_ALL = 0, PARITY_ODD = 1, PARITY_EVEN = 2;

    public ReedSolomonBlockDecoder() {
        rsDecoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
    }

    //纠错
    public final void correctErrors(byte[] bytes,
                               int start,
                               int dataBytes,
                               int ecBytes,
                               int parity)
            throws ChecksumException {

        int codewordBytes = dataBytes + ecBytes;

        int step = parity == PARITY_ALL ? 1 : 2;
        int[] codewordsInts = new int[codewordBytes / step];
        for (int i = 0; i < codewordBytes; i++) {
            // parity - 1 maps ODD to remainder 0 and EVEN to remainder 1. For example, with ODD, i
            // = 4 goes to slot 4 / 2 = 2, and i = 5 is skipped.
            if (parity == PARITY_ALL || i % 2 == parity - 1) {
                codewordsInts[i / step] = bytes[i + start] & 0xFF;
            }
        }
        try {
            // The error-correction count is halved along with the codewords, so 40 EC bytes give
            // 20 per half.
            rsDecoder.decode(codewordsInts, ecBytes / step);
        } catch (ReedSolomonException ignored) {
            // Any Reed-Solomon failure is reported as a checksum error.
            throw ChecksumException.getChecksumInstance();
        }
        // Only data positions are copied back, so the EC bytes in the array keep their received
        // values.
        for (int i = 0; i < dataBytes; i++) {
            if (parity == PARITY_ALL || i % 2 == parity - 1) {
                bytes[i + start] = (byte) codewordsInts[i / step];
            }
        }
    }

    //解码
    public DecoderResult decode(BitMatrix bits) throws ChecksumException, FormatException {
        return decodeWithHints(bits, null);
    }

    public DecoderResult decodeWithHints(BitMatrix bits, Map<DecodeHintType, ?> hints) throws FormatException, ChecksumException {
        BitStreamReader bitStream = new BitStreamReader(bits);
        byte[] encodeBytes = bitStream.readCodewords();

        correctErrors(encodeBytes, 0, 10, 10, PARITY_ALL);

        // Only the low four bits of the corrected first byte are used as the version.
        int version = encodeBytes[0] & 0x0F;

        byte[] realBytes;
        switch (version) {
            case 2:
            case 3:
            case 4:
                // The secondary block starts after the 20 primary codewords. Here 84 + 40 = 124
                // codewords split into two halves of 62, and each half carries 20 EC codewords.
                correctErrors(encodeBytes, 20, 84, 40, PARITY_ODD);
                correctErrors(encodeBytes, 20, 84, 40, PARITY_EVEN);
                realBytes = new byte[94];
                break;
            case 5:
                // For version 5, 68 + 56 = 124 codewords also split into halves of 62, with 28 EC
                // codewords each.
                correctErrors(encodeBytes, 20, 68, 56, PARITY_ODD);
                correctErrors(encodeBytes, 20, 68, 56, PARITY_EVEN);
                realBytes = new byte[78];
                break;
            default:
                throw FormatException.getFormatInstance();
        }

        System.arraycopy(encodeBytes, 0, realBytes, 0, 10);
        // The output is the 10 primary data bytes followed by the secondary data, e.g. 10 + 84 =
        // 94 bytes for versions 2 to 4. The primary EC bytes at indexes 10 to 19 are skipped.
        System.arraycopy(encodeBytes, 20, realBytes, 10, realBytes.length - 10);
        return ResultBuilder.decode(realBytes, version);
    }
}
