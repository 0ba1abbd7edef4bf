// Stand-in for the JieCao video player's JCVideoPlayerStandard: the player with title, back, thumbnail and battery views; like its base it plays nothing.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class JCVideoPlayerStandard extends JCVideoPlayer {
    public ImageView backButton;
    public TextView titleTextView;
    public ImageView thumbImageView;
    public ImageView tinyBackImageView;
    public LinearLayout batteryTimeLayout;
    public View topContainer;
    public View bottomContainer;
    public ProgressBar loadingProgressBar;
    public ImageView coverImageView;
    public ProgressBar bottomProgressBar;

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        backButton = findControl("back", new ImageView(context));
        titleTextView = findControl("title", new TextView(context));
        thumbImageView = findControl("thumb", new ImageView(context));
        tinyBackImageView = findControl("back_tiny", new ImageView(context));
        batteryTimeLayout = findControl("battery_time_layout", new LinearLayout(context));
        topContainer = findControl("layout_top", new LinearLayout(context));
        bottomContainer = findControl("layout_bottom", new LinearLayout(context));
        loadingProgressBar = findControl("loading", new ProgressBar(context));
        coverImageView = findControl("cover", new ImageView(context));
        bottomProgressBar = findControl("bottom_progress", new ProgressBar(context));
        // These listeners lead to the empty onClick, so back and thumbnail taps do nothing here,
        // while in the real player a thumbnail tap starts playback and back leaves full screen.
        backButton.setOnClickListener(this);
        thumbImageView.setOnClickListener(this);
        tinyBackImageView.setOnClickListener(this);
    }

    /**
     * The player's own layout is used when the app has one named "jc_layout_standard".
     */
    @Override
    public int getLayoutId() {
        return getResources().getIdentifier("jc_layout_standard", "layout", getContext().getPackageName());
    }

    /**
     * Asks before playing on a mobile network; the stand-in only plays nothing, so it asks
     * nothing.
     */
    public void showWifiDialog(int action) {
    }

    public void setAllControlsVisible(int topCon, int bottomCon, int startBtn, int loadingPro,
                                      int thumbImg, int coverImg, int bottomPro) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        thumbImageView.setVisibility(thumbImg);
        coverImageView.setVisibility(coverImg);
        bottomProgressBar.setVisibility(bottomPro);
    }
}
