// Stand-in for a renamed copy of OkHttp's Response (iI111II1() = code, i1i11I1I() = isSuccessful, iIIIII().i1II1111() = body().string()); hands on to the real OkHttp.
package iIII111i;

import java.io.IOException;

import okhttp3.Response;

public final class II11i1 {
    private final Response response;

    II11i1(Response response) {
        this.response = response;
    }

    public int iI111II1() {
        return response.code();
    }

    public boolean i1i11I1I() {
        return response.isSuccessful();
    }

    public Body iIIIII() {
        return new Body(response);
    }

    public static final class Body {
        private final Response response;

        Body(Response response) {
            this.response = response;
        }

        public String i1II1111() throws IOException {
            return response.body() == null ? "" : response.body().string();
        }
    }
}
