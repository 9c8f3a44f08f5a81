/*
 * Checks QrMultiReader on images composed with the ReadersTest helpers: two separate QR codes, a
 * damaged code, an empty image, and two structured append parts that must merge into one message.
 * part hand-builds a version 1-L symbol carrying a structured append header. It packs the bits
 * into codewords, adds EC with ZXing's Reed-Solomon encoder, and places the result with ZXing's
 * MatrixUtil.buildMatrix, reached by reflection.
 */
package app.qrcode;

import static barcode.scan.ReadersTest.assertInside;
import static barcode.scan.ReadersTest.code;
import static barcode.scan.ReadersTest.image;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.encoder.ByteMatrix;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class QrMultiReaderTest {

    private final QrMultiReader reader = new QrMultiReader();

    @Test
    public void findsEveryQrCode() throws Exception {
        // The codes are drawn at (20, 20) and (300, 20), and the same 180 is passed as size to
        // code and to assertInside.
        Result[] results = reader.decodeMultiple(image(500, 220,
                code(BarcodeFormat.QR_CODE, "one", 180), 20, 20, code(BarcodeFormat.QR_CODE, "two", 180), 300, 20));
        // Sorting by text makes the checks independent of the order decodeMultiple returns results
        // in.
        Arrays.sort(results, (a, b) -> a.getText().compareTo(b.getText()));
        assertEquals(2, results.length);
        for (int i = 0; i < 2; i++) {
            Result result = results[i];
            assertEquals(i == 0 ? "one" : "two", result.getText());
            assertEquals(BarcodeFormat.QR_CODE, result.getBarcodeFormat());
            // Version 1-L holds 19 data codewords out of 26, matching the 26 and 7 used in part.
            assertEquals(19, result.getRawBytes().length); // version 1-L
            assertInside(result, i == 0 ? 20 : 300, 20, 180);
            List<?> segments = (List<?>) result.getResultMetadata().get(ResultMetadataType.BYTE_SEGMENTS);
            // Byte mode carries the text's own bytes, so the single segment equals them.
            assertArrayEquals(result.getText().getBytes(), (byte[]) segments.get(0));
            assertEquals("L", result.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));
        }
    }

    @Test
    public void unreadableOrNoCodes() throws Exception {
        BitMatrix damaged = code(BarcodeFormat.QR_CODE, "damaged", 180);
        // A 60 by 60 square at (80, 80) is set black across the symbol's middle, so it cannot be
        // decoded.
        damaged.setRegion(80, 80, 60, 60);
        // A code that is found but not decoded yields an empty array, while an image with no code
        // throws NotFoundException.
        assertEquals(0, reader.decodeMultiple(image(220, 220, damaged, 20, 20)).length);
        assertThrows(NotFoundException.class, () -> reader.decodeMultiple(image(220, 220)));
    }

    @Test
    public void mergesStructuredAppendPartsInSequence() throws Exception {
        // The part with index 1 is drawn leftmost, so the merge must follow sequence index rather
        // than position to give ab then cd.
        Result[] results = reader.decodeMultiple(image(520, 180, part(1, "cd"), 10, 10, part(0, "ab"), 180, 10,
                code(BarcodeFormat.QR_CODE, "one", 160), 350, 10));
        assertEquals(2, results.length); // the parts only in the merged message, after the other codes
        assertEquals("one", results[0].getText());
        Result merged = results[1];
        assertEquals("abcd", merged.getText());
        assertArrayEquals("abcd".getBytes(), (byte[]) ((List<?>) merged.getResultMetadata().get(ResultMetadataType.BYTE_SEGMENTS)).get(0));
    }

    /**
     * Part index of 2 of a structured append message, in a version 1-L symbol drawn 5 pixels a module.
     */
    private static BitMatrix part(int index, String text) throws Exception {
        BitArray bits = new BitArray();
        bits.appendBits(3, 4); // structured append: index, count - 1, parity
        // index << 4 | 1 puts the part index in the high four bits and count - 1 = 1 in the low,
        // which makes two parts.
        bits.appendBits(index << 4 | 1, 8);
        // The parity is the XOR of every byte of the whole message abcd, the same in both parts.
        bits.appendBits('a' ^ 'b' ^ 'c' ^ 'd', 8);
        bits.appendBits(4, 4); // byte mode: length, bytes
        bits.appendBits(text.length(), 8);
        for (char c : text.toCharArray()) {
            bits.appendBits(c, 8);
        }
        // The header and text fill the first codewords high bit first; the rest of the 19 data
        // codewords stay zero, with no terminator or pad bytes.
        int[] codewords = new int[26];
        for (int i = 0; i < bits.getSize(); i++) {
            // Bit i goes into codeword i / 8 under mask 0x80 >> i % 8, so bit 0 is the first
            // codeword's top bit.
            codewords[i / 8] |= bits.get(i) ? 0x80 >> i % 8 : 0;
        }
        // The encoder overwrites the last 7 of the 26 codewords with EC over the first 19.
        new ReedSolomonEncoder(GenericGF.QR_CODE_FIELD_256).encode(codewords, 7);
        BitArray data = new BitArray();
        for (int codeword : codewords) {
            data.appendBits(codeword, 8);
        }
        ByteMatrix matrix = new ByteMatrix(21, 21);
        Method build = Class.forName("com.google.zxing.qrcode.encoder.MatrixUtil").getDeclaredMethod("buildMatrix",
                BitArray.class, ErrorCorrectionLevel.class, Version.class, int.class, ByteMatrix.class);
        build.setAccessible(true);
        // Mask pattern 0. buildMatrix also draws the finder, timing and format patterns, so the
        // result is a whole symbol.
        build.invoke(null, data, ErrorCorrectionLevel.L, Version.getVersionForNumber(1), 0, matrix);
        // 145 pixels is a 20-pixel margin on each side of 21 modules of 5 pixels: 20 + 105 + 20.
        BitMatrix code = new BitMatrix(145);
        for (int y = 0; y < 21; y++) {
            for (int x = 0; x < 21; x++) {
                if (matrix.get(x, y) == 1) {
                    code.setRegion(20 + 5 * x, 20 + 5 * y, 5, 5);
                }
            }
        }
        return code;
    }
}
