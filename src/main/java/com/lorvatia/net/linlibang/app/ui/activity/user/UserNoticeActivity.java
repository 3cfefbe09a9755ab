/*
 * Lists the current user's notices from MESSAGE_GET_APPNOTICE_LIST. These are either official
 * notices (module "1") or activity promotions (any other module), and the module comes from the
 * launch bundle when one is given. Tapping a row opens the target named in that notice's url. A
 * long press asks for confirmation and then deletes the notice on the server. The delete response,
 * empty or not, removes the row at selectedPosition from notices and switches to the empty state
 * when none remain.
 */
package com.lorvatia.net.linlibang.app.ui.activity.user;

import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;
import cn.draberex.baseblock.view.MultiStateView;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.CommonApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.model.AppNotice;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.adapter.UserNoticeAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class UserNoticeActivity extends BaseListActivity implements AdapterView.OnItemLongClickListener {
    public ArrayList<AppNotice> notices = new ArrayList<>(8);
    /**
     * Set on long press and read by the delete confirmation and both delete callbacks.
     */
    public int selectedPosition = 0;
    //1官方公告
    public String module = "1";

    @Override
    public BaseViewAdapter getBaseListAdapter() {
        return new UserNoticeAdapter(activity, module);
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isRefresh, boolean fromCache, String url) {
        // Any other URL here is the delete request, and an empty body still counts as a finished
        // delete that removes the row.
        if (Check.compareString(url, onGetDataUrl())) {
            super.onEmptyCallBack(result, isRefresh, fromCache, url);
        } else {
            notices.remove(selectedPosition);
            adapter.notifyDataSetChanged();
            if (notices.size() == 0) {
                multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }
        }
    }

    @Override
    public Type onGetDataType() {
        return new TypeToken<BaseResult<ArrayList<AppNotice>>>() {
        }.getType();
    }

    @Override
    public String onGetDataUrl() {
        return URLs.MESSAGE_GET_APPNOTICE_LIST;
    }

    @Override
    public HttpParams onGetRequestParams(HttpParams params) {
        // business carries module, which lets the same screen fetch either kind of notice.
        params.put("user_id", ac.getUserId_2());
        params.put("business", module);
        return params;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ac.jump(activity, notices.get(position).getUrl().getClassName(), notices.get(position).getUrl().getParams());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Kept in a field because the delete callbacks run later and need to know which row to
        // drop.
        selectedPosition = position;
        DialogHelper.showDialog1(activity, getResources().getString(R.string.delete_officalnotice_hint), new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog) {
                CommonApi.deleteNotice(module, notices.get(selectedPosition).getId(), resultCallback(URLs.POSTS_MESSAGE_DELAPPNOTICE, false));
                dialog.dismissWithAnimation();
            }
        });
        // Returning true consumes the long press, so it does not also fire onItemClick.
        return true;
    }

    @Override
    public void onListReady() {
        super.onListReady();
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onSuccessCallBack(Object data, boolean isRefresh, String url) {
        if (Check.compareString(url, onGetDataUrl())) {
            // The fetched list replaces notices and is handed to the adapter, and later deletes
            // remove rows by index from this same list.
            notices = (ArrayList<AppNotice>) data;
            adapter.setDatas(notices);
        } else {
            notices.remove(selectedPosition);
            adapter.notifyDataSetChanged();
            if (notices.size() == 0) {
                multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Without a bundle, module stays "1" and the screen shows official notices.
        if (mBundle != null) {
            module = mBundle.getString("module");
        }
        if (Check.compareString("1", module)) {
            emptyMsg.setText("没有相关公告消息哦");
            topBarView.config("官方公告");
        } else {
            emptyMsg.setText("没有相关活动消息哦");
            topBarView.config("活动推广");
        }
        topBarView.hideViewLine();
        listView.setBackgroundResource(android.R.color.white);
        emptyIv.setImageResource(R.mipmap.scene_jw);
    }
}
