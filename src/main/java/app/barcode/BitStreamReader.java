/*
 * Maps each module of a 33 by 30 MaxiCode grid to the codeword bit it carries, and packs a sampled
 * BitMatrix into 144 six-bit codewords. The static block builds BITS once. It lays out the
 * secondary message in three-row bands, adds the last two columns, then copies the primary message
 * from CENTRE over the middle. readCodewords only ORs bits in, so a light module leaves its bit at
 * 0.
 */
package app.barcode;

import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

/**
 * Reads the 144 six-bit codewords of a MaxiCode symbol from its 33 rows of 30 modules (ISO/IEC 16023).
 */
public final class BitStreamReader {

    /**
     * The bit each module holds, by row and column: bit n is bit 5 - n % 6 of codeword n / 6; -1 where
     * a module holds none (finder, orientation, the short rows' missing module).
     */
    static final int[][] BITS = new int[33][30];

    /**
     * Rows 9 to 23, columns 6 to 21: the primary message around the finder, as the standard's figure
     * lays it out.
     */
    private static final int[][] CENTRE = {
            {-1, -1, 79, 78, -1, -1, 13, 12, 37, 36, 2, -1, 44, 43, 109, 108},
            {-1, -1, 81, 80, 40, -1, 15, 14, 39, 38, 3, -1, -1, 45, 111, 110},
            {-1, -1, 83, 82, 41, -1, -1, -1, -1, -1, 5, 4, 47, 46, 113, 112},
            {103, 102, 55, 54, 16, -1, -1, -1, -1, -1, -1, -1, 20, 19, 85, 84},
            {105, 104, 57, 56, -1, -1, -1, -1, -1, -1, -1, -1, 22, 21, 87, 86},
            {107, 106, 59, 58, -1, -1, -1, -1, -1, -1, -1, -1, -1, 23, 89, 88},
            {48, -1, 30, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0, 53, 52},
            {49, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1},
            {51, 50, 31, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1, -1, 42},
            {97, 96, 61, 60, -1, -1, -1, -1, -1, -1, -1, -1, -1, 26, 91, 90},
            {99, 98, 63, 62, -1, -1, -1, -1, -1, -1, -1, -1, 28, 27, 93, 92},
            {101, 100, 65, 64, 17, -1, -1, -1, -1, -1, -1, -1, 18, 29, 95, 94},
            {-1, -1, 73, 72, 32, -1, -1, -1, -1, -1, -1, 10, 67, 66, 115, 114},
            {-1, -1, 75, 74, -1, -1, 7, 6, 35, 34, 11, -1, 69, 68, 117, 116},
            {-1, -1, 77, 76, -1, 33, 9, 8, 25, 24, -1, -1, 71, 70, 119, 118},
    };

    static {
        // Every module starts out holding no bit, so any module the loops below leave alone stays
        // -1.
        for (int[] row : BITS) {
            Arrays.fill(row, -1);
        }
        // The secondary message, codewords 20 to 135: blocks of 2 columns by 3 rows, band after band
        // of 3 rows, left to right then right to left, leaving out the centre.
        int bit = 120;
        for (int band = 0; band < 11; band++) {
            // centreStart is the column from which a band skips its blocks. Bands 3 and 7 skip
            // from column 8, bands 4 to 6 skip from column 6, and 30 means the band never skips.
            // The skipped range always ends before column 22.
            int centreStart = band == 3 || band == 7 ? 8 : band > 3 && band < 7 ? 6 : 30;
            for (int i = 0; i < 14; i++) {
                int x = band % 2 == 0 ? 2 * i : 26 - 2 * i;
                if (x >= centreStart && x < 22) {
                    continue;
                }
                for (int k = 0; k < 6; k++) {
                    // Within a block each row takes its right column first. So codeword 20 puts
                    // bit 120, its highest bit, at row 0, column 1, and bit 121 at row 0, column
                    // 0.
                    BITS[3 * band + k / 2][x + 1 - k % 2] = bit++;
                }
            }
        }
        // Codewords 136 to 143 run down the last two columns, right to left in each row.
        for (int y = 1; y < 33; y++) {
            // Even rows give column 29 a bit as well. The loop starts at row 1, so row 0's last
            // two modules stay -1. After the 116 blocks bit is 816, and these 48 modules take it
            // to 864, which covers codewords 136 to 143.
            if (y % 2 == 0) {
                BITS[y][29] = bit++;
            }
            BITS[y][28] = bit++;
        }
        for (int y = 0; y < CENTRE.length; y++) {
            for (int x = 0; x < CENTRE[y].length; x++) {
                // Only non-negative entries are copied, so a -1 cell in CENTRE keeps whatever the
                // band loop put there, such as columns 6 and 7 of rows 9 to 11.
                if (CENTRE[y][x] >= 0) {
                    BITS[9 + y][6 + x] = CENTRE[y][x];
                }
            }
        }
    }

    public final BitMatrix image;

    public BitStreamReader(BitMatrix image) {
        this.image = image;
    }

    public byte[] readCodewords() {
        byte[] result = new byte[144];
        for (int y = 0; y < 33; y++) {
            for (int x = 0; x < 30; x++) {
                int bit = BITS[y][x];
                // image.get takes the column first, then the row. A dark module holding bit 120
                // sets result[20] to 32, because bit 120 is bit 5 of codeword 20.
                if (bit >= 0 && image.get(x, y)) {
                    result[bit / 6] |= (byte) (1 << (5 - bit % 6));
                }
            }
        }
        return result;
    }
}
