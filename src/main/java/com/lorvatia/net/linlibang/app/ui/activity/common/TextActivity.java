/*
 * Shows a scrollable block of text from the launching bundle under a title bar. A long press
 * copies the whole text to the clipboard. Title and content are read in onViewReady, before the
 * views are filled.
 */
package com.lorvatia.net.linlibang.app.ui.activity.common;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.common.ClipboardUtil;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

/**
 * Description: 普通文字的activity,长按复制到剪贴板
 */

public class TextActivity extends AppBaseActivity {

    public String title;
    public String content;
    public TopBarView topBar;
    public TextView contentText;

    @Override
    public void assignViews() {
        topBar = findViewById(R.id.topBar);
        contentText = findViewById(R.id.txt_content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_text;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        if (mBundle != null) {
            // Missing keys give empty content and "文字" as the title. With no bundle at all, both
            // fields stay null.
            content = mBundle.getString("content", "");
            title = mBundle.getString("title", "文字");
        }
        topBar.config(title);
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance()); //设置滚动
        contentText.setText(content);
        contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Copies the whole content field rather than a selection.
                ClipboardUtil.copyString(activity, content);
                // Returning false leaves the long press unconsumed, so other long-press handling
                // may still run after the copy.
                return false;
            }
        });
    }

    @Override
    public void onSuccessCallBack(Object result, boolean fromCache, String url) {

    }
}
