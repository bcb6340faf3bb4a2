// Stand-in for the ad service's request: ads are an outside service that this project does not
// rebuild. Only what Spin calls is here.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
