/*
 * Wraps another Reader and tries it on five crops of the image in a fixed order: the top-left,
 * top-right, bottom-left and bottom-right quadrants, then a centered half-size region, returning
 * the first code found. Points from an offset crop are shifted back into full-image coordinates
 * with shiftPoints. Only NotFoundException moves on to the next crop, and if all quadrants miss,
 * the center attempt's success or exception is what the caller gets.
 */
package barcode.scan;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import java.util.Map;

/**
 * Tries to read a barcode in each of the four quadrants of the image, then in its center.
 */
public final class QuadrantReader implements Reader {

    public final Reader delegate;

    public QuadrantReader(Reader delegate) {
        this.delegate = delegate;
    }

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
        int width = image.getWidth();
        int height = image.getHeight();
        // Integer halves: for an odd width such as 101 each quadrant is 50 wide, so the last
        // column is never searched in a quadrant.
        int halfWidth = width / 2;
        int halfHeight = height / 2;

        // Top-left
        try {
            // The top-left crop starts at the origin, so its points need no shift.
            return delegate.decode(image.crop(0, 0, halfWidth, halfHeight), hints);
        } catch (NotFoundException re) {
            // ignore
        }

        // Top-right
        try {
            // Only NotFoundException is caught; a ChecksumException or FormatException from any
            // quadrant ends the search at once.
            Result result = delegate.decode(image.crop(halfWidth, 0, halfWidth, halfHeight), hints);
            shiftPoints(result.getResultPoints(), halfWidth, 0);
            return result;
        } catch (NotFoundException re) {
            // ignore
        }

        // Bottom-left
        try {
            Result result = delegate.decode(image.crop(0, halfHeight, halfWidth, halfHeight), hints);
            shiftPoints(result.getResultPoints(), 0, halfHeight);
            return result;
        } catch (NotFoundException re) {
            // ignore
        }

        // Bottom-right
        try {
            Result result = delegate.decode(image.crop(halfWidth, halfHeight, halfWidth, halfHeight), hints);
            shiftPoints(result.getResultPoints(), halfWidth, halfHeight);
            return result;
        } catch (NotFoundException re) {
            // ignore
        }

        // Center
        int quarterWidth = halfWidth / 2;
        int quarterHeight = halfHeight / 2;
        // Example: a 400 by 300 image gives a 200 by 150 center crop at offset (100, 75),
        // overlapping all four quadrants.
        BinaryBitmap centerImage = image.crop(quarterWidth, quarterHeight, halfWidth, halfHeight);
        Result result = delegate.decode(centerImage, hints);
        shiftPoints(result.getResultPoints(), quarterWidth, quarterHeight);
        return result;
    }

    @Override
    public void reset() {
        // Resets the wrapped reader's state.
        delegate.reset();
    }

    /**
     * Moves all points by given x and y offsets.
     *
     * @param points Result points
     * @param x x offset to add
     * @param y y offset to add
     */
    public static void shiftPoints(ResultPoint[] points, int x, int y) {
        if (points == null) {
            return;
        }
        // Writes shifted copies back into the same array instead of returning a new one, so
        // callers pass the Result's own point array; null entries are skipped.
        for (int i = 0; i < points.length; i++) {
            ResultPoint point = points[i];
            if (point != null) {
                points[i] = new ResultPoint(point.getX() + x, point.getY() + y);
            }
        }
    }
}
