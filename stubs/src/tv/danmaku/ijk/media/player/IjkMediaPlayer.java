// Stand-in for ijkplayer's IjkMediaPlayer: there are no native libraries to load, so these calls do nothing.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {

    private IjkMediaPlayer() {
    }

    /**
     * This stub loads nothing, unlike ijkplayer, which loads its native libraries here.
     */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }
}
