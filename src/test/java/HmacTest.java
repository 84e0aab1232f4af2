/*
 * Checks the project's Hmac, built on HashDigest with a 64-byte block, against known HMAC-SHA1
 * vectors by comparing lowercase hex output.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * RFC 2202, HMAC-SHA1 test cases 1, 2 and 6.
 */
public class HmacTest {
    private static String mac(Hmac hmac, String data) {
        hmac.update(data.getBytes());
        return Connection.hex(hmac.doFinal());
    }

    private static byte[] bytes(int value, int count) {
        byte[] b = new byte[count];
        Arrays.fill(b, (byte) value);
        return b;
    }

    @Test
    public void givesTheRfc2202Values() {
        Hmac hmac = new Hmac(new HashDigest(), 64);
        hmac.init(bytes(0x0b, 20));
        assertEquals("b617318655057264e28bc0b6fb378c8ef146be00", mac(hmac, "Hi There"));
        // The repeat with the same key shows that doFinal resets the state, so the Hmac can sign
        // another message.
        assertEquals("b617318655057264e28bc0b6fb378c8ef146be00", mac(hmac, "Hi There"));
        hmac.init("Jefe".getBytes());
        assertEquals("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79", mac(hmac, "what do ya want for nothing?"));
        // An 80-byte key is longer than the 64-byte block, so this case tests the path that hashes
        // the key first.
        hmac.init(bytes(0xaa, 80));
        assertEquals("aa4ae5e15272d00e95705637ce8a3b55ed402112",
            mac(hmac, "Test Using Larger Than Block-Size Key - Hash Key First"));
    }
}
