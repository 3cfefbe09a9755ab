// Stand-in for zhpan BannerViewPager (com.zhpan.bannerview, refused by the registry): makes the page holder.
package com.zhpan.bannerview.holder;

public interface HolderCreator<VH extends ViewHolder> {
    VH createViewHolder();
}
