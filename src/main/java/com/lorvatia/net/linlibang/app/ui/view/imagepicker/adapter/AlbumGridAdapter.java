package com.lorvatia.net.linlibang.app.ui.view.imagepicker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.imagepicker.ImagePicker;
import cn.draberex.baseblock.imagepicker.model.ImageItem;
import cn.draberex.baseblock.imagepicker.view.SuperCheckBox;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.event.AlbumEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片网格：显示相机时第 0 格为拍照，多选时每格带勾选框（不超过 selectLimit）
 */
public class AlbumGridAdapter extends BaseAdapter {
    public static final int REQUEST_CODE_TAKE = 1001;

    public String className;
    public Activity activity;
    public ImagePicker imagePicker;
    public LayoutInflater inflater;
    public List<ImageItem> images = new ArrayList<>();
    public OnImageItemClickListener listener;
    /** the picker's camera flag when this grid was made: the tabs share one picker and each sets its own flag */
    private final boolean showCamera;

    public interface OnImageItemClickListener {
        void onImageItemClick(View view, ImageItem imageItem, int position);
    }

    public AlbumGridAdapter(String className, Activity activity, List<ImageItem> images) {
        this.className = className;
        this.activity = activity;
        this.imagePicker = ImagePicker.getInstance();
        this.showCamera = imagePicker.isShowCamera();
        this.inflater = LayoutInflater.from(activity);
        refreshData(images);
    }

    public void refreshData(List<ImageItem> data) {
        images = data == null ? new ArrayList<ImageItem>() : data;
        notifyDataSetChanged();
    }

    /** 预览页改了某张图的勾选后刷新网格 */
    public void updateWithoperation(ImageItem imageItem) {
        notifyDataSetChanged();
    }

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.listener = listener;
    }

    private boolean showCamera() {
        return showCamera;
    }

    @Override
    public int getCount() {
        return showCamera() ? images.size() + 1 : images.size();
    }

    @Override
    public ImageItem getItem(int position) {
        if (showCamera()) {
            return position == 0 ? null : images.get(position - 1);
        }
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.album_grid_item, parent, false);
        }
        View cameraView = convertView.findViewById(R.id.camera);
        SimpleDraweeView imageView = (SimpleDraweeView) convertView.findViewById(R.id.iv_thumb);
        final SuperCheckBox checkBox = (SuperCheckBox) convertView.findViewById(R.id.cb_check);
        if (showCamera() && position == 0) {
            cameraView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imagePicker.takePicture(activity, REQUEST_CODE_TAKE);
                }
            });
            return convertView;
        }
        final ImageItem item = getItem(position);
        cameraView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        AppContext.context().imageConfig.displaySmallImage(item.thumbUri != null ? item.thumbUri : item.uri, imageView);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onImageItemClick(v, item, position);
            }
        });
        if (imagePicker.isMultiMode()) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(imagePicker.isSelect(item));
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int selectLimit = imagePicker.getSelectLimit();
                    if (checkBox.isChecked() && imagePicker.getSelectImageCount() >= selectLimit) {
                        BaseApplication.showToast(activity.getString(R.string.select_limit, selectLimit));
                        checkBox.setChecked(false);
                    } else {
                        imagePicker.addSelectedImageItem(item, checkBox.isChecked());
                        EventBus.getDefault().post(new AlbumEvent(className, AlbumEvent.ALBUM_CHOOSE_IMAGE, item));
                    }
                }
            });
        } else {
            checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }
}
