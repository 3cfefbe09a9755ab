package com.lorvatia.net.linlibang.app.ui.adapter;

import android.app.Activity;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.draberex.baseblock.common.BitmapCacheUtil;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.util.TextViewLinkUtil;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A post's text with links, a row a piece: plain text as it is, an address as a link that shows
 * the page's title where one is known (urlTitleMaps: the address to its title).
 */
public class ContentAdapter extends BaseAdapter {
    public String[] pieces;
    public Activity activity;
    public BitmapCacheUtil bitmapCacheUtil;
    public ArrayList<HashMap<String, String>> urlTitleMaps;

    public ContentAdapter(String[] pieces, Activity activity, BitmapCacheUtil bitmapCacheUtil,
                          ArrayList<HashMap<String, String>> urlTitleMaps) {
        this.pieces = pieces;
        this.activity = activity;
        this.bitmapCacheUtil = bitmapCacheUtil;
        this.urlTitleMaps = urlTitleMaps;
    }

    @Override
    public int getCount() {
        return pieces.length;
    }

    @Override
    public String getItem(int position) {
        return pieces[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_linliquan_content, null);
        }
        TextView txtContent = (TextView) convertView.findViewById(R.id.txt_content);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
        String piece = pieces[position];
        boolean isUrl = TextViewLinkUtil.WEB_URL.matcher(piece).matches();
        txtContent.setAutoLinkMask(isUrl ? Linkify.WEB_URLS : 0);
        txtContent.setText(piece);
        txtContent.setMovementMethod(isUrl ? EmojiconTextView.LocalLinkMovementMethod.getInstance() : null);
        String title = null;
        for (HashMap<String, String> map : urlTitleMaps) {
            if (map.containsKey(piece)) {
                title = map.get(piece);
            }
        }
        txtTitle.setVisibility(isUrl && title != null ? View.VISIBLE : View.GONE);
        txtTitle.setText(title);
        return convertView;
    }
}
