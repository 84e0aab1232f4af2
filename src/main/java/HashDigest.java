/*
 * Wraps a SHA-1 MessageDigest: hash resets, feeds and finishes in one call, while update and
 * finish can be used in turn to hash data in pieces.
 */
import java.security.MessageDigest;

/**
 * SHA-1 for Hmac.
 */
public class HashDigest {
    private final MessageDigest sha;

    HashDigest() {
        try {
            // A missing algorithm becomes an unchecked exception.
            sha = MessageDigest.getInstance("SHA-1");
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
    }

    byte[] hash(byte[] data) {
        reset();
        update(data);
        return finish();
    }

    void update(byte[] data) {
        sha.update(data, 0, data.length);
    }

    byte[] finish() {
        // SHA-1 gives 20 bytes.
        byte[] out = new byte[20];
        digestInto(out, 0, out.length);
        return out;
    }

    void digestInto(byte[] out, int offset, int length) {
        try {
            sha.digest(out, offset, length);
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
    }

    void reset() {
        sha.reset();
    }
}
