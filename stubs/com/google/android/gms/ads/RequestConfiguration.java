// Stand-in for the Google Mobile Ads SDK, which no served registry has: only what the app calls; it serves blank ads and sends nothing.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public static class Builder {
        public Builder setTestDeviceIds(List<String> ids) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
