/*
 * Checks Base64Util's string and char conversions across every padding length, its file read and
 * write helpers including decoding a file in place and writes that fail, and JsonUtils round trips
 * with null for text that does not parse.
 */
package app.util;

import com.galbefen.android.bean.UserInfo;
import com.microquation.linkedme.android.util.LinkProperties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

public class CodecTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void base64RoundTripsEveryPaddingAndSkipsOtherCharacters() {
        // encoded[n] is the form of the first n bytes of data: one byte needs two '=', two bytes
        // one, three bytes none, and four bytes two again.
        String[] encoded = {"", "/w==", "//4=", "//79", "//79AA=="};
        byte[] data = {-1, -2, -3, 0};
        for (int n = 0; n <= 4; n++) {
            byte[] bytes = java.util.Arrays.copyOf(data, n);
            assertEquals(encoded[n], Base64Util.encodeBase64(bytes));
            assertArrayEquals(bytes, Base64Util.decodeBase64(encoded[n]));
        }
        assertEquals("aGk=", Base64Util.encodeBase64String("hi"));
        // The line break and the non-ASCII character are not Base64 characters and are skipped,
        // leaving SGVsbG8=.
        assertArrayEquals("Hello".getBytes(), Base64Util.decodeBase64Chars("SGVs\r\nbG8=\u4e2d".toCharArray()));
    }

    @Test
    public void filesAreWrittenReadAndDecodedInPlace() throws Exception {
        File file = tmp.newFile();
        Base64Util.writeFileChars(file, "SGVsbG8=".toCharArray());
        assertArrayEquals("SGVsbG8=".toCharArray(), Base64Util.readFileChars(file));
        // decodeFileInPlace replaces the file's Base64 text with the decoded bytes, which read
        // back as Hello.
        Base64Util.decodeFileInPlace(file);
        assertArrayEquals("Hello".getBytes(), Base64Util.readFileBytes(file));
        Base64Util.writeFileBytes(file, new byte[]{-1, 0});
        assertArrayEquals(new byte[]{-1, 0}, Base64Util.readFileBytes(file));
        // a full disk: the write fails when the buffer is flushed
        assertThrows(IOException.class, () -> Base64Util.writeFileBytes(new File("/dev/full"), new byte[]{1}));
        assertThrows(IOException.class, () -> Base64Util.writeFileChars(new File("/dev/full"), new char[]{'a'}));
    }

    @Test
    public void jsonRoundTripsAUserAndGivesNullForTextThatDoesNotParse() {
        UserInfo user = new UserInfo();
        user.setId(7);
        user.setNickname("Ann");
        user.setCityCode(310000);
        // The user and its copy are compared through their JSON text rather than with equals.
        UserInfo back = JsonUtils.fromJsonSerializable(JsonUtils.toJson(user), UserInfo.class);
        assertEquals(JsonUtils.toJson(user), JsonUtils.toJson(back));
        assertEquals("Ann", back.getNickname());
        // Broken JSON gives null instead of an exception.
        LinkProperties none = JsonUtils.fromJsonParcelable("{not json", LinkProperties.class);
        assertNull(none);
    }
}
