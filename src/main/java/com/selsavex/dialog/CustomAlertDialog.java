/*
 * Builds and shows an alert dialog with an optional title, message and up to two buttons. The
 * constructor inflates the layout once and hides every part. The chainable setters record which
 * parts were set and fill in text and listeners. show then calls applyLayout, which picks
 * visibility and button backgrounds from those flags just before display, so setters must run
 * before show to take effect.
 */
package com.selsavex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomAlertDialog {
    private Context context;
    private Dialog dialog;
    private Display display;
    private boolean hasTitle = false;
    private boolean hasMessage = false;
    private boolean hasPosButton = false;
    private boolean netErrorMode = false;
    private boolean hasNegButton = false;
    private View contentView;
    private DialogInterface.OnDismissListener dismissListener;

    private ImageView lineLeft;
    private ImageView lineRight;
    private Button neuButton;
    private Button negButton;
    private Button posButton;
    private TextView titleView;
    private TextView messageView;
    private FrameLayout contentContainer;
    private LinearLayout layoutBg;

    /**
     * The display is read before build because build sizes the dialog from its width.
     */
    public CustomAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        build();
    }

    /**
     * Guards build so the view tree and Dialog are created once; since the constructor already
     * builds, later build calls just return this.
     */
    private boolean built = false;

    public CustomAlertDialog build() {
        if (!built) {
            // 获取Dialog 布局
            View view = LayoutInflater.from(context).inflate(ResIds.Layouts.view_alertdialog, null);
            contentContainer = (FrameLayout) view.findViewById(ResIds.Ids.content_container);
            // 获取自定义Dialog 布局中的控件
            layoutBg = (LinearLayout) view.findViewById(ResIds.Ids.lLayout_bg);
            titleView = (TextView) view.findViewById(ResIds.Ids.txt_title);
            titleView.setVisibility(View.GONE);
            messageView = (TextView) view.findViewById(ResIds.Ids.txt_msg);
            messageView.setVisibility(View.GONE);
            negButton = (Button) view.findViewById(ResIds.Ids.btn_neg);
            negButton.setVisibility(View.GONE);
            neuButton = (Button) view.findViewById(ResIds.Ids.btn_neu);
            neuButton.setVisibility(View.GONE);
            posButton = (Button) view.findViewById(ResIds.Ids.btn_pos);
            posButton.setVisibility(View.GONE);
            lineLeft = (ImageView) view.findViewById(ResIds.Ids.line_left);
            lineLeft.setVisibility(View.GONE);
            lineRight = (ImageView) view.findViewById(ResIds.Ids.line_right);
            lineRight.setVisibility(View.GONE);
            // 定义Dialog布局和参数
            dialog = new Dialog(context, ResIds.Styles.AlertDialogStyle);
            dialog.setContentView(view);
            // 调整dialog背景大小
            layoutBg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
            built = true;
        }
        return this;
    }

    /**
     * Any non-null title, even an empty one, counts as set, which keeps applyLayout from supplying
     * its default title.
     */
    public CustomAlertDialog setTitle(CharSequence title) {
        hasTitle = title != null;
        if ("".equals(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        return this;
    }

    public CustomAlertDialog setTitle(int titleId) {
        return setTitle(context.getString(titleId));
    }


    /**
     * hasMessage is set even for empty text, which also suppresses the default title. Empty text
     * hides the whole content container, not just the message view.
     */
    public CustomAlertDialog setMessage(CharSequence message) {
        hasMessage = true;
        if (TextUtils.isEmpty(message)) {
            contentContainer.setVisibility(View.GONE);
        } else {
            contentContainer.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        return this;
    }

    public CustomAlertDialog setMessage(int messageId) {
        return setMessage(context.getString(messageId));
    }

    public CustomAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * An empty label falls back to a default text. A click runs the listener, if any, and then
     * always dismisses, so a listener cannot keep the dialog open.
     */
    public CustomAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        hasPosButton = true;
        if ("".equals(text)) {
            posButton.setText("确定");
        } else {
            posButton.setText(text);
        }
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Returns false instead of throwing when no Dialog exists.
     */
    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public CustomAlertDialog setPositiveButton(int textId, View.OnClickListener listener) {
        return setPositiveButton(context.getString(textId), listener);
    }

    /**
     * Callers may change the button, but applyLayout can overwrite its visibility and background
     * when show runs.
     */
    public Button getPositiveButton() {
        return posButton;
    }

    public CustomAlertDialog setNegButtonEnabled(boolean enabled) {
        negButton.setEnabled(enabled);
        return this;
    }

    public CustomAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        hasNegButton = true;
        if ("".equals(text)) {
            negButton.setText("取消");
        } else {
            negButton.setText(text);
        }
        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public CustomAlertDialog setNegativeButton(int textId, View.OnClickListener listener) {
        return setNegativeButton(context.getString(textId), listener);
    }

    public Button getNegativeButton() {
        return negButton;
    }

    /**
     * Runs only from show, which catches the exception thrown when netErrorMode lacks either
     * button, so the dialog still appears.
     */
    private void applyLayout() throws Exception {
        // 如果没有具体设定Dialog的标题和内容
        // 则使用警告Title
        if (!hasTitle && !hasMessage) {
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (netErrorMode && (!hasNegButton || !hasPosButton)) {
            throw new Exception("negbtn and posbtn must be visible when netbug visibel");
        }
        // In netErrorMode the neutral button gets the middle background and the right divider is
        // shown.
        if (netErrorMode) {
            neuButton.setVisibility(View.VISIBLE);
            neuButton.setBackgroundResource(ResIds.Drawables.alertdialog_middle_selector);
            lineRight.setVisibility(View.VISIBLE);
        }
        // Backgrounds follow the combination of buttons set. None gives a default single positive
        // button that only dismisses. Both give left and right backgrounds plus the left divider.
        // One gives that button the single background.
        if (!hasPosButton && !hasNegButton) {
            posButton.setText("确定");
            posButton.setVisibility(View.VISIBLE);
            posButton.setBackgroundResource(ResIds.Drawables.alertdialog_single_selector);
            posButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else if (hasPosButton && hasNegButton) {
            posButton.setVisibility(View.VISIBLE);
            posButton.setBackgroundResource(ResIds.Drawables.alertdialog_right_selector);
            negButton.setVisibility(View.VISIBLE);
            negButton.setBackgroundResource(ResIds.Drawables.alertdialog_left_selector);
            lineLeft.setVisibility(View.VISIBLE);
        } else if (hasPosButton && !hasNegButton) {
            posButton.setVisibility(View.VISIBLE);
            posButton.setBackgroundResource(ResIds.Drawables.alertdialog_single_selector);
        } else if (!hasPosButton && hasNegButton) {
            negButton.setVisibility(View.VISIBLE);
            negButton.setBackgroundResource(ResIds.Drawables.alertdialog_single_selector);
        }

        // A custom contentView replaces the container's children and leaves the message view
        // hidden; otherwise the message view shows whenever setMessage was called.
        if (contentView != null) {
            contentContainer.removeAllViews();
            contentContainer.addView(contentView);
        } else if (hasMessage) {
            messageView.setVisibility(View.VISIBLE);
        }

        // The dismiss listener is attached only here, so it takes effect when show runs.
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
    }

    public void show() {
        try {
            applyLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when applyLayout threw, with the layout applied only as far as it got.
        dialog.show();
    }
}
