/*
 * Binds a TaTieGift into a gift row with the sender name, gift description, time, bangdou price
 * and thumbnail. Other Result types leave the row unchanged.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.TaTieGiftList;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TaTieGiftView extends BaseView {

    @Override
    protected int getLayoutId() {
        return R.layout.move_give_item;
    }

    @ViewInject(R.id.name)
    public TextView name;
    @ViewInject(R.id.content)
    public TextView content;
    @ViewInject(R.id.image)
    public ImageView image;
    @ViewInject(R.id.date)
    public TextView date;
    @ViewInject(R.id.price)
    public TextView price;

    public TaTieGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaTieGiftView(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void setBean(Result bean, int scrollY, int position) {
        // Injects the annotated views on every bind before they are written.
        ViewUtils.inject(this, TaTieGiftView.this);
        if (bean instanceof TaTieGiftList.TaTieGift) {

            // The text fields take the bean's values as they are. Only the price is decorated, so
            // bangdou 20 gives "¥20个邦豆". The thumbnail loads with the loader's default options.
            TaTieGiftList.TaTieGift gift = (TaTieGiftList.TaTieGift) bean;

            //送礼物的名字
            name.setText(gift.getSend_username());
            //礼物的内容
            content.setText(gift.getGift_desc());
            //发送时间
            date.setText(gift.getAddtime());
            //礼物的价格
            price.setText("¥" + gift.getBangdou() + "个邦豆");

            //礼物的缩略图
            ac.imageLoader.displayImage(gift.getGift_thumb(), image);

        }

    }
}
