// Stand-in for the ConnectionBuddy singleton: holds the configuration it was initialised with. The app only
// initialises it; nothing asks it about connectivity.
package com.zplesac.connectionbuddy;

public class ConnectionBuddy {

    private static final ConnectionBuddy INSTANCE = new ConnectionBuddy();
    private ConnectionBuddyConfiguration configuration;

    public static ConnectionBuddy getInstance() {
        return INSTANCE;
    }

    public void init(ConnectionBuddyConfiguration configuration) {
        this.configuration = configuration;
    }
}
