package app.barcode;

import com.google.zxing.common.DecoderResult;

/**
 * Turns the corrected data codewords of a MaxiCode symbol into its message (ISO/IEC 16023): code sets
 * A to E with their shifts, latches and numeric shift, and for modes 2 and 3 the structured carrier
 * message's postcode, country and service class.
 */
public final class ResultBuilder {

    private static final char SHIFTA = '\uFFF0', SHIFTE = '\uFFF4', TWOSHIFTA = '\uFFF5', THREESHIFTA = '\uFFF6',
            LATCHA = '\uFFF7', LATCHB = '\uFFF8', LOCK = '\uFFF9', ECI = '\uFFFA', NS = '\uFFFB', PAD = '\uFFFC';
    private static final char GS = '\u001D';

    /**
     * Code sets A to E; the shifts to A to E are SHIFTA to SHIFTE in that order.
     */
    private static final String[] SETS = {
            "\rABCDEFGHIJKLMNOPQRSTUVWXYZ\uFFFA\u001C\u001D\u001E\uFFFB \uFFFC\"#$%&'()*+,-./0123456789:"
                    + "\uFFF1\uFFF2\uFFF3\uFFF4\uFFF8",
            "`abcdefghijklmnopqrstuvwxyz\uFFFA\u001C\u001D\u001E\uFFFB{\uFFFC}~\u007F;<=>?[\\]^_ ,./:@!|"
                    + "\uFFFC\uFFF5\uFFF6\uFFFC\uFFF0\uFFF2\uFFF3\uFFF4\uFFF7",
            "\u00C0\u00C1\u00C2\u00C3\u00C4\u00C5\u00C6\u00C7\u00C8\u00C9\u00CA\u00CB\u00CC\u00CD\u00CE\u00CF"
                    + "\u00D0\u00D1\u00D2\u00D3\u00D4\u00D5\u00D6\u00D7\u00D8\u00D9\u00DA\uFFFA\u001C\u001D\u001E\uFFFB"
                    + "\u00DB\u00DC\u00DD\u00DE\u00DF\u00AA\u00AC\u00B1\u00B2\u00B3\u00B5\u00B9\u00BA\u00BC\u00BD\u00BE"
                    + "\u0080\u0081\u0082\u0083\u0084\u0085\u0086\u0087\u0088\u0089\uFFF7 \uFFF9\uFFF3\uFFF4\uFFF8",
            "\u00E0\u00E1\u00E2\u00E3\u00E4\u00E5\u00E6\u00E7\u00E8\u00E9\u00EA\u00EB\u00EC\u00ED\u00EE\u00EF"
                    + "\u00F0\u00F1\u00F2\u00F3\u00F4\u00F5\u00F6\u00F7\u00F8\u00F9\u00FA\uFFFA\u001C\u001D\u001E\uFFFB"
                    + "\u00FB\u00FC\u00FD\u00FE\u00FF\u00A1\u00A8\u00AB\u00AF\u00B0\u00B4\u00B7\u00B8\u00BB\u00BF"
                    + "\u008A\u008B\u008C\u008D\u008E\u008F\u0090\u0091\u0092\u0093\u0094\uFFF7 \uFFF2\uFFF9\uFFF4\uFFF8",
            "\u0000\u0001\u0002\u0003\u0004\u0005\u0006\u0007\b\t\n\u000B\f\r\u000E\u000F"
                    + "\u0010\u0011\u0012\u0013\u0014\u0015\u0016\u0017\u0018\u0019\u001A\uFFFA\uFFFC\uFFFC\u001B\uFFFB"
                    + "\u001C\u001D\u001E\u001F\u009F\u00A0\u00A2\u00A3\u00A4\u00A5\u00A6\u00A7\u00A9\u00AD\u00AE\u00B6"
                    + "\u0095\u0096\u0097\u0098\u0099\u009A\u009B\u009C\u009D\u009E\uFFF7 \uFFF2\uFFF3\uFFF9\uFFF8",
    };

    /**
     * bytes holds the 10 primary then the secondary data codewords, one six-bit value each.
     */
    public static DecoderResult decode(byte[] bytes, int mode) {
        String message;
        if (mode == 2 || mode == 3) {
            // The 60 primary bits, least significant first: mode (4), postcode (36), country (10), class (10).
            long primary = 0;
            for (int i = 9; i >= 0; i--) {
                primary = primary << 6 | bytes[i];
            }
            StringBuilder postcode = new StringBuilder();
            if (mode == 2) {
                // Nine digits at most in 30 bits, then their count in 6.
                postcode.append(primary >> 4 & 0x3FFFFFFF);
                while (postcode.length() < (primary >> 34 & 0x3F)) {
                    postcode.insert(0, '0');
                }
            } else {
                // Six code set A characters, the first in the highest bits.
                for (int shift = 34; shift >= 4; shift -= 6) {
                    postcode.append(SETS[0].charAt((int) (primary >> shift & 0x3F)));
                }
            }
            String carrier = postcode + String.format("%c%03d%c%03d%c", GS, primary >> 40 & 0x3FF, GS, primary >> 50, GS);
            message = getMessage(bytes, 10, 84);
            // After a "[)>" RS "01" GS yy header the carrier fields follow the header.
            int at = message.startsWith("[)>\u001E01\u001D") ? 9 : 0;
            message = message.substring(0, at) + carrier + message.substring(at);
        } else {
            message = getMessage(bytes, 1, mode == 5 ? 77 : 93);
        }
        return new DecoderResult(bytes, message, null, String.valueOf(mode));
    }

    private static String getMessage(byte[] bytes, int start, int length) {
        StringBuilder sb = new StringBuilder();
        int set = 0;
        int latched = 0;
        int left = -1;
        for (int i = start; i < start + length; i++) {
            char c = SETS[set].charAt(bytes[i]);
            switch (c) {
                case LATCHA:
                case LATCHB:
                    set = latched = c - LATCHA;
                    left = -1;
                    break;
                case TWOSHIFTA:
                case THREESHIFTA:
                    set = 0;
                    left = c - TWOSHIFTA + 2;
                    continue;
                case LOCK:
                    latched = set;
                    left = -1;
                    break;
                case NS:
                    // The next five codewords are a nine-digit number.
                    long number = 0;
                    for (int k = 0; k < 5; k++) {
                        number = number << 6 | bytes[++i];
                    }
                    sb.append(String.format("%09d", number));
                    break;
                case ECI:
                    // The ECI number's codewords that follow (one to four, by the leading bits) are skipped.
                    i += bytes[i + 1] < 32 ? 1 : bytes[i + 1] < 48 ? 2 : bytes[i + 1] < 56 ? 3 : 4;
                    break;
                case PAD:
                    break;
                default:
                    if (c >= SHIFTA && c <= SHIFTE) {
                        set = c - SHIFTA;
                        left = 1;
                        continue;
                    }
                    sb.append(c);
            }
            // A shift lasts for as many characters as it names, then the latched set is back.
            if (left > 0 && --left == 0) {
                set = latched;
            }
        }
        return sb.toString();
    }
}
