/*
 * Holds two immutable switches, logging and gzip, copied from a mutable Builder whose fields start
 * with defaults: logging off, everything else on. Callers chain Builder setters, since each
 * returns the same instance, then call build, which passes the Builder to the constructor.
 */
package app.launch.host;

public final class FeatureFlags {
    public final boolean loggingEnabled;
    public final boolean gzipEnabled;

    public static final class Builder {
        public boolean cookies = true;
        public boolean retries = true;
        public boolean logging = false;
        public boolean redirects = true;
        public boolean cache = true;
        public boolean gzip = true;

        public Builder setLogging(boolean enabled) {
            logging = enabled;
            return this;
        }
        public Builder disableRedirects() {
            redirects = false;
            return this;
        }
        public Builder disableCache() {
            cache = false;
            return this;
        }
        /**
         * Builder values are copied at this moment, so changing this Builder afterwards leaves
         * flags already built unchanged, and calling build again gives a separate object.
         */
        public FeatureFlags build() {
            return new FeatureFlags(this);
        }
    }

    public boolean getGzipEnabled() {
        return this.gzipEnabled;
    }
    public boolean getLoggingEnabled() {
        return this.loggingEnabled;
    }

    public FeatureFlags(Builder builder) {
        this.loggingEnabled = builder.logging;

        final boolean isCacheEnabled = builder.cache;
        final boolean isCookiesEnabled = builder.cookies;
        final boolean isRetryEnabled = builder.retries;
        final boolean isRedirectsEnabled = builder.redirects;
        this.gzipEnabled = builder.gzip;
    }
}
