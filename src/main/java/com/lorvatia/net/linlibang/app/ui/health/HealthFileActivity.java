/*
 * Lists the user's health files through the shared list base class, fetching each page from
 * getRecordList with the user id and page number. The add button opens a name dialog configured
 * with this activity as its listener. onClick posts createDanganID with the typed name, and
 * DanganID parses that kind of reply. Tapping a file opens HealthAddFileActivity with showDetail
 * set, which makes it load that record.
 */
package com.lorvatia.net.linlibang.app.ui.health;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListActivity;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.bean.HealthFileList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.HealthFileView;
import com.lorvatia.net.linlibang.app.widget.CommonEditDialog;
import com.lidroid.xutils.http.RequestParams;
import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.bean.Result;

public class HealthFileActivity extends BaseListActivity {

    private HealthFileList fileList = new HealthFileList();
    private CommonEditDialog editDialog;

    @Override
    protected void onViewReady() {
        super.onViewReady();
        topbar.config("健康档案", "添加", true, new HealthFileAddListener(this));
    }

    protected void showEditNameDialog() {
        editDialog = (CommonEditDialog) new CommonEditDialog(this, R.style.Dialog)
                .config("请输入档案名称", this);
        editDialog.show();

    }

    @Override
    public void onClick(View v) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", ac.userId);
        // Relies on showEditNameDialog having run, since editDialog is assigned only there.
        params.addBodyParameter("name", editDialog.getMessage());
        params.addBodyParameter("c", "Health");
        params.addBodyParameter("a", "createDanganID");

        ac.httpUtils.send(POST,
                Func.getLkApiUrl("", params), params, new CreateDanganCallback(this));
    }

    @Override
    protected void onGetRequestParms(RequestParams params) {
        params.addBodyParameter("user_id", ac.userId);
        params.addBodyParameter("page", currentPage + "");
    }

    @Override
    protected BaseListAdapter getBaseListAdapter() {
        return new BaseListAdapter(listView, this, fileList, HealthFileView.class);
    }

    @Override
    protected String onGetDataUrl() {
        params.addBodyParameter("c", "Health");
        params.addBodyParameter("a", "getRecordList");
        return Func.getLkApiUrl("", params);
    }

    @Override
    protected void onSuccessCallBack(String json, boolean isRefresh)
            throws AppException {
        HealthFileList _fileList = HealthFileList.parse(json);
        if (_fileList.isOK()) {
            if (isRefresh) {
                // A refresh replaces the rows, while a load-more appends to them.
                fileList.getData().getList().clear();
            }
            fileList.getData().getList().addAll(_fileList.getData().getList());
            adapter.notifyDataSetChanged();
        } else {
            onErrorCompleted();
        }
        // More pages are reported until the server's count string equals the local row count. For
        // example, a count of 25 with 20 rows loaded keeps paging, and 25 rows stops it.
        plv.setHasMoreData(!_fileList.getData().getCount().equals(fileList.getSize() + ""));
        // Checked after every reply, so an empty list shows the no-files message.
        if (fileList.getData().getList().size() == 0) {
            onNothing("还没有档案");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", fileList.getData().getList().get(position).getId());
        bundle.putBoolean("showDetail", true);
        UIHelper.jumpTo(this, HealthAddFileActivity.class, bundle);
    }

    public static class DanganID extends Result {
    	private String data;

    	public String getData() {
    		return data;
    	}

    	public void setData(String data) {
    		this.data = data;
    	}

    	public static DanganID parse(String json) throws AppException {
    		DanganID bean = new DanganID();
    		try {
    			// Gson fills the bean from the reply, and malformed JSON is rethrown as an
    			// AppException.
    			bean = gson.fromJson(json, DanganID.class);
    		} catch (JsonSyntaxException e) {
    			e.printStackTrace();
    			throw AppException.json(e);
    		}
    		return bean;
    	}

    }
}
