// Stand-in for VerticalTabLayout's TabView: one tab, a title whose color follows the selected state.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows only the title; unlike VerticalTabLayout's own tab views, which also draw the icon and
 * badge a TabAdapter supplies, this stub has neither.
 */
public class TabView extends FrameLayout {
    private final TextView titleView;
    private ITabView.TabTitle title;
    private boolean checked;

    public TabView(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        int padding = Math.round(10 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setTitle(new ITabView.TabTitle.Builder().build());
    }

    public TabView setTitle(ITabView.TabTitle title) {
        if (title != null) {
            this.title = title;
            titleView.setText(title.getContent());
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, title.getTitleTextSize());
            refreshTitleColor();
        }
        return this;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        refreshTitleColor();
    }

    private void refreshTitleColor() {
        titleView.setTextColor(checked ? title.getColorSelected() : title.getColorNormal());
    }
}
