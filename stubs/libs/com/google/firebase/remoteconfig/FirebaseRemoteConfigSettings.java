// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings: not the real library.
package com.google.firebase.remoteconfig;

/** Settings for {@link FirebaseRemoteConfig}. */
public class FirebaseRemoteConfigSettings {

    private final boolean developerModeEnabled;

    private FirebaseRemoteConfigSettings(boolean developerModeEnabled) {
        this.developerModeEnabled = developerModeEnabled;
    }

    /** Returns whether developer mode is on. */
    public boolean isDeveloperModeEnabled() {
        return developerModeEnabled;
    }

    /** Builds {@link FirebaseRemoteConfigSettings}. */
    public static class Builder {

        private boolean developerModeEnabled;

        /** Sets whether developer mode is on. */
        public Builder setDeveloperModeEnabled(boolean developerModeEnabled) {
            this.developerModeEnabled = developerModeEnabled;
            return this;
        }

        /** Returns the settings. */
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(developerModeEnabled);
        }
    }
}
