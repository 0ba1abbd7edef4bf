// Stand-in for ijkplayer's IMediaPlayer: the player interface and its listener types.
package tv.danmaku.ijk.media.player;

/**
 * This stub declares only the listener types, unlike ijkplayer's IMediaPlayer, which also declares
 * the playback methods.
 */
public interface IMediaPlayer {

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
