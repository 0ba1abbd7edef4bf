// Stand-in for ijkplayer's IjkLibLoader: a custom loader for the native libraries (null means the default one).
package tv.danmaku.ijk.media.player;

/**
 * Empty here; ijkplayer's interface declares loadLibrary(String).
 */
public interface IjkLibLoader {
}
