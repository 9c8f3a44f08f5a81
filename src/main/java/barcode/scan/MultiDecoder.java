/*
 * Finds several barcodes in one image by wrapping a single-code Reader: it decodes once, then
 * recursively decodes the strips to the left of, above, right of and below the found code's
 * points. Each recursion carries the strip's offset in the full image, and each new result is
 * copied with its points shifted by that offset, so all results use full-image coordinates.
 * Results are kept in the order found, repeats by text are dropped, and decodeMultiple throws
 * NotFoundException when nothing was found.
 */
package barcode.scan;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A decoder that recursively scans the image regions around recognized result points
 * to detect multiple barcodes in one image.
 */
public final class MultiDecoder implements MultipleReader {

    /**
     * A strip is searched only when it is more than this many pixels wide or tall; for example
     * minX 80 skips the left strip.
     */
    public static final int MIN_SIZE = 100;
    /**
     * Depths 0 through 4 are searched, so at most five nested levels of strips.
     */
    public static final int MAX_DEPTH = 4;

    public final Reader delegate;

    public MultiDecoder(Reader delegate) {
        this.delegate = delegate;
    }

    @Override
    public Result[] decodeMultiple(BinaryBitmap image) throws NotFoundException {
        return decodeMultiple(image, null);
    }

    @Override
    public Result[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType,?> hints) throws NotFoundException {
        List<Result> results = new ArrayList<>();
        // Starts at depth 0 with zero offset, since the whole image is its own region.
        collectResults(image, hints, results, 0, 0, 0);

        if (results.isEmpty()) {
            throw NotFoundException.getNotFoundInstance();
        }
        return results.toArray(new Result[results.size()]);
    }

    /**
     * Decodes one code in this region, then recurses into the strips left of, above, right of and
     * below its points. tranX and tranY hold this region's offset in the original image. The
     * strips overlap, so the same code can be found again. The equality check on the text keeps only
     * the first copy.
     */
    public final void collectResults(BinaryBitmap image, Map<DecodeHintType,?> hints, List<Result> results,
                                int tranX, int tranY, int depth) {
        // Stops once deeper than MAX_DEPTH, which bounds the recursion over overlapping strips.
        if (depth > MAX_DEPTH) {
            return;
        }

        Result result;
        try {
            result = delegate.decode(image, hints);
        } catch (ReaderException e) {
            // A failed decode ends only this branch; the parent's other strips are still tried.
            return;
        }

        boolean found = false;
        for (Result existingResult : results) {
            if (existingResult.getText().equals(result.getText())) {
                found = true;
                break;
            }
        }
        if (!found) {
            // Points are local to this crop, so they are shifted by tranX and tranY before being
            // stored.
            results.add(translateResult(result, tranX, tranY));
        }

        // A repeated code's points are still used below, so the strips around it are searched too.
        ResultPoint[] points = result.getResultPoints();
        if (points == null || points.length == 0) {
            return;
        }

        int width = image.getWidth();
        int height = image.getHeight();
        // Bounds start at the opposite extremes so the first non-null point sets them; all are in
        // this region's local coordinates.
        float minX = width;
        float minY = height;
        float maxX = 0.0f;
        float maxY = 0.0f;
        for (ResultPoint point : points) {
            if (point == null) {
                continue;
            }

            float x = point.getX();
            float y = point.getY();

            if (x < minX) {
                minX = x;
            }
            if (y < minY) {
                minY = y;
            }
            if (x > maxX) {
                maxX = x;
            }
            if (y > maxY) {
                maxY = y;
            }
        }

        // Decode left of barcode
        if (minX > MIN_SIZE) {
            // Left and above strips start at the region's origin, so the offsets pass through
            // unchanged.
            collectResults(image.crop(0, 0, (int) minX, height), hints, results,
                    tranX, tranY, depth + 1);
        }
        // Decode above barcode
        if (minY > MIN_SIZE) {
            collectResults(image.crop(0, 0, width, (int) minY), hints, results,
                    tranX, tranY, depth + 1);
        }
        // Decode right of barcode
        if (maxX < width - MIN_SIZE) {
            // Example: width 640 with maxX 400 crops from x 400, 240 wide, and adds 400 to tranX
            // so its results map back to the parent's frame.
            collectResults(image.crop((int) maxX, 0, width - (int) maxX, height), hints, results,
                    tranX + (int) maxX, tranY, depth + 1);
        }
        // Decode below barcode
        if (maxY < height - MIN_SIZE) {
            // Likewise the strip below starts at maxY, which is added to tranY.
            collectResults(image.crop(0, (int) maxY, width, height - (int) maxY), hints, results,
                    tranX, tranY + (int) maxY, depth + 1);
        }
    }

    /**
     * Returns the same Result when it has no points; otherwise a new Result with each non-null
     * point shifted by the offsets, null entries left null, and the metadata copied over.
     */
    public static Result translateResult(Result result, int movementX, int movementY) {
        ResultPoint[] old = result.getResultPoints();
        if (old == null) {
            return result;
        }

        ResultPoint[] newPoints = new ResultPoint[old.length];
        for (int r = 0; r < old.length; r++) {
            ResultPoint oldPoint = old[r];
            if (oldPoint != null) {
                newPoints[r] = new ResultPoint(oldPoint.getX() + movementX, oldPoint.getY() + movementY);
            }
        }
        Result newResult = new Result(result.getText(), result.getRawBytes(), result.getNumBits(),
                newPoints, result.getBarcodeFormat(), result.getTimestamp());
        newResult.putAllMetadata(result.getResultMetadata());
        return newResult;
    }
}
