/*
 * Binds one history record into a list row: date, title and content as text, a status badge from
 * is_handle, and a strip of thumbnails built at bind time. Up to five image addresses are gathered
 * in order, skipping empty ones. Each becomes an ImageView whose click listener receives the whole
 * gathered list and the image's own position in it.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.WuYeFBHistoryList.WuYeFBHistory;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class WuYeFBHistoryView extends BaseView {

    @ViewInject(R.id.date)
    public TextView date;

    @ViewInject(R.id.title)
    public TextView title;

    @ViewInject(R.id.content)
    public TextView content;

    @ViewInject(R.id.status)
    private TextView statusView;

    @ViewInject(R.id.images)
    public LinearLayout images;

    /**
     * Bean of the last bind. It is kept as a field but only read inside setBean.
     */
    private WuYeFBHistory history;


    public WuYeFBHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WuYeFBHistoryView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_wuye_fbhistory_item;
    }

    @Override
    public void setBean(Result bean,int index,int fromType) {
        ViewUtils.inject(this, this);
        if (bean instanceof WuYeFBHistory) {
            history = (WuYeFBHistory) bean;
            date.setText(history.getAddtime());
            title.setText(history.getTitle());
            content.setText(history.getContent());
            // Only 0 gives the in-progress text with the green shape; any other value gives the
            // handled text with the red shape.
            if(history.getIs_handle()==0){
                statusView.setText("受理中");
                statusView.setBackgroundResource(R.drawable.shape_green);
            }else{
                statusView.setText("已处理");
                statusView.setBackgroundResource(R.drawable.shape_red);
            }
            // Cleared first because rows are rebound. Without it, a reused row would keep the
            // previous record's thumbnails and add the new ones after them.
            images.removeAllViews();
            ArrayList<String> _images = new ArrayList<>();
            // Empty slots are skipped, so the positions close up: with only img1 and img3 set, the
            // list holds two entries, at 0 and 1.
            if(Func.isNotEmpty(history.getImg1()))_images.add(history.getImg1());
            if(Func.isNotEmpty(history.getImg2()))_images.add(history.getImg2());
            if(Func.isNotEmpty(history.getImg3()))_images.add(history.getImg3());
            if(Func.isNotEmpty(history.getImg4()))_images.add(history.getImg4());
            if(Func.isNotEmpty(history.getImg5()))_images.add(history.getImg5());
            for(int i=0;i<_images.size();i++){
                ImageView imageView = new ImageView(getContext());
                // The listener gets the gathered list and i. In that example, a tap on the second
                // thumbnail passes index 1, which points at img3 in the list.
                imageView.setOnClickListener(new ImageClickListener(this,_images,i));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each thumbnail is 80 by 60 dp converted to pixels for the device, with a 10 dp
                // right margin between thumbnails and 1 pixel of padding.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Func.Dp2Px(getContext(),80.f),Func.Dp2Px(getContext(),60.0f));
                imageView.setPadding(1,1,1,1);
                layoutParams.rightMargin = Func.Dp2Px(getContext(),10.0f);
                images.addView(imageView,layoutParams);
                // The image is loaded by address through ac.imageLoader after the view is added.
                // When every slot is empty the loop does not run and the strip stays empty.
                ac.imageLoader.displayImage(_images.get(i),imageView);
            }
        }
    }
}
