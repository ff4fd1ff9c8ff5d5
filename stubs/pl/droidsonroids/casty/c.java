// Stand-in for the Casty casting library's CastyPlayer (obfuscated c): i() is loadMediaAndPlay.
// With no cast device connected it plays nothing and answers false.
package pl.droidsonroids.casty;

public class c {

    public boolean i(f_2 mediaData) {
        return false;
    }
}
