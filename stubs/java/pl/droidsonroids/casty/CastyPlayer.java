// Stand-in for Casty's CastyPlayer (Casty is not served here, and there is no cast device), written
// for this project's calls.
package pl.droidsonroids.casty;

public class CastyPlayer {

    CastyPlayer() {
    }

    /** Answers false: there is no device to play on. */
    public boolean loadMediaAndPlay(MediaData mediaData) {
        return false;
    }
}
