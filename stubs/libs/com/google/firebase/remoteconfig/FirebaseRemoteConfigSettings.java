// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings: not the real library.
package com.google.firebase.remoteconfig;

/** Settings for {@link FirebaseRemoteConfig}; the stand-in has none that change what it does. */
public class FirebaseRemoteConfigSettings {

    /** Builds {@link FirebaseRemoteConfigSettings}. */
    public static class Builder {

        /** Developer mode changes nothing here. */
        public Builder setDeveloperModeEnabled(boolean developerModeEnabled) {
            return this;
        }

        /** Returns the settings. */
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
