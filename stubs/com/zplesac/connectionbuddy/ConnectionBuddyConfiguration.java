// Stand-in for ConnectionBuddy's configuration: the application context ConnectionBuddy works in.
package com.zplesac.connectionbuddy;

import android.content.Context;

public class ConnectionBuddyConfiguration {

    final Context context;

    private ConnectionBuddyConfiguration(Context context) {
        this.context = context;
    }

    /**
     * The library's Builder also takes further settings before build; this one keeps only the
     * application context.
     */
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public ConnectionBuddyConfiguration build() {
            return new ConnectionBuddyConfiguration(context);
        }
    }
}
