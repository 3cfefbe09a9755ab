/*
 * Renders a service-record timeline in a list. Rows whose model type is 1 use an evaluation header
 * layout with timeliness, two star ratings and a comment; other rows use a timeline node layout.
 * fillData first has bindViews look up the row's views and store them in the adapter's shared
 * fields, then bindData reads those fields. The two calls must stay in that order, and the fields
 * hold only the most recently filled row. The label arrays turn 1-based numeric codes from the
 * model into text.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.TimeUtils;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.PropertyServiceSumbitResult;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.Ratingbar;

public class PropertyServiceHistoryDetailAdapter extends BaseViewAdapter<PropertyServiceSumbitResult> {

    /**
     * These values serve both as the view types returned to the list and as the model type codes
     * that bindData switches on.
     */
    public interface IHistoryDetail {
        int ITOP = 1;
        int INORMAL = 2;
    }

    public PropertyServiceHistoryDetailAdapter(Context context) {
        super(context, R.layout.item_propertservice_historydetail);
    }

    @Override
    public int getViewTypeCount() {
        // The list requires each returned view type to lie between 0 and count minus 1;
        // getItemViewType only returns 1 or 2, both below 3.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        PropertyServiceSumbitResult jsonBean = getItem(position);
        // Any type other than 1 counts as a normal row, so a model of type 3 gets normal views
        // bound, yet bindData's switch matches no case for it and sets no data.
        if (jsonBean.getType() != IHistoryDetail.ITOP) {
            return IHistoryDetail.INORMAL;
        } else
            return IHistoryDetail.ITOP;
    }

    @Override
    public int getLayoutId(int position) {
        // The layout follows the view type so a recycled row carries the layout its bindViews
        // branch expects.
        if (getItemViewType(position) == IHistoryDetail.ITOP) {
            return R.layout.item_propertservice_historydetail_top;
        }
        return R.layout.item_propertservice_historydetail;
    }

    /**
     * Shared across rows: each fillData overwrites these with the current row's views.
     */
    public ImageView nodeBigImage, nodeSmallImage;
    public TextView txtContent, txtTime;

    public View lineTop, lineBelow;

    public TextView timelyText;

    public Ratingbar qualityRating;

    public TextView qualityText;

    public Ratingbar attitudeRating;

    public TextView attitudeText;

    public TextView commentText;

    public LinearLayout topLayout;

    public View topLineBelow;


    @Override
    public void fillData(ViewHolderHelper helper, int position,
                         PropertyServiceSumbitResult model) {
        bindViews(helper, getItemViewType(position));
        bindData(model, position);

    }

    private void bindViews(ViewHolderHelper helper, int type) {
        if (type == IHistoryDetail.INORMAL) {
            lineTop = helper.getView(R.id.view_line_top);
            lineBelow = helper.getView(R.id.view_line_below);
            txtContent = helper.getView(R.id.txt_content);
            nodeSmallImage = helper.getView(R.id.img_node_small);

        } else if (type == IHistoryDetail.ITOP) {
            topLayout = helper.getView(R.id.ll_property_history_top);
            timelyText = helper.getView(R.id.txt_timely);
            qualityRating = helper.getView(R.id.rb_quality);
            qualityText = helper.getView(R.id.txt_quality);
            attitudeRating = helper.getView(R.id.rb_attitude);
            attitudeText = helper.getView(R.id.txt_attitude);
            commentText = helper.getView(R.id.txt_comment);
            topLineBelow = helper.getView(R.id.view_line_below);
        }
        // Read for both types, so both layouts must contain txt_time and img_node_big.
        txtTime = helper.getView(R.id.txt_time);
        nodeBigImage = helper.getView(R.id.img_node_big);
    }

    private void bindData(PropertyServiceSumbitResult model, int position) {
        switch (model.getType()) {
            case IHistoryDetail.ITOP:
                // Timely is a numeric string starting at 1: "1" gives index 0 and "2" gives index
                // 1; larger numbers run past the array, and non-numeric text makes Integer.valueOf
                // throw.
                timelyText.setText(timelyLabels[Integer.valueOf(model.getTimely()) - 1]);
                txtTime.setText(TimeUtils.getTime(model.getProgress_time()));
                qualityRating.setIsCanTouch(false);
                // Quality and attitude run from 1 to 5: a quality of "4" fills four stars and
                // picks ratingLabels[3] for its label.
                qualityRating.setCurrentStarFullNum(Integer.valueOf(model.getQuality()));
                attitudeRating.setIsCanTouch(false);
                attitudeRating.setCurrentStarFullNum(Integer.valueOf(model.getAttitude()));
                attitudeText.setText(ratingLabels[Integer.valueOf(model.getAttitude()) - 1]);
                qualityText.setText(ratingLabels[Integer.valueOf(model.getQuality()) - 1]);
                commentText.setText(model.getEvaluation_content());

                // Stretches the line under the header to the header's measured height less the big
                // node's height and top margin, e.g. 300 - 40 - 16 = 244 px; these sizes come from
                // the views' last measure pass.
                ViewGroup.LayoutParams lp = topLineBelow.getLayoutParams();
                // The cast requires the big node's layout params to be margin params.
                LinearLayout.MarginLayoutParams marginsLp = (LinearLayout.MarginLayoutParams) nodeBigImage.getLayoutParams();
                lp.height = topLayout.getMeasuredHeight() - nodeBigImage.getMeasuredHeight() - marginsLp.topMargin;
                topLineBelow.setLayoutParams(lp);
                break;
            case IHistoryDetail.INORMAL:
                // The first normal row heads the timeline: big node, first status color, and no
                // line above it.
                if (position == 0) {
                    nodeBigImage.setVisibility(View.VISIBLE);
                    nodeSmallImage.setVisibility(View.GONE);
                    txtContent.setTextColor(ContextCompat.getColor(mContext, statusColors[0]));
                    txtTime.setTextColor(ContextCompat.getColor(mContext, statusColors[0]));
                    lineTop.setVisibility(View.INVISIBLE);
                    lineBelow.setVisibility(View.VISIBLE);
                } else {
                    nodeSmallImage.setVisibility(View.VISIBLE);
                    nodeBigImage.setVisibility(View.GONE);
                    txtContent.setTextColor(ContextCompat.getColor(mContext, statusColors[1]));
                    txtTime.setTextColor(ContextCompat.getColor(mContext, statusColors[1]));
                    lineTop.setVisibility(View.VISIBLE);
                    // The last row hides the line below so the timeline ends at its node; a
                    // one-item list takes the position 0 branch instead and keeps that line
                    // visible.
                    if (position == mDatas.size() - 1) {
                        lineBelow.setVisibility(View.INVISIBLE);
                    } else {
                        lineBelow.setVisibility(View.VISIBLE);
                    }
                }
                txtContent.setText(model.getDetail());
                txtTime.setText(TimeUtils.getTime(model.getProgress_time()));
        }

    }

    /**
     * Color resource ids resolved through ContextCompat: index 0 for the first normal row, index 1
     * for the rest.
     */
    public int[] statusColors = {R.color.c_279e5d, R.color.c_868686};
    public String[] timelyLabels = {"及时", "不及时"};
    public String[] ratingLabels = {"非常差", "差", "一般", "满意", "非常满意"};
}
