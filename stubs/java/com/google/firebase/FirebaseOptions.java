// Stand-in for com.google.firebase.FirebaseOptions (Firebase core; not served by any registry):
// the values a named FirebaseApp is registered with; only the database URL is read here.
package com.google.firebase;

public final class FirebaseOptions {
    private final String databaseUrl;

    private FirebaseOptions(String databaseUrl) {
        this.databaseUrl = databaseUrl;
    }

    public String getDatabaseUrl() {
        return databaseUrl;
    }

    public static final class Builder {
        private String databaseUrl;

        public Builder setApplicationId(String applicationId) {
            return this;
        }

        public Builder setApiKey(String apiKey) {
            return this;
        }

        public Builder setDatabaseUrl(String databaseUrl) {
            this.databaseUrl = databaseUrl;
            return this;
        }

        public FirebaseOptions build() {
            return new FirebaseOptions(databaseUrl);
        }
    }
}
