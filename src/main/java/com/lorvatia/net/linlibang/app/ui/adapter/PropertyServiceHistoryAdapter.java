/*
 * Lists the user's property service records, which are complaints (type "1") and repairs (type
 * "2"), showing time, kind, status, content text and a horizontal strip of images. Each bind
 * stores the row's views in fields, then sets the kind label, the status text and colour, and
 * which of the delete and comment actions is shown, all based on the record's type and status
 * codes. Delete asks for confirmation and sends a delete request; when it succeeds, a
 * DELETE_RECORD event with the bill number is posted. When updateWithoperation is called with that
 * type, it removes the matching record and refreshes the list. Comment opens the comment screen
 * and passes it the bill number.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.PropertyServiceApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.PropertyServiceEvent;
import com.lorvatia.net.linlibang.app.model.Base;
import com.lorvatia.net.linlibang.app.model.PropertyServiceHistory;
import com.lorvatia.net.linlibang.app.ui.activity.propertyService.PropertyServiceCommentActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.IncompleteDisplayTextView;
import com.lorvatia.net.linlibang.app.ui.view.RecyLayoutManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PropertyServiceHistoryAdapter extends BaseViewAdapter<PropertyServiceHistory> {

    /**
     * These view fields are overwritten on every bind and refer only to the row being filled at
     * that moment.
     */
    public TextView txtTime;
    public TextView txtType;
    public TextView txtState;
    public TextView txtDelete;
    public TextView txtComment;
    public TextView txtContent;

    public RecyclerView horizontalRecyelerview;
    public HorizontalImageViewAdapter imageAdapter;
    public IncompleteDisplayTextView llayoutTxtEnd;
    public LinearLayout twentyPx;

    //color resource
    public int[] colorIds = {
            R.color.c_3cb158,
            R.color.c_ff0000
    };

    // Shared with llayoutTxtEnd for every position.
    public SparseArray expandedStates = new SparseArray();

    /**
     * These are the repair labels, indexed by the numeric status code, so status "0" picks the
     * first entry.
     */
    public String[] commentStatusTexts = {"待评价", "待确认", "处理中", "已评价"};
    /**
     * Used for complaint records (type "1"), indexed the same way by statuses 0 to 3.
     */
    public String[] doneStatusTexts = {"已完成", "待确认", "处理中", "已评价"};

    public EventBus eventBus;

    public PropertyServiceHistoryAdapter(Context context) {
        super(context, R.layout.item_propertservice_history);
        // The application context stored here is also the context used to start the comment
        // screen.
        ac = (AppContext)context.getApplicationContext();
        eventBus = EventBus.getDefault();
    }

    public void findView(ViewHolderHelper helper) {

        llayoutTxtEnd = helper.getView(R.id.llayout_txt_end);
        twentyPx = helper.getView(R.id.twenty_px);
        txtContent = helper.getView(R.id.txt_content);
        horizontalRecyelerview =helper.getView(R.id.horizontal_recyelerview);
        txtTime = helper.getView(R.id.txt_time);
        txtType = helper.getView(R.id.txt_type);
        txtState = helper.getView(R.id.txt_state);
        txtDelete = helper.getView(R.id.txt_delete);
        txtComment = helper.getView(R.id.txt_comment);
    }

    @Override
    public void fillData(ViewHolderHelper helper, int position, final PropertyServiceHistory history) {

        // findView must come before bindData, which reads every field that findView sets.
        findView(helper);
        bindData(position, history);
    }

    private void bindData(final int position, final PropertyServiceHistory history){

        txtTime.setText(history.getAddtime());

        // 1 == 物业投诉 2 == 物业报修.
        switch (history.getType()) {
            case "1":
                txtType.setText("物业投诉");
                break;
            case "2":
                // A repair with no area type gets the generic label. Area types "1" and "2" pick
                // the private or the common-area label, and any other value sets no text here.
                if (Check.isEmpty(history.getArea_type()))
                    txtType.setText("房屋报修");
                else
                    if ("1".equals(history.getArea_type())){
                        txtType.setText("个人住宅报修");
                    }else if ("2".equals(history.getArea_type())){
                        txtType.setText("公共区域报修");
                    }


                break;
        }

        // 0 == 已受理未评价 1 == 待确认 2 == 处理中 3 == 已评价
        switch (history.getStatus()){
            // Status "0" uses colour index 0. Repairs show the comment action instead of delete,
            // and every other type shows delete instead of comment.
            case "0":
                txtState.setTextColor(ContextCompat.getColor(mContext, colorIds[0]));

                if ("2".equals(history.getType())){
                    txtDelete.setVisibility(View.GONE);
                    txtComment.setVisibility(View.VISIBLE);
                }else {
                    txtComment.setVisibility(View.GONE);
                    txtDelete.setVisibility(View.VISIBLE);
                }
                break;
            // Statuses "1" and "2" hide both actions and use colour index 1. A status outside "0"
            // to "3" changes no visibility or colour.
            case "1":

                txtDelete.setVisibility(View.GONE);
                txtComment.setVisibility(View.GONE);
                txtState.setTextColor(ContextCompat.getColor(mContext, colorIds[1]));
                break;
            case "2":
                txtDelete.setVisibility(View.GONE);
                txtComment.setVisibility(View.GONE);
                txtState.setTextColor(ContextCompat.getColor(mContext, colorIds[1]));
                break;
            // Status "3" allows deletion only and uses colour index 0 again.
            case "3":
                txtComment.setVisibility(View.GONE);
                txtDelete.setVisibility(View.VISIBLE);
                txtState.setTextColor(ContextCompat.getColor(mContext, colorIds[0]));
                break;
        }

        // A new listener is attached on each bind so that it captures this row's history rather
        // than the history of a row bound earlier.
        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showDialog1(mContext, "确定删除记录？", "我再想想", "确定",
                        new BaseDialog.OnBaseDialogClickListener() {
                            @Override
                            public void onClick(BaseDialog dialog) {
                                dialog.dismissWithAnimation();
                            }
                        },
                        new BaseDialog.OnBaseDialogClickListener() {
                            @Override
                            public void onClick(BaseDialog dialog) {
                                // The request is sent before the dialog closes, and history is
                                // passed as the tag for the success callback.
                                PropertyServiceApi.deleteHitory(history.getBillno(), resultCallback(URLs.PROPERTYSERVICE_DELETE_HISTORY, history));
                                dialog.dismissWithAnimation();
                            }
                        }
                );
            }
        });

        txtComment.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The comment screen receives only the bill number, under the key "billno".
                bundle.putString("billno", history.getBillno());
                UIHelper.jumpTo(ac, PropertyServiceCommentActivity.class, bundle);
            }
        });

        // The status must be a number from 0 to 3. For example, type "2" with status "3" gives
        // commentStatusTexts[3], while a non-numeric status throws from parseInt and a number
        // outside that range throws from the array index. Types other than "1" and "2" set no
        // status text.
        if ("2".equals(history.getType())){
            txtState.setText(commentStatusTexts[Integer.parseInt(history.getStatus())]);
        }else if ("1".equals(history.getType())){
            txtState.setText(doneStatusTexts[Integer.parseInt(history.getStatus())]);
        }

        bindImages(history.getImg());
        txtContent.setText(history.getContent());

        // The shared state map is handed over before the setup call, which passes this row's
        // position and the content view.
        llayoutTxtEnd.setSparseArray(expandedStates);
        llayoutTxtEnd.setConfigInfo(position, txtContent, 4);
    }

    /**
     * This is a linear search by bill number that returns the index of the first match, or -1 if
     * none matches; for example, with records A and B, looking up B's bill number returns 1.
     */
    public int getRecordPosition(String billno) {

        int position = -1;
        for (int i = 0 ; i < getDatas().size() ; i++) {
            if (Check.compareString(billno, mDatas.get(i).getBillno())) {
                position = i;
                break;
            }
        }

        return position;
    }

    private void bindImages(ArrayList<String> images) {
        // A null or empty list hides the strip. Otherwise a new horizontal layout manager and a
        // new image adapter are created on every bind, and the same list is passed to both image
        // arguments.
        if (images != null && images.size() != 0) {
            horizontalRecyelerview.setVisibility(View.VISIBLE);

            //set horizontal imageview item
            LinearLayoutManager mLayoutManager = new RecyLayoutManager(mContext);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            horizontalRecyelerview.setLayoutManager(mLayoutManager);
            imageAdapter = new HorizontalImageViewAdapter(mContext, images, images,
                    R.layout.simple_imageview_128px, false, true);
            horizontalRecyelerview.setAdapter(imageAdapter);
        } else {
            horizontalRecyelerview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccessCallBack(Object tag, String url, Base base) {

        // The cast expects a PropertyServiceHistory, and only a response from the delete url leads
        // to an event.
        PropertyServiceHistory history = (PropertyServiceHistory) base;

        if (Check.compareString(URLs.PROPERTYSERVICE_DELETE_HISTORY, url)){
            eventBus.post(new PropertyServiceEvent(PropertyServiceEvent.DELETE_RECORD, history.getBillno()));
        }
    }

    @Override
    public void updateWithoperation(String type, String... msg) {

        if (Check.compareString(PropertyServiceEvent.DELETE_RECORD, type)){

            // At least one argument is required, and the first one is read as the bill number.
            msg = msg.clone();

            int position = getRecordPosition(msg[0]);

            // A bill number that is not in the list, for example one that was already removed, is
            // ignored.
            if (position == -1) return;

            // After removing the record, a full refresh is needed because the positions of all
            // later rows shift by one.
            mDatas.remove(position);

            notifyDataSetChanged();
        }
    }
}
