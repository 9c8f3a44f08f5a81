/*
 * Checks two decoding wrappers around ZXing readers on images painted in memory. image() draws the
 * BitMatrix codes made by code() as black pixels at given offsets on a white buffer and wraps it
 * for binarizing. assertInside then requires every reported point to fall inside the square where
 * that code was drawn, so coordinates must be in whole-image terms.
 */
package barcode.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Arrays;

import org.junit.Test;

public class ReadersTest {

    @Test
    public void multiDecoderFindsEveryCodeOnce() throws Exception {
        MultiDecoder decoder = new MultiDecoder(new MultiFormatReader());
        Result[] results = decoder.decodeMultiple(image(640, 300,
                code(BarcodeFormat.CODE_128, "left", 200), 20, 100, code(BarcodeFormat.QR_CODE, "right", 150), 420, 70));
        // Sorting by text fixes the order whichever code was found first: "left" sorts before
        // "right", so index 0 is the CODE_128 code.
        Arrays.sort(results, (a, b) -> a.getText().compareTo(b.getText()));
        assertEquals(2, results.length);
        assertEquals(BarcodeFormat.CODE_128, results[0].getBarcodeFormat());
        assertInside(results[0], 20, 100, 200);
        // found in the strip right of the first code, its points moved back by the strip's offset
        assertEquals(BarcodeFormat.QR_CODE, results[1].getBarcodeFormat());
        assertInside(results[1], 420, 70, 150);
        // A blank image must end in NotFoundException, not an empty array.
        assertThrows(NotFoundException.class, () -> decoder.decodeMultiple(image(300, 300)));
    }

    @Test
    public void quadrantReaderFindsACodeInAQuadrantOrTheCentre() throws Exception {
        QuadrantReader reader = new QuadrantReader(new QRCodeReader());
        assertInside(reader.decode(image(640, 480, code(BarcodeFormat.QR_CODE, "corner", 150), 400, 300)), 400, 300, 150);
        // At 245,165 with size 150 the code spans 245 to 395 by 165 to 315, crossing both midlines
        // of the 640 by 480 image (320 and 240), so no single quadrant holds it whole.
        assertInside(reader.decode(image(640, 480, code(BarcodeFormat.QR_CODE, "centre", 150), 245, 165)), 245, 165, 150);
    }

    public static void assertInside(Result result, int x, int y, int size) {
        for (ResultPoint point : result.getResultPoints()) {
            // Bounds are exclusive, so a point left in strip-local coordinates (for the right
            // code, x below 420) fails; the point's text is the failure message.
            assertTrue(point.toString(), point.getX() > x && point.getX() < x + size && point.getY() > y && point.getY() < y + size);
        }
    }

    public static BitMatrix code(BarcodeFormat format, String text, int size) throws Exception {
        return new MultiFormatWriter().encode(text, format, size, size);
    }

    /**
     * A white image with codes drawn on it: code, x, y, code, x, y...
     */
    public static BinaryBitmap image(int width, int height, Object... codes) {
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, -1);
        for (int i = 0; i < codes.length; i += 3) {
            BitMatrix code = (BitMatrix) codes[i];
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        // Offsets arrive as boxed Integers. Each code must fit in the image: a
                        // code past the right edge spills into the next row, and one past the
                        // bottom throws.
                        pixels[((Integer) codes[i + 2] + y) * width + (Integer) codes[i + 1] + x] = 0xFF000000;
                    }
                }
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
    }
}
