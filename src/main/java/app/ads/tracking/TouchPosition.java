/*
 * Mutable holder of raw, down and up touch coordinates and the view size, as pixel ints.
 */
package app.ads.tracking;

public class TouchPosition {

    public int rawX, rawY;
    public int clickDownX, clickDownY, viewWidth, clickUpY;
    public int clickUpX, viewHeight;

}
