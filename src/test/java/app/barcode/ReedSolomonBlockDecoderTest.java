/*
 * Builds MaxiCode symbols codeword by codeword with grid, lays their bits out through
 * BitStreamReader.BITS, and checks what ReedSolomonBlockDecoder returns. The tests cover text for
 * modes 2 to 5, correction of a few flipped bits, and rejection of too many errors or an unknown
 * mode. grid writes the primary data and the message, then encode adds Reed-Solomon EC to the
 * primary block and to the two secondary blocks interleaved after it.
 */
package app.barcode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

import java.util.Arrays;

import org.junit.Test;

public class ReedSolomonBlockDecoderTest {

    private final ReedSolomonBlockDecoder decoder = new ReedSolomonBlockDecoder();

    @Test
    public void decodesModesTwoToFive() throws Exception {
        // mode 2: postcode 1234 in 5 digits, country 840, class 1; the carrier fields go after a "[)>" header
        assertEquals("[)>\u001E01\u001D9601234\u001D840\u001D001\u001DAb",
                decode(grid(2 | 1234L << 4 | 5L << 34 | 840L << 40 | 1L << 50, "[)>\u001E01\u001D96Ab")));
        long postcode = 0;
        for (char c : "W1 2AB".toCharArray()) {
            // Six bits per character, first character highest: digits and space keep their code
            // ('1' is 49), and capitals drop 64 (W becomes 23). Country 826 and class 10 then read
            // as 826 and 010.
            postcode = postcode << 6 | (c < 65 ? c : c - 64);
        }
        assertEquals("W1 2AB\u001D826\u001D010\u001DHi", decode(grid(3 | postcode << 4 | 826L << 40 | 10L << 50, "Hi")));
        assertEquals("MODE 4: MORE THAN 9 CHARACTERS", decode(grid(4, "MODE 4: MORE THAN 9 CHARACTERS")));
        assertEquals("Mode 5", decode(grid(5, "Mode 5")));
    }

    @Test
    public void correctsAFewWrongCodewords() throws Exception {
        BitMatrix bits = grid(4, "FIXED");
        // One bit flipped at each y of 0, 8, 16, 24 and 32, with x = 0, 2, 4, 6 and 8.
        for (int y = 0; y < 33; y += 8) {
            bits.flip(y / 4, y); // codewords 20, 49, 78, 97 and 126, in both halves of the secondary block
        }
        // A flip in the primary block as well, so both the primary and the secondary decoding must
        // correct.
        bits.flip(16, 9); // the mode's highest bit
        assertEquals("FIXED", decode(bits));
    }

    @Test(expected = ChecksumException.class)
    public void tooManyWrongCodewordsFail() throws Exception {
        BitMatrix bits = grid(4, "LOST");
        // Flipping columns 20 and 21 over rows 9 to 23 damages six primary codewords, one more
        // than its EC mends, so decoding throws.
        for (int y = 9; y < 24; y++) {
            bits.flip(20, y); // primary codewords 18, 14, 8, 7, 15 and 19: its 10 EC codewords mend 5
            bits.flip(21, y);
        }
        decoder.decode(bits);
    }

    @Test(expected = FormatException.class)
    public void otherModesFail() throws Exception {
        decoder.decode(grid(6, "X"));
    }

    private String decode(BitMatrix bits) throws Exception {
        return decoder.decode(bits).getText();
    }

    /**
     * The grid of a symbol: the primary message's bits (mode in the lowest four; modes 4 to 6 keep
     * only the mode there) and a message in code set A, with a Shift B before each of "[>" and the
     * small letters; padded and with Reed-Solomon EC, the enhanced EC for mode 5.
     */
    static BitMatrix grid(long primary, String message) {
        int[] codewords = new int[144];
        // Positions the message leaves unset keep the fill value 33.
        Arrays.fill(codewords, 33);
        int mode = (int) primary & 15;
        // Modes below 4 spread the primary value over ten six-bit codewords, lowest bits first;
        // other modes store only codeword 0.
        for (int i = 0; i < (mode < 4 ? 10 : 1); i++) {
            codewords[i] = (int) (primary >> 6 * i & 63);
        }
        // For modes 4 and up the message starts at codeword 1 and uses 1 to 9 of the primary
        // block, then jumps from 9 to 20.
        int n = mode < 4 ? 20 : 1;
        for (char c : message.toCharArray()) {
            // b > 0 marks a character needing Shift B, and b is the value written after it, so 'b'
            // gives 2; the backquote gives 0 and all other characters -1.
            int b = "`abcdefghijklmnopqrstuvwxyz_____________>_[".indexOf(c);
            if (b > 0) {
                codewords[n] = 59;
                n = n == 9 ? 20 : n + 1;
            }
            // Unshifted characters keep codes below 65 and drop 64 from the rest, so F becomes 6.
            codewords[n] = b > 0 ? b : c < 65 ? c : c - 64;
            n = n == 9 ? 20 : n + 1;
        }
        // Each secondary block is 62 codewords, so mode 5 leaves 34 for data and the other modes
        // 42.
        int ec = mode == 5 ? 28 : 20;
        // The primary block is 20 codewords with 10 EC. It is encoded only after the message is
        // placed, because the message may fill codewords 1 to 9.
        encode(codewords, 0, 1, 20, 10);
        // The secondary codewords interleave: even offsets from 20 form one block and odd offsets
        // from 21 the other.
        encode(codewords, 20, 2, 62, ec);
        encode(codewords, 21, 2, 62, ec);
        BitMatrix bits = new BitMatrix(30, 33);
        for (int y = 0; y < 33; y++) {
            for (int x = 0; x < 30; x++) {
                // BITS gives each module's bit index in the codeword stream, or a negative value
                // for a module with none. Bit 0 of each group of six is the codeword's top bit.
                int bit = BitStreamReader.BITS[y][x];
                if (bit >= 0 && (codewords[bit / 6] >> 5 - bit % 6 & 1) == 1) {
                    bits.set(x, y);
                }
            }
        }
        return bits;
    }

    /**
     * Gathers size codewords spaced step apart from start, lets the encoder overwrite the last ec
     * with EC over the first size - ec, and writes all of them back to the same positions.
     */
    private static void encode(int[] codewords, int start, int step, int size, int ec) {
        int[] block = new int[size];
        for (int k = 0; k < size - ec; k++) {
            block[k] = codewords[start + k * step];
        }
        new ReedSolomonEncoder(GenericGF.MAXICODE_FIELD_64).encode(block, ec);
        for (int k = 0; k < size; k++) {
            codewords[start + k * step] = block[k];
        }
    }
}
