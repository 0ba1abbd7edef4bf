// Stand-in for the JieCao video player's JCMediaManager: holds the shared video surface; with no playback engine none is ever made.
package fm.jiecao.jcvideoplayer_lib;

import android.view.TextureView;

public class JCMediaManager {
    public static TextureView textureView;

    private JCMediaManager() {
    }
}
