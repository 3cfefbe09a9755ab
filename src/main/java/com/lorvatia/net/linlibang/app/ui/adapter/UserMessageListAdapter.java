/*
 * Shows user messages with a humanized time and the content text. When the content holds a "{...}"
 * pair, the enclosed text is underlined and tapping it copies it to the clipboard with a toast.
 * showDetail and type are fixed per adapter. showDetail shows or hides the separator and detail
 * view on every row, while type decides what a tap on the detail view does: "property" opens
 * EstatePayMainActivity, and "smart_key" or any other value does nothing.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.common.ViewUtil;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.MallMessage;
import com.lorvatia.net.linlibang.app.ui.activity.estatepay.EstatePayMainActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

public class UserMessageListAdapter extends BaseViewAdapter<MallMessage> {

    public boolean showDetail = false;
    public Context context;
    public String type;

    /**
     * type is read only when the detail view is tapped, and must not be null then, because a
     * switch on a null String throws.
     */
    public UserMessageListAdapter(Context context, boolean showDetail, String type) {
        super(context, R.layout.item_user_message);
        this.showDetail = showDetail;
        this.context = context;
        this.type = type;
    }

    @Override
    public void setItemChildListener(ViewHolderHelper helper) {
        super.setItemChildListener(helper);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, MallMessage model) {
        TextView timeView = (TextView) helper.getView(R.id.txt_time);
        TextView contentView = (TextView) helper.getView(R.id.txt_content);
        View lineView = helper.getView(R.id.view_line);
        TextView detailView = (TextView) helper.getView(R.id.txt_detail);

        // Visibility is set in both branches so reused rows always follow the adapter-wide flag.
        if (showDetail) {
            ViewUtil.configViewVisibility(View.VISIBLE, lineView, detailView);
        } else {
            ViewUtil.configViewVisibility(View.GONE, lineView, detailView);
        }

        timeView.setText(TimeUtils.getTimeHumanize(model.getAdd_time()));
        // Requires a "}" somewhere after the first "{"; the span ends at the first such "}".
        if (model.getContent().contains("{") && model.getContent().indexOf("}", model.getContent().indexOf("{")) >= 0) {
            String content = model.getContent();
            final SpannableString spanableInfo = new SpannableString(content);
            // For "code {1234} ok": "{" is at 5, so start is 6 and end is 10; data is "1234", and
            // the span covers only the digits, leaving the braces visible. "{}" gives an empty
            // data string and a zero-length span.
            final int start = content.indexOf("{") + 1;
            final int end = content.indexOf("}", start);
            final String data = content.substring(start, end);

            spanableInfo.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The copied text is the part between the braces, taken once when the row is bound.
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(data);
                    BaseApplication.showToast("复制成功");
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(spanableInfo);
            // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            contentView.setText(model.getContent());
        }
        // The tap reads the adapter's type field at click time rather than anything from the row's
        // message.
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case "smart_key":

                        break;
                    case "property":
                        UIHelper.jumpTo(context, EstatePayMainActivity.class);
                        break;
                }
            }
        });

    }


}
