// Stand-in for a renamed copy of OkHttp's Request and its Builder (ii11IiIi = url, i1111II = post, iiI1IIii = build); hands on to the real OkHttp.
package iIII111i;

import okhttp3.Request;

public final class iI1iiii {
    final Request request;

    private iI1iiii(Request request) {
        this.request = request;
    }

    public static class iIIiIiII_2 {
        private final Request.Builder builder = new Request.Builder();

        public iIIiIiII_2 ii11IiIi(String url) {
            builder.url(url);
            return this;
        }

        public iIIiIiII_2 i1111II(i1Iii1I1 body) {
            builder.post(body.body);
            return this;
        }

        public iI1iiii iiI1IIii() {
            return new iI1iiii(builder.build());
        }
    }
}
