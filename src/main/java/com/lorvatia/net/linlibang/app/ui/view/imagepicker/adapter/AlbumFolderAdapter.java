/*
 * Binds the list of album folders to rows that show each folder's name, its image count in
 * brackets and a small cover image. The list always exists: a null or empty input becomes an empty
 * list, so getCount never fails. refreshData swaps the data, and setSelectIndex records the chosen
 * folder; both call notifyDataSetChanged.
 */
package com.lorvatia.net.linlibang.app.ui.view.imagepicker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.draberex.baseblock.imagepicker.model.ImageFolder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumFolderAdapter extends BaseAdapter{
    /**
     * Starts at the first folder.
     */
    public int selectedIndex = 0; // 选中的目录
    public LayoutInflater inflater;
    public List<ImageFolder> folders;
    public AlbumFolderAdapter(Activity activity, List<ImageFolder> folders){
        // The list passed in is kept by reference, not copied.
        if(folders != null && folders.size() > 0){
            this.folders = folders;
        }else{
            this.folders = new ArrayList<ImageFolder>();
        }

        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public ImageFolder getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across refreshData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.album_folder_list_item, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            // The tag is set by the ViewHolder constructor, so recycled rows always carry their
            // holder.
            holder = (ViewHolder) convertView.getTag();
        }

        ImageFolder folder = getItem(position);
        holder.nameView.setText(folder.name);
        holder.countView.setText("(" + folder.images.size() + ")");
        // Assumes every folder has a cover; its thumbUri is loaded as a small image.
        AppContext.context().imageConfig.displaySmallImage(folder.cover.thumbUri, holder.coverView);

        return convertView;
    }


    /**
     * 设置当前文件夹列表数据
     *
     * @param data
     */
    public void refreshData(List<ImageFolder> data) {
        if (data != null && data.size() > 0) {
            folders = data;
        } else {
            // Clears the list currently held, which may be the list a caller passed in earlier.
            folders.clear();
        }
        notifyDataSetChanged();
    }

    public void setSelectIndex(int i) {
        // Skips the redraw when the same folder is chosen again.
        if (selectedIndex == i) {
            return;
        }

        selectedIndex = i;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public SimpleDraweeView coverView;
        public TextView nameView;
        public TextView countView;

        public ViewHolder(View view) {
            coverView = (SimpleDraweeView) view.findViewById(R.id.iv_cover);
            nameView = (TextView) view.findViewById(R.id.tv_folder_name);
            countView = (TextView) view.findViewById(R.id.tv_image_count);
            view.setTag(this);
        }

    }
}
