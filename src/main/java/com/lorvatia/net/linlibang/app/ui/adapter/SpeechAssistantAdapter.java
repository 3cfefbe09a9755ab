/*
 * Binds a list of speech-assistant messages into one of three row layouts, chosen from each item's
 * string type code. getItemViewType maps the codes "0" to "5" onto IMsgViewType constants, and
 * getLayoutId picks a layout from that constant. fillData first looks up the row's views into
 * shared fields, then writes text into them; for option-bearing rows it also fills a nested list
 * with option labels and sets a click listener on it. Tapping an option either sends the option's
 * text back through SpeechAssistantActivity.instance or calls appContext.jump with a class name
 * and params carried by the option. The view fields are overwritten on every bind, so they hold
 * the views of the row currently being filled.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.logger.Logger;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.SpeechAssistantDetail;
import com.lorvatia.net.linlibang.app.ui.activity.speech.ListViewNesting;
import com.lorvatia.net.linlibang.app.ui.activity.speech.SpeechAssistantActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpeechAssistantAdapter extends BaseViewAdapter<SpeechAssistantDetail> {

    public Context context;
    public AppContext appContext;
    /**
     * askText and optionList are set only for types 0 and 2, and contentText only for the other
     * types, so a field can still point at a view from an earlier row of another type.
     */
    public TextView askText;
    public ListViewNesting optionList;
    public TextView contentText;

    public SpeechAssistantAdapter(Context context) {
        super(context, R.layout.speech_details_default_item);
        appContext = (AppContext) context.getApplicationContext();
        this.context = context;
    }

    /**
     * ListView requires every value from getItemViewType to lie in [0, count); the constants run 0
     * to 5 with IMVT_COM_MSG as the highest, so the count is 6.
     */
    @Override
    public int getViewTypeCount() {
        return IMsgViewType.IMVT_COM_MSG + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // getType() must not be null, because a switch on a null String throws
        // NullPointerException; any other unknown code keeps -1 and falls through to IMVT_COM_MSG,
        // so "7" gets view type 5.
        int type = -1;
        switch (getItem(position).getType()) {
            case "0":
                type = 0;
                break;
            case "1":
                type = 1;
                break;
            case "2":
                type = 2;
                break;
            case "3":
                type = 3;
                break;
            case "4":
                type = 4;
                break;
            case "5":
                type = 5;
                break;
        }
        // Each digit code maps to the constant with the same numeric value, so "2" becomes
        // IMVT_TO_LINK_MSG (2).
        switch (type) {
            case 0:
                return IMsgViewType.IMVT_TO_DEFAULT_MSG;
            case 1:
                return IMsgViewType.IMVT_TO_MSG;
            case 2:
                return IMsgViewType.IMVT_TO_LINK_MSG;
            case 3:
                return IMsgViewType.IMVT_TO_LINK;
            case 4:
                return IMsgViewType.IMVT_ACTION;
            case 5:
                return IMsgViewType.IMVT_COM_MSG;
        }
        return IMsgViewType.IMVT_COM_MSG;
    }

    @Override
    public SpeechAssistantDetail getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Type 5 and unknown codes use the right layout, types 0 and 2 use the default layout with the
     * ask text and option list, and types 1, 3 and 4 use the left layout.
     */
    @Override
    public int getLayoutId(int position) {

        if (getItemViewType(position) == IMsgViewType.IMVT_COM_MSG) {
            return R.layout.speech_details_right_item;
        } else if (getItemViewType(position) == IMsgViewType.IMVT_TO_DEFAULT_MSG || getItemViewType(position) == IMsgViewType.IMVT_TO_LINK_MSG) {
            return R.layout.speech_details_default_item;
        } else {
            return R.layout.speech_details_left_item;
        }
    }

    /**
     * The ids looked up here must exist in the layout getLayoutId picked for the same type: the
     * default layout has txt_ask and list_content, the others txt_content.
     */
    private void findViewsByType(ViewHolderHelper helper, int type) {
        if (type == IMsgViewType.IMVT_TO_DEFAULT_MSG || type == IMsgViewType.IMVT_TO_LINK_MSG) {
            askText = (TextView) helper.getView(R.id.txt_ask);
            optionList = (ListViewNesting) helper.getView(R.id.list_content);
        } else {
            contentText = (TextView) helper.getView(R.id.txt_content);
        }
    }

    @Override
    public void fillData(final ViewHolderHelper helper, int position, final SpeechAssistantDetail model) {
        // The type is derived again from model.getType() with the same mapping as getItemViewType,
        // so the branch below always matches the views just found; an unknown code leaves type at
        // -1 and no branch writes anything.
        findViewsByType(helper, getItemViewType(position));
        int type = -1;
        switch (model.getType()) {
            case "0":
                type = 0;
                break;
            case "1":
                type = 1;
                break;
            case "2":
                type = 2;
                break;
            case "3":
                type = 3;
                break;
            case "4":
                type = 4;
                break;
            case "5":
                type = 5;
                break;
        }
        // Types 3 and 4 use the left layout like type 1 and show their message the same way.
        switch (type) {
            case 0:
                // An empty ask leaves askText's current text untouched.
                if (!TextUtils.isEmpty(model.getAsk())) {
                    askText.setText(model.getAsk());
                }

                // getOptions() must not be null; this branch makes the list visible, which case 2
                // does not do.
                final List<SpeechAssistantDetail.Option> options = model.getOptions();
                if (options.size() != 0) {
                    optionList.setVisibility(View.VISIBLE);
                    List<String> list = new ArrayList<>();
                    for (SpeechAssistantDetail.Option option : options) {
                        list.add(option.getOption());
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.speech_details_list_item, list);
                    optionList.setAdapter(adapter);

                    // Only one item click listener can be set, so the last option of type "3"
                    // wins, and it jumps with the tapped row's data when that row is of type "3".
                    for (int i = 0; i < options.size(); i++) {
                        final int finalI = i;
                        if ("3".equals(options.get(finalI).getType())) {
                            optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // position indexes options directly because the label list was
                                    // built in the same order, one label per option; with types
                                    // ["1","3"], tapping row 1 jumps and tapping row 0 does
                                    // nothing.
                                    SpeechAssistantDetail.Option tapped = options.get(position);
                                    if ("3".equals(tapped.getType())) {
                                        appContext.jump(context, tapped.getData().getClassName(), tapped.getData().getParams());
                                    }
                                }
                            });
                        }
                    }
                }
                break;
            case 1:
            case 3:
            case 4:
                contentText.setText(model.getMsg());
                break;
            case 2:
                if (!TextUtils.isEmpty(model.getAsk())) {
                    askText.setText(model.getAsk());
                }

                final List<SpeechAssistantDetail.Option> optionsList = model.getOptions();
                if (optionsList.size() != 0) {
                    List<String> list = new ArrayList<>();
                    for (SpeechAssistantDetail.Option option : optionsList) {
                        list.add(option.getOption());
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.speech_details_list_item, list);
                    optionList.setAdapter(adapter);
                    // Again only the last matching option's listener remains. These handlers read
                    // the tapped row through position and act by that row's own type.
                    for (int i = 0; i < optionsList.size(); i++) {
                        final int finalI = i;
                        final SpeechAssistantDetail.Option option = optionsList.get(finalI);
                        // Options of any type other than "1" or "3" set no listener; both
                        // listeners call onOptionClick with the tapped position, so whichever is
                        // set last behaves the same.
                        switch (option.getType()) {
                            case "1":
                                optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // option is the one whose loop step installed this
                                        // listener, not necessarily the tapped row; the action
                                        // below uses position.
                                        Logger.e("点击listView的pos:" + position + "option.getOption():" + option.getOption());
                                        onOptionClick(optionsList, position);
                                    }
                                });
                                break;
                            case "3":
                                optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        onOptionClick(optionsList, position);
                                    }
                                });
                                break;
                        }
                    }
                }
                break;
            case 5:
                // A null message leaves contentText's current text unchanged.
                if (model.getMsg() != null) {
                    contentText.setText(model.getMsg());
                }
                break;
        }
    }

    /**
     * Type "1" sends the tapped label as a new message through the activity's static instance,
     * which must be set whenever a tap can happen; type "3" needs non-null getData() for the class
     * name and params; other types do nothing.
     */
    private void onOptionClick(List<SpeechAssistantDetail.Option> optionsList, int position) {
        SpeechAssistantDetail.Option tapped = optionsList.get(position);
        if ("1".equals(tapped.getType())) {
            SpeechAssistantActivity.instance.sendMsg(tapped.getOption());
        } else if ("3".equals(tapped.getType())) {
            appContext.jump(context, tapped.getData().getClassName(), tapped.getData().getParams());
        }
    }

    /**
     * These values double as ListView view-type ids, so they must stay within [0,
     * getViewTypeCount()).
     */
    public interface IMsgViewType {
        int IMVT_TO_DEFAULT_MSG = 0;
        int IMVT_TO_MSG = 1;
        int IMVT_TO_LINK_MSG = 2;
        int IMVT_TO_LINK = 3;
        int IMVT_ACTION = 4;
        int IMVT_COM_MSG = 5;
    }

}
