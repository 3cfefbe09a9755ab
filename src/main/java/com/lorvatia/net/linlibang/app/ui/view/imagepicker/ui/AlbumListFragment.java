/*
 * Folder list page of AlbumActivity: loads all image folders through ImageDataSource and lists
 * them. A tap stores the chosen folder and its position in the shared ImagePicker, then opens
 * AlbumGridActivity, which reads that folder back as its current folder.
 */
package com.lorvatia.net.linlibang.app.ui.view.imagepicker.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.imagepicker.ImageDataSource;
import cn.draberex.baseblock.imagepicker.ImagePicker;
import cn.draberex.baseblock.imagepicker.model.ImageFolder;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseFragment;
import com.lorvatia.net.linlibang.app.ui.view.imagepicker.adapter.AlbumFolderAdapter;

import java.util.List;

public class AlbumListFragment extends AppBaseFragment implements AdapterView.OnItemClickListener, ImageDataSource.OnImagesLoadedListener {

    public ImagePicker imagePicker;

    public ListView listView;
    public AlbumFolderAdapter adapter;

    @Override
    public void assignViews(View rootView) {
        super.assignViews(rootView);
        listView = (ListView) rootView.findViewById(R.id.list_view);
    }

    @Override
    public void onImagesLoaded(List<ImageFolder> imageFolders) {
        onSuccess();
        // Pushed into the shared picker before display so the picker's folder state matches the
        // listed rows.
        imagePicker.setImageFolders(imageFolders);
        if (imageFolders.size() == 0) {
            adapter.refreshData(null);
        } else {
            adapter.refreshData(imageFolders);
        }
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taken from the list's adapter so the stored folder is the same object the row shows.
        ImageFolder imageFolder = (ImageFolder) parent.getAdapter().getItem(position);
        adapter.setSelectIndex(position);
        // Position and folder must both be set before the jump, because AlbumGridActivity reads
        // the current folder in its onViewReady.
        imagePicker.setCurrentImageFolderPosition(position);
        imagePicker.setCurrentImageFolder(imageFolder);
        UIHelper.jumpTo(activity, AlbumGridActivity.class);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        imagePicker = ImagePicker.getInstance();
        // Resets the shared picker before loading; the grid pages do the same, so this page's
        // reset can clear their state.
        imagePicker.clear();
        adapter = new AlbumFolderAdapter(activity, null);
        onBeforeCallBack(true, "加载中...");
        // A null path scans all images; onImagesLoaded receives the result and ends the loading
        // state.
        new ImageDataSource(this, null, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_fragment;
    }

    @Override
    public void onSuccessCallBack(Object object, boolean isNewDataOrMore, String url) {

    }
}
