// Stand-in for a renamed copy of OkHttp's RequestBody (i1iI1I1i(type, bytes) = RequestBody.create); hands on to the real OkHttp.
package iIII111i;

import okhttp3.RequestBody;

public final class i1Iii1I1 {
    final RequestBody body;

    private i1Iii1I1(RequestBody body) {
        this.body = body;
    }

    public static i1Iii1I1 i1iI1I1i(i1ii1i1 type, byte[] content) {
        return new i1Iii1I1(RequestBody.create(type == null ? null : type.type, content));
    }
}
