// Stand-in for a hidden-string decoder that the build lacks: it returns a placeholder of its class name and key, never reads the bytes.
package iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi;

public final class iIIiIiII_2 {
    private iIIiIiII_2() {
    }

    public static String i1IiiiIi(byte[] data, int key) {
        return "iIIiIiII_2#" + key;
    }
}
