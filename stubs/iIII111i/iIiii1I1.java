// Stand-in for a renamed copy of OkHttp's OkHttpClient (iiiI1iii() = newBuilder(), iiiIiIiI(request).iI1ii1i1() = newCall(request).execute()); hands on to the real OkHttp.
package iIII111i;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class iIiii1I1 {
    final OkHttpClient client;

    public iIiii1I1() {
        this(new OkHttpClient());
    }

    iIiii1I1(OkHttpClient client) {
        this.client = client;
    }

    public iIIiIiII_2 iiiI1iii() {
        return new iIIiIiII_2(client.newBuilder());
    }

    public Call iiiIiIiI(iI1iiii request) {
        return new Call(client.newCall(request.request));
    }

    public static class Call {
        private final okhttp3.Call call;

        Call(okhttp3.Call call) {
            this.call = call;
        }

        public II11i1 iI1ii1i1() throws IOException {
            return new II11i1(call.execute());
        }
    }

    public static class iIIiIiII_2 {
        private final OkHttpClient.Builder builder;

        iIIiIiII_2(OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        public iIIiIiII_2 iIIiIiII(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public iIIiIiII_2 iiIIIIii(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public iIIiIiII_2 Iiii(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public iIIiIiII_2 iiI1IIii(Proxy proxy) {
            builder.proxy(proxy);
            return this;
        }
    }
}
