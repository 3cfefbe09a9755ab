package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;

/**
 * The posts of one user's page (my posts, his posts), under the page's header: the rows, likes,
 * deletes and the updates from events are those of the common post list.
 */
public class LinliquanPostSpecialListItemAdapter extends LinliquanPostsCommonIListtemAdapter {

    public LinliquanPostSpecialListItemAdapter(Context context) {
        super(context);
    }
}
