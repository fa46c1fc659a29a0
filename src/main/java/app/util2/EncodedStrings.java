/*
 * Fills seven constant strings once, at class initialisation, by running the chained-XOR decoder
 * over byte arrays with per-string keys; three further decoded strings are built and discarded.
 * xorDecode changes its argument in place, so each String constructor reads the already-decoded
 * array.
 */
package app.util2;

public class EncodedStrings {
    public static final String decodedString1;
    public static final String decodedString2;
    public static final String decodedString3;
    public static final String decodedString4;
    public static final String decodedString5;
    public static final String decodedString6;
    public static final String decodedString7;


    static {
        Integer num = Integer.valueOf(0);
        byte[] tempBytes = new byte[]{};
        // The return value is ignored because xorDecode returns the same array it modified.
        xorDecode(tempBytes, num);
        decodedString1 = new String(tempBytes);

        num = 38;
        tempBytes = new byte[]{};
        xorDecode(tempBytes, num);
        decodedString2 = new String(tempBytes);

        num = 159;
        tempBytes = new byte[]{};
        xorDecode(tempBytes, num);
        decodedString3 = new String(tempBytes);

        num = 132;
        tempBytes = new byte[]{};
        xorDecode(tempBytes, num);
        new String(tempBytes);

        num = 112;
        tempBytes = new byte[]{};
        xorDecode(tempBytes, num);
        decodedString4 = new String(tempBytes);

        // num is not reassigned here, so this block reuses key 112 from the block above.
        tempBytes = new byte[]{};
        xorDecode(tempBytes, num);
        new String(tempBytes);

        num = 46;
        tempBytes = new byte[]{};
        xorDecode(tempBytes, num);
        decodedString5 = new String(tempBytes);

        num = 143;
        tempBytes = new byte[]{};
        xorDecode(tempBytes, num);
        decodedString6 = new String(tempBytes);

        num = 84;
        tempBytes = new byte[]{};
        xorDecode(tempBytes, num);
        decodedString7 = new String(tempBytes);

        num = 90;
        tempBytes = new byte[]{};
        xorDecode(tempBytes, num);
        new String(tempBytes);
    }

    // Undoes the chained XOR in place, then applies the key to the first byte.
    public static byte[] xorDecode(byte[] input, Integer key) {
        // The walk goes from the end so that each byte is XORed with its predecessor's
        // still-encoded value. For example, {5, 6} with key 1 becomes {5, 3} after the loop, then
        // {4, 3}.
        for (int i = input.length - 1; i > 0; i--) {
            input[i] = (byte) (input[i] ^ input[i - 1]);
        }
        // Only the low 8 bits of the key count; a key of 259 acts as 3.
        input[0] = (byte) (input[0] ^ ((byte) key.intValue()));
        return input;
    }
}
