public class Colors {
    // In the order of Constants.textColourNames.
    static final int[] palette = { 0x000000, 0xCC0000, 0x008800, 0x0000CC, 0x880088, 0xCC6600, 0x008888,
        0xCC0088, 0x884400, 0x888888 };
}
