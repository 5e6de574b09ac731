// Stand-in for the Kuaishou ad SDK (com.kwad, not served here): video play options.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public static class Builder {
        public KsVideoPlayConfig build() { return new KsVideoPlayConfig(); }
    }
}
