package com.lorvatia.net.linlibang.app.ui.dialog;

import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.view.dialog.BaseListDialog;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.util.ArrayList;

/**
 * 网页里长按图片：保存图片到相册（下载到 Pictures 目录并通知图库）
 */
public class LongClickToSaveImgDialog extends BaseListDialog implements BaseListDialog.OnDialogListItemClickListener {
    public Context context;
    public String imageUrl;

    public LongClickToSaveImgDialog(String imageUrl, Context context) {
        super(context);
        this.context = context;
        this.imageUrl = imageUrl;
        setTitleText("图片");
        showTitleRightTv(true);
        ArrayList<String> items = new ArrayList<>();
        items.add("保存图片");
        MenuItemAdapter adapter = new MenuItemAdapter(context);
        adapter.setDatas(items);
        setListAdapter(adapter);
        setListItemClickListener(this);
    }

    @Override
    public void onDialogItemClick(BaseListDialog dialog, int position) {
        if (position == 0) {
            String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            AppRequest.buildDownloadFileRequest(context, imageUrl, folder, System.currentTimeMillis() + ".jpg");
        }
        dismissWithAnimation();
    }

    public class MenuItemAdapter extends BaseViewAdapter<String> {
        public MenuItemAdapter(Context context) {
            super(context, R.layout.base_list_item_txt);
        }

        @Override
        public void fillData(ViewHolderHelper helper, int position, String itemData) {
            ((TextView) helper.getView(R.id.tv_title)).setText(itemData);
        }
    }
}
