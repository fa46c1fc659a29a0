// Stand-in for a renamed copy of OkHttp's MediaType (iI1ii1i1(text) = MediaType.parse); hands on to the real OkHttp.
package iIII111i;

import okhttp3.MediaType;

public final class i1ii1i1 {
    final MediaType type;

    private i1ii1i1(MediaType type) {
        this.type = type;
    }

    public static i1ii1i1 iI1ii1i1(String text) {
        MediaType type = MediaType.parse(text);
        return type == null ? null : new i1ii1i1(type);
    }
}
