package barcode.scan;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;

import java.util.Map;

/**
 * Implementations are able of reading multiple barcodes contained within an image.
 */
public interface MultipleReader {

    /**
     * Locates and decodes multiple barcodes within an image.
     *
     * @return array of {@link Result}s containing decode results
     * @throws NotFoundException if no barcode is found
     */
    Result[] decodeMultiple(BinaryBitmap image) throws NotFoundException;

    /**
     * Locates and decodes multiple barcodes within an image.
     * @see #decodeMultiple(BinaryBitmap)
     */
    Result[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType,?> hints) throws NotFoundException;

}
