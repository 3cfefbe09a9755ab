// Stand-in for zhpan BannerViewPager (com.zhpan.bannerview, refused by the registry): one page's layout and how data fills it.
package com.zhpan.bannerview.holder;

import android.view.View;

public interface ViewHolder<T> {
    int getLayoutId();

    void onBind(View itemView, T data, int position, int size);
}
