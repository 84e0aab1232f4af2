/**
 * HMAC built on a HashDigest. The inner padding is fed into the digest
 * lazily, on the first update after init or a reset.
 */
public class Hmac
{
    private final HashDigest digest;
    private final int blockSize;
    private final byte[] ipad, opad;
    private boolean firstBlock;

    Hmac(HashDigest digest, int blockSize)
    {
        this.digest = digest;
        this.blockSize = blockSize;

        this.ipad = new byte[blockSize];
        this.opad = new byte[blockSize];

        // this will make reset() do the right thing
        this.firstBlock = true;
    }

    /**
     * Set the key value for the HMAC construction and reset the underlying
     * digest to the initial state.
     * @param key key value to use
     */
    void init(byte[] key)
    {
        if (key == null)
            throw new IllegalStateException("Missing key data");

        // if the key length is greater than the block size, it gets hashed
        if (key.length > blockSize)
            key = digest.hash(key);

        byte padKey;

        // generate the inner and outer padding bytes; this involves a
        // byte-for-byte XOR of all bytes in the raw key value
        for (int i = 0; i < blockSize; i++) {
            // Keys shorter than the block, including a hashed long key, are padded with zero
            // bytes.
            padKey = (i < key.length) ? key[i] : (byte)0;
            // The masks are 0x36 (32+16+4+2) and 0x5C (64+16+8+4), the standard HMAC inner and
            // outer pad bytes.
            ipad[i] = (byte)(padKey ^ (1 << 5)^(1 << 4)^(1 << 2)^ 2);
            opad[i] = (byte)(padKey ^ (1 << 6)^(1 << 4)^(1 << 3)^(1 << 2));
        }
        reset();
    }

    /**
     * Update the digest with the given byte array
     * @param bytes bytes hashed in successive updates into the digest
     */
    void update(byte[] bytes)
    {
        if (firstBlock) {
            digest.update(ipad);
            firstBlock = false;
        }

        digest.update(bytes);
    }

    /**
     * Complete the digest and return the new HMAC value. The next update
     * starts a new HMAC calculation with the same key.
     * @return new HMAC value
     */
    byte[] doFinal()
    {
        // With no update since the last start, ipad is still fed below, so an empty message gives
        // a correct HMAC.
        byte[] blk;

        // given the existing digest state, complete finalisation and return value
        if (firstBlock)
            digest.update(ipad);
        firstBlock = true; // always resetting

        // blk first holds the inner hash; the outer hash over opad and blk is then written back
        // into the same array.
        blk = digest.finish();
        digest.update(opad);
        digest.update(blk);

        digest.digestInto(blk, 0, blk.length);

        return blk;
    }

    /**
     * Reset the internal digest state for new input data.
     * @see #init(byte[])
     */
    void reset()
    {
        // While firstBlock is set, nothing of this calculation is in the digest yet, so no digest
        // reset is needed.
        if (!firstBlock)
            digest.reset();
        firstBlock = true;
    }
}
