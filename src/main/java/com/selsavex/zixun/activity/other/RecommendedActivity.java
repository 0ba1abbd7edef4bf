/*
 * Lists recommended apps and opens each one's web page in whatever app handles ACTION_VIEW for its
 * URL. The header is red with a back arrow that finishes the activity. onClickItem is public and
 * takes a View, the signature of an XML onClick handler.
 */
package com.selsavex.zixun.activity.other;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selsavex.common.ui.ComponentInjector;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.base.HeadActivity;

public class RecommendedActivity extends HeadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ComponentInjector.setTranslucentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended);
        initViews();
    }

    private void initViews(){
        initHeadViews();
        titleText.setText("应用推荐");
        leftImage.setVisibility(View.VISIBLE);
        headLayout.setBackgroundColor(getResources().getColor(R.color.color_ee2d1b));
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity directly instead of going through onBackPressed.
                activity.finish();
            }
        });
    }

    public void onClickItem(View v){
        // An id not listed below leaves url null, and the isEmpty check then skips the launch.
        String url = null;
        switch(v.getId()){
            case R.id.app_1://装修值
                url = "http://m.homedeco.example/deco";
                break;
            case R.id.app_2://淘客
                url = "http://h5.m.homedeco.example/app/deals";
                break;
            case R.id.app_3://app下载
                url = "http://h5.m.homedeco.example/shanghai";

                break;
        }

        if(!TextUtils.isEmpty(url)){
            // A plain ACTION_VIEW intent, so the system chooses which app opens the page.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }

}
