/*
 * Promotes a WeChat service account on a screen with a header row above a fixed four-row list.
 * Tapping the header copies a fixed account text to the clipboard and reveals dialogLayout, a
 * confirmation panel built into the layout. Confirming uses the WeChat SDK to check that the
 * client is installed, then starts its launcher activity; cancelling only hides the panel. The
 * panel is a plain view switched between VISIBLE and GONE, so its state lives only in that view.
 * The rows come from the inner WeiXinListAdapter, which picks their content from the row position
 * alone.
 */
package com.selsavex.zixun.activity.other;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavex.common.ui.ComponentInjector;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.base.HeadActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeiXinPublicActivity extends HeadActivity {

    /**
     * Confirmation panel inside the activity layout. A header tap shows it, and the OK and cancel
     * buttons hide it.
     */
    private View dialogLayout;
    private ListView listView;
    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ComponentInjector.setTranslucentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_public);
        initViews();
    }

    private void initViews() {
        initHeadViews();
        headLayout.setBackgroundColor(getResources().getColor(R.color.color_ee2d1b));
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        titleText.setText("优居服务号");
        listView = (ListView) findViewById(R.id.content);
        headerView = View.inflate(this,R.layout.layout_list_heade_weixin_public,null);
        // Added before setAdapter, because on older platform versions ListView accepts header
        // views only before an adapter is set.
        listView.addHeaderView(headerView);
        listView.setAdapter(new WeiXinListAdapter(this));
        dialogLayout = findViewById(R.id.layout_dialog);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 11 only android.text.ClipboardManager exists, and
                // android.content.ClipboardManager arrived at that level. Both branches copy the
                // same text.
                if (Build.VERSION.SDK_INT < 11) {
                    android.text.ClipboardManager cmb = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText("MALL_HOMEDECO");
                } else {
                    android.content.ClipboardManager cmb = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText("MALL_HOMEDECO");
                }
                dialogLayout.setVisibility(View.VISIBLE);
            }
        });
        dialogLayout.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the client is missing, isWeixinInstalled shows its own toast and the panel
                // stays open.
                if(isWeixinInstalled(activity)){
                    try {
                        Intent intent = new Intent();
                        // An explicit component names the client's launcher activity directly, so
                        // no app chooser appears.
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivityForResult(intent, 0);
                    } catch (Throwable e) {
                    } finally {
                        dialogLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        dialogLayout.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a new IWXAPI on each call, with signature checking off, and returns its
     * isWXAppInstalled answer. Returning false also shows a short toast, so callers need no
     * message of their own.
     */
    private final static boolean isWeixinInstalled(Context context) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        if (api.isWXAppInstalled()) {
            return true;
        } else {
            Toast.makeText(context,"您的设备没有安装微信客户端!",Toast.LENGTH_SHORT).show();
        }
        return false;
    }


    /**
     * Row adapter whose content depends only on position. getCount is fixed at 4, matching cases 0
     * to 3 in getView.
     */
    class WeiXinListAdapter extends BaseAdapter{

        private Context context;

        public WeiXinListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Object getItem(int position) {
            // Rows have no data object behind them, and getView draws each one from its position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so nothing from a previously shown row carries
            // over.
            View view = View.inflate(context,R.layout.layout_item_wexin_list, null);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
            switch(position){
                case 0:
                    icon.setBackgroundResource(R.drawable.wechat_1);
                    title.setText("优居微信服务号");
                    subtitle.setText("装修小秘书，让您省心，安心，放心~");
                    break;
                case 1:
                    icon.setBackgroundResource(R.drawable.wechat_2);
                    title.setText("小优客服智能团");
                    subtitle.setText("小优做您的装修私人贴心小助理~");
                    break;
                case 2:
                    icon.setBackgroundResource(R.drawable.wechat_3);
                    title.setText("优居服务快速申请");
                    subtitle.setText("VIP定制服务，心动就马上行动~");
                    break;
                case 3:
                    icon.setBackgroundResource(R.drawable.wechat_4);
                    title.setText("消息提醒及时收");
                    subtitle.setText("优惠活动，装修过程...尽在掌握之中~");
                    break;
                default:
                    view.setVisibility(View.GONE);
                    break;
            }
            return view;
        }
    }

}
