/*
 * Pairs an int type code with an argument array that a varargs constructor stores without copying.
 */
package app.sdk.bridge;

public class TaggedArgs {

    public int type;
    public Object[] args;

    public TaggedArgs(int type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public int getType() {
        return type;
    }

    public Object[] getArgs() {
        return args;
    }
}
