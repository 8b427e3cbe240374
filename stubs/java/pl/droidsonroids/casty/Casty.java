// Stand-in for Casty's Casty (Casty is not served here, and there is no cast device), written for
// this project's calls. No cast device is ever connected: isConnected is false and the connect
// listener is never told.
package pl.droidsonroids.casty;

import android.app.Activity;

import androidx.mediarouter.app.MediaRouteButton;

public class Casty {

    public interface OnConnectChangeListener {
        void onConnected();

        void onDisconnected();
    }

    private final CastyPlayer player = new CastyPlayer();

    private Casty() {
    }

    public static Casty create(Activity activity) {
        return new Casty();
    }

    public Casty withMiniController() {
        return this;
    }

    /** There are no cast routes to offer, so the button is left as it is. */
    public void setUpMediaRouteButton(MediaRouteButton mediaRouteButton) {
    }

    public void setOnConnectChangeListener(OnConnectChangeListener onConnectChangeListener) {
    }

    public boolean isConnected() {
        return false;
    }

    public CastyPlayer getPlayer() {
        return player;
    }
}
