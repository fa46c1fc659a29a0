// Stand-in for a hidden-string decoder that the build lacks: it returns a placeholder of its class name and key, never reads the bytes.
package iIiiIiIi.iIIiIiII.iIIiIiII.i1IiiiIi.i1IiiiIi;

public final class i1IiiiIi {
    private i1IiiiIi() {
    }

    public static String i1IiiiIi(byte[] data, int key) {
        return "i1IiiiIi#" + key;
    }
}
