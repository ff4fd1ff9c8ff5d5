// Stand-in for the Casty casting library's CastyPlayer (loadMediaAndPlay).
// With no cast device connected it plays nothing and answers false.
package pl.droidsonroids.casty;

public class CastyPlayer {

    public boolean loadMediaAndPlay(MediaData mediaData) {
        return false;
    }
}
