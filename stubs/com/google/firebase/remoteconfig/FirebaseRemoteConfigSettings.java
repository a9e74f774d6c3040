/*
 * Stand-in for Firebase Remote Config's settings, which are not served: the stand-in's fetch reads
 * a local file and never waits, so the fetch timeout is accepted and not kept.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public Builder setFetchTimeoutInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
