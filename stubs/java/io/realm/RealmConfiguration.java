/*
 * Stand-in for Realm's class io.realm.RealmConfiguration, written for this project's calls. The
 * in-memory store has no file, schema migration, compaction or modules, so the builder's settings
 * change nothing.
 */
package io.realm;

public class RealmConfiguration {

    private RealmConfiguration() {
    }

    public static class Builder {

        public Builder name(String filename) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            return this;
        }

        public Builder compactOnLaunch() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
