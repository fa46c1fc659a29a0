/*
 * A mutable holder that pairs a string name with a long stamp, exposed both through public fields
 * and through getters and setters.
 */
package app.sdk.bridge;

public class NamedStamp {

    public String name;
    public long stamp;

    public String getName() {
        return name;
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStamp() {
        return stamp;
    }
}
