// Stand-in for the JieCao video player's JCVideoPlayer: inflates the player layout and keeps the url and screen mode, but has no playback engine, so nothing plays and no player events are sent.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Control views are looked up in the inflated layout by the player's usual id names ("start",
 * "fullscreen"); a missing one is replaced by a detached view so the fields are never null.
 */
public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener {

    public static boolean WIFI_TIP_DIALOG_SHOWED = false;

    public int currentScreen = -1;
    public String url = "";
    public Object[] objects = null;

    public ImageView startButton;
    public ImageView fullscreenButton;

    public JCVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    public void init(Context context) {
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        startButton = findControl("start", new ImageView(context));
        fullscreenButton = findControl("fullscreen", new ImageView(context));
        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
    }

    /**
     * Finds the child with the given id name in the app's resources, or returns the fallback.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findControl(String idName, T fallback) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        View view = id == 0 ? null : findViewById(id);
        return view != null ? (T) view : fallback;
    }

    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.currentScreen = screen;
        this.objects = objects;
    }

    /**
     * There is no engine to play with, so starting does nothing.
     */
    public void startVideo() {
    }

    public void onEvent(int type) {
    }

    public void onInfo(int what, int extra) {
    }

    /**
     * Clicks on start and fullscreen do nothing here, while in the real player they start or pause
     * playback and enter or leave full screen.
     */
    @Override
    public void onClick(View v) {
    }

    public void release() {
    }

    /**
     * The stand-in never opens a full-screen window, so there is nothing to clear.
     */
    public void clearFullscreenLayout() {
    }

    public static void releaseAllVideos() {
    }

    /**
     * Returns true when back was used to leave full screen or a tiny window; the stand-in never
     * opens either.
     */
    public static boolean backPress() {
        return false;
    }
}
