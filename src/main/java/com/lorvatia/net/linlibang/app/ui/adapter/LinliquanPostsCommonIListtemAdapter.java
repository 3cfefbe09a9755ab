/*
 * Binds each neighbourhood post row in a list, picking a layout with or without an image strip and
 * filling in the avatar, grade, gender, estate tag, like count and comment count. Each fillData
 * call looks up the row's views into shared fields, attaches the click actions and then writes the
 * content, so those fields refer to the row bound last. Delete and like requests go through
 * LinliquanApi with callbacks built by the base adapter's resultCallback, and onSuccessCallBack
 * turns each success into a PostsEvent on the default EventBus. updateWithoperation applies those
 * events to mDatas by post id, then posts LLQ_NEW_POSTS.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.adapter.ViewHolderHelper;
import cn.draberex.baseblock.common.AnimationUtils;
import cn.draberex.baseblock.common.ArithUtil;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.DiscolorTextViewUtil;
import cn.draberex.baseblock.common.ImageUtils;
import cn.draberex.baseblock.common.TimeUtils;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.view.dialog.BaseDialog;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.LinliquanApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.event.PostsEvent;
import com.lorvatia.net.linlibang.app.model.Base;
import com.lorvatia.net.linlibang.app.model.Favour;
import com.lorvatia.net.linlibang.app.model.LinliquanPost;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;
import com.lorvatia.net.linlibang.app.ui.activity.linliquan.LinliquanMyPostActivity;
import com.lorvatia.net.linlibang.app.ui.activity.linliquan.LinliquanPostsSeesActivity;
import com.lorvatia.net.linlibang.app.ui.activity.linliquan.LinliquanTaPostActivity;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.lorvatia.net.linlibang.app.ui.view.RecyLayoutManager;
import com.lorvatia.net.linlibang.app.util.BangDouUtil;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class LinliquanPostsCommonIListtemAdapter extends BaseViewAdapter<LinliquanPost>{

    /**
     * Index 0 is the icon for a liked post (is_favour "1") and index 1 for any other value,
     * matching the check in setContentData.
     */
    public int[] pariseIcons =  { R.mipmap.tb_icon_hearths_full,
                                    R.mipmap.tb_icon_hearths};

    public AppContext appContext;
    /**
     * These view fields are reassigned by findView on every fillData, so they point at whichever
     * row was bound most recently, not at a fixed row.
     */
    public SimpleDraweeView imgItemAvatar;
    public TextView txtOffical;
    public TextView txtFill;
    public TextView txtTime;
    public EmojiconTextView txtContent;
    public RecyclerView horizontalRecyelerview;
    public TextView txtBottomTime;
    public ImageView imgGender;
    public EmojiconTextView txtUserName;
    public TextView txtGradeName;
    public ImageView imgGrade;
    public RelativeLayout rlParise;
    public ImageView imgParise;
    public TextView txtPariseNumber;
    public ImageView imgComment;
    public TextView txtCommentNumber;
    public ImageView imgEstateName;
    public TextView txtEstateName;
    public TextView txtDelete;
    public LinearLayout twentyPxLayout;
    public LinearLayout llUserName;
    public LinearLayout llayoutRoot;
    /**
     * Replaced by a new instance each time a row with thumbnails is bound.
     */
    public HorizontalImageViewAdapter horizontalImageAdapter;
    public EventBus eventBus;
    /**
     * Clears the inherited showToast flag; appContext supplies the logged-in user id compared
     * against each post's owner when binding and on avatar taps.
     */
    public LinliquanPostsCommonIListtemAdapter(Context context) {
        super(context, R.layout.linliquan_posts_commom_item);
        appContext = (AppContext) context.getApplicationContext();
        eventBus = EventBus.getDefault();
        this.showToast = false;
    }

    /**
     * 有图和无图两种条目布局的类型标识
     */
    public interface ViewType
    {
        /**
         * getItemViewType returns these same values as the literals 0 and 1, so the two must stay
         * in step.
         */
        int NO_IMAGE = 0;
        int HAVE_IMAGE = 1;
    }

    /**
     * 条目布局类型的数量
     */
    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    /**
     * 指明每一项对应的View类型
     */
    @Override
    public int getItemViewType(int position)
    {
        // An empty thumbnail list selects type 0, so getImgs_thumbnail must not return null for
        // any post in mDatas.
        if(mDatas.get(position).getImgs_thumbnail().size() == 0)
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }

    /**
     * 指定每一项使用哪一种View布局
     */
    @Override
    public int getLayoutId(int position)
    {
            // Type 1 uses the layout with the horizontal image strip. findView and bindPostContent
            // read the same ids for both layouts, and a no-image post still has setVisibility
            // called on horizontal_recyelerview, so the noimg layout must provide every id looked
            // up there.
            if(getItemViewType(position) == 1){
                return R.layout.linliquan_posts_commom_item;
            }else return R.layout.linliquan_posts_commom_item_noimg;
    }



    @Override
    public void fillData(ViewHolderHelper helper, final int position, final LinliquanPost post) {

        // Order matters: findView must run first so the listeners and content below act on this
        // row's views rather than the previous row's.
        findView(helper, post);
        // The listeners capture this row's post, so a later click acts on that post even after the
        // shared view fields have moved on to other rows.
        bindListener(post);
        setContentData(post,position);
        //設置分割線
        if(position == 0){
            //隱藏分割線
            twentyPxLayout.setVisibility(View.GONE);
        }else{
            //顯示分割線
            twentyPxLayout.setVisibility(View.VISIBLE);
        }
    }

    private void findView(ViewHolderHelper helper, LinliquanPost post){
        horizontalRecyelerview = helper.getView(R.id.horizontal_recyelerview);
        imgComment = helper.getView(R.id.img_comment);
        txtCommentNumber = helper.getView(R.id.txt_comment_number);
        rlParise = helper.getView(R.id.rl_parise);
        imgParise = helper.getView(R.id.img_parise);
        txtPariseNumber = helper.getView(R.id.txt_parise_number);
        imgEstateName = helper.getView(R.id.img_estate_name);
        txtEstateName = helper.getView(R.id.txt_estate_name);
        txtDelete = helper.getView(R.id.txt_delete);
        imgGender = helper.getView(R.id.img_gender);
        imgGrade = helper.getView(R.id.img_grade);
        txtGradeName = helper.getView(R.id.txt_grade_name);
        txtBottomTime = helper.getView(R.id.txt_bottom_time);
        imgItemAvatar =helper.getView(R.id.img_item_avatar);
        llUserName =helper.getView(R.id.ll_user_name);
        llayoutRoot = helper.getView(R.id.llayout_root);
        twentyPxLayout = helper.getView(R.id.twenty_px);
        txtUserName = helper.getView(R.id.txt_user_name);
        txtOffical = helper.getView(R.id.txt_offical);
        txtFill = helper.getView(R.id.txt_fill);
        txtTime = helper.getView(R.id.txt_time);
        txtContent = helper.getView(R.id.txt_content);
    }

    private void setupHorizontalImages(ArrayList<String> imgs_thumbnail,ArrayList<String> imgs_original){
        // An empty list returns early and leaves the old adapter in place; bindPostContent hides
        // the strip in that case.
        if (imgs_thumbnail.size() == 0) return;
        //setting RecyclerView
        LinearLayoutManager linearLayoutManager = new RecyLayoutManager(mContext);
        // A new horizontal layout manager and a new adapter are created on every bind rather than
        // reusing the ones already attached to the view.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalRecyelerview.setLayoutManager(linearLayoutManager);

        horizontalImageAdapter = new HorizontalImageViewAdapter(mContext,imgs_thumbnail,imgs_original,R.layout.simple_imageview_138px,false,true);
        horizontalRecyelerview.setAdapter(horizontalImageAdapter);
    }

    /*** 绑定事件* @param post*/
    private void bindListener(final LinliquanPost post) {
        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion asks for confirmation first. Only a confirmed click sends the request,
                // with the logged-in user id and the post id, and the result reaches
                // onSuccessCallBack with the POSTS_DELETE_POST url.
                DialogHelper.showDialog1(getAdapterContext(LinliquanPostsCommonIListtemAdapter.this), "确认删除帖子吗", new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        dialog.dismiss();
                        String userId2 = getAppContext(LinliquanPostsCommonIListtemAdapter.this).getUserId_2();
                        String id = post.getId();
                        // The post itself is passed as the callback's result, which lets
                        // onSuccessCallBack cast it back to LinliquanPost and read its id.
                        LinliquanApi.deletePost(userId2,id,deleteCallback(LinliquanPostsCommonIListtemAdapter.this, URLs.POSTS_DELETE_POST,post));
                    }
                });
            }
        });

        rlParise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An is_favour value of "0" sends an add-like request; any other value sends a
                // cancel. Both use their own url but share one success path.
                if(Check.compareString(post.getIs_favour(),"0")){
                    LinliquanApi.addParise(post.getId(),addPariseCallback(LinliquanPostsCommonIListtemAdapter.this, URLs.POSTS_ADD_PARISE,post));
                }else{
                    LinliquanApi.cancelParise(post.getId(),cancelPariseCallback(LinliquanPostsCommonIListtemAdapter.this, URLs.POSTS_CANCEL_PARISE,post));
                }
            }
        });
        txtEstateName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the post list for this post's estate, passing its id and name as extras.
                Bundle bundle=new Bundle();
                bundle.putString("estate_id",post.getEstate_id());
                bundle.putString("estate_name",post.getEstate_name());
                // The cast requires mContext to be an Activity; any other context would throw
                // ClassCastException here.
                UIHelper.jumpTo((Activity)getEstateContext(LinliquanPostsCommonIListtemAdapter.this), LinliquanPostsSeesActivity.class,bundle);
            }
        });

        // The post owner is compared with the logged-in user. A match opens the user's own page
        // with no extras, and anything else opens the other user's page keyed by t_user_id.
        // getUser_id must not be null, or equals throws.
        imgItemAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*点击头像后，跳转到个人空间*/
                if(post.getUser_id().equals(getAppContext(LinliquanPostsCommonIListtemAdapter.this).getUserId_2())){
                    /*如果是自己的空间，跳转到自己的空间*/
                    UIHelper.jumpTo(getMyPostContext(LinliquanPostsCommonIListtemAdapter.this), LinliquanMyPostActivity.class);
                }else{
                    /*如果是别人的空间，跳转到别人的空间*/
                    Bundle bundle=new Bundle();
                    bundle.putString("t_user_id",post.getUser_id());
                    UIHelper.jumpTo(getTaPostContext(LinliquanPostsCommonIListtemAdapter.this), LinliquanTaPostActivity.class,bundle);
                }
            }
        });
    }

    /**
     * Returns this adapter's mContext; the argument is not read. The same holds for the two
     * helpers below.
     */
    private Context getTaPostContext(LinliquanPostsCommonIListtemAdapter linliquanPostsCommonIListtemAdapter) {
        return mContext;
    }

    private Context getMyPostContext(LinliquanPostsCommonIListtemAdapter linliquanPostsCommonIListtemAdapter) {
        return mContext;
    }

    private Context getEstateContext(LinliquanPostsCommonIListtemAdapter linliquanPostsCommonIListtemAdapter) {
        return mContext;
    }

    /**
     * Returns the given adapter's mContext, which is this adapter's own context when called from
     * the listeners above.
     */
    private Context getAdapterContext(LinliquanPostsCommonIListtemAdapter adapter){
        return adapter.mContext;
    }
    private AppContext getAppContext(LinliquanPostsCommonIListtemAdapter adapter){
        return adapter.appContext;
    }

    /*** 设置帖子内容文字与评论部分内容
     * @param post * @param position*/
    private void setContentData(LinliquanPost post, int position) {

        /*******************************************************************************************/
        //设置帖子文字内容部分

        bindPostContent(post);
        /*******************************************************************************************/
        //设置头像
        appContext.imageConfig.displayCircleImage(post.getTouxiang(), imgItemAvatar, null);
        /*******************************************************************************************/
        //设置等级
        String grade = "0";
        // An empty grade falls back to "0" before the grade icon resource is looked up by name in
        // GRADE_ICON2.
        if(!Check.isEmpty(post.getGrade())){
            grade =post.getGrade();
        }
        imgGrade.setImageResource(ImageUtils.getResourceId(Constant.GRADE_ICON2,grade));
        /*******************************************************************************************/

        txtTime.setText(TimeUtils.getHourTime(post.getAddtime()));

        //小区标签
        if(Check.isEmpty( post.getEstate_name())){
            // An empty estate name is shown as a fixed fallback label.
            txtEstateName.setText("时代花园");
        }else{
            txtEstateName.setText(post.getEstate_name());
        }

        //点赞数量
        txtPariseNumber.setText(post.getFavour_count());
        //评论数量
        txtCommentNumber.setText(post.getComment_count());

        //判断是否点赞，显示不同图标
        if("1".equals(post.getIs_favour())){
            // Only the exact string "1" shows the filled heart; null or any other value shows the
            // outline icon.
            imgParise.setImageResource(pariseIcons[0]);
        }else{
            imgParise.setImageResource(pariseIcons[1]);
        }
        //设置等级和名字
        txtGradeName.setText(post.getGrade_name());
        // Concatenation turns the value into a String, so setText always gets a non-null
        // CharSequence; a null name prints as the text null.
        String name = "" + post.getUser_fullname();
        txtUserName.setText(name);

        //按等级设置名字颜色
        DiscolorTextViewUtil.changeColor(txtUserName,post.getGrade());

        //设置内容部分
        if (Check.isEmpty(post.getContent())) {
            txtContent.setVisibility(View.GONE);
        } else {
            txtContent.setVisibility(View.VISIBLE);
            txtContent.setText(post.getContent());
        }

    }


    /*** 设置层主内容部分* @param post*/
    private void bindPostContent(LinliquanPost post) {
        //设置相册
        if (post.getImgs_thumbnail().size() == 0) {
            horizontalRecyelerview.setVisibility(View.GONE);
        } else {
            horizontalRecyelerview.setVisibility(View.VISIBLE);
            //相册
            setupHorizontalImages((ArrayList<String>) post.getImgs_thumbnail(),(ArrayList<String>) post.getImgs_original());
        }
        // The bottom time line is always hidden in this list, and the top txtTime carries the
        // timestamp.
        txtBottomTime.setVisibility(View.GONE);
        //若果是用户自己，就显示删除按钮
        if (appContext.getUserId_2().equals(post.getUser_id())) {
            // Delete is offered only when the logged-in user owns the post. Because views are
            // recycled, the GONE branch is needed to hide a button left visible by an earlier row.
            // getUserId_2 must not be null here.
            txtDelete.setVisibility(View.VISIBLE);
        } else {
            txtDelete.setVisibility(View.GONE);
        }
        //设置性别图标
        imgGender.setVisibility(View.VISIBLE);

        // Gender "1" and "2" pick the male and female icons, and any other value hides the icon.
        // The VISIBLE call just above restores a view that a recycled row may have hidden.
        if (Check.compareString(post.getGender(), "1")){
            imgGender.setImageResource(R.mipmap.grzx_icon_male01);
        }else if(Check.compareString(post.getGender(), "2")){
            imgGender.setImageResource(R.mipmap.grzx_icon_female01);
        }else{
            imgGender.setVisibility(View.GONE);
        }
        //判断内容是否为空
        if (Check.isEmpty(post.getContent())) {
            txtContent.setVisibility(View.GONE);
        } else {
            txtContent.setVisibility(View.VISIBLE);
        }
        txtContent.setText(post.getContent());
        //判断帖子是否为官方帖
        if("1".equals(post.getIs_official())){
            // Official posts show both the official tag and its companion view; other posts hide
            // both, again resetting recycled rows.
            txtOffical.setVisibility(View.VISIBLE);
            txtFill.setVisibility(View.VISIBLE);
        }else{
            txtOffical.setVisibility(View.GONE);
            txtFill.setVisibility(View.GONE);
        }
    }


    /*******
     * 删除*/
    public ResultCallback deleteCallback(LinliquanPostsCommonIListtemAdapter adapter, final String url, final Base result){
        // All three builders delegate to the base resultCallback. They differ only in the url,
        // which onSuccessCallBack uses to tell a delete from a like change.
        return adapter.resultCallback(url,result);
    }
          /*******
           * 点赞*/
    public ResultCallback addPariseCallback(LinliquanPostsCommonIListtemAdapter adapter, final String url, final Base result){
        return adapter.resultCallback(url,result);
    }
    
    /*******
     * 取消点赞*/
    public ResultCallback cancelPariseCallback(LinliquanPostsCommonIListtemAdapter adapter, final String url , final Base result){
        return adapter.resultCallback(url,result);
    }

    @Override
    public void onSuccessCallBack(Object data,String url,Base result){
        // result is the post handed to the callback builder, so this cast holds for all three
        // urls.
        LinliquanPost post = (LinliquanPost)result;
        // A successful delete only posts DELETE_POST here; the row is removed by
        // updateWithoperation when that operation arrives.
        if(Check.compareString(url,URLs.POSTS_DELETE_POST)){
            eventBus.post(new PostsEvent(true,PostsEvent.DELETE_POST,post.getId()));
        }else{
            // Both add-like and cancel-like end up here. data must be a Favour, whose grade data
            // feeds the toast. A single PARISE_POST event covers both cases, because
            // updateWithoperation toggles from the post's current is_favour.
            Favour favour = (Favour)data;
            BangDouUtil.showBangDouToast(appContext,"",result.msg,favour.getGrade_data());
            eventBus.post(new PostsEvent(true,PostsEvent.PARISE_POST,post.getId()));
        }
    }

    /**
     * 根据ID寻找帖子
     * @param id
     * @return 找到的position，没找到 -1
     */
    public int getTieziPosition(String id) {
        // A linear scan that returns the first post whose id matches, or -1 when none does.
        for (int i = 0; i < getDatas().size(); i++) {
            if (Check.compareString(id , mDatas.get(i).getId() ) ) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public void updateWithoperation(String operation, String... args) {
        // The base class handles the operation first; this class then adjusts its own data.
        super.updateWithoperation(operation,args);
        if(Check.compareString(PostsEvent.DELETE_POST,operation)){
            // args.clone()[0] reads the first argument, the post id, so an empty args array would
            // throw here.
            String id = args.clone()[0];
            int i = getTieziPosition(id);
            // An id that is not in this list is ignored, with no notify and no event.
            if(i == -1) return;
            // Removing a row shifts every later position, so the whole list is refreshed rather
            // than a single row.
            mDatas.remove(i);
            eventBus.post(new PostsEvent(true,PostsEvent.LLQ_NEW_POSTS,""));
            notifyDataSetChanged();
        }else if(Check.compareString(PostsEvent.PARISE_POST,operation)){
            String id = args.clone()[0];
            int i = getTieziPosition(id);
            if(i == -1) return;
            String favourCount = mDatas.get(i).getFavour_count();
            // Toggles the like state, keeping the count as a string: "0" with count "5" becomes
            // "1" and "6", and "1" with "6" goes back to "0" and "5". Only the changed row is
            // refreshed.
            if(Check.compareString(mDatas.get(i).getIs_favour(), "0")) {

                mDatas.get(i).setIs_favour("1");
                mDatas.get(i).setFavour_count(ArithUtil.add(favourCount, "1"));
                updateView(i);
            } else {

                mDatas.get(i).setIs_favour("0");
                mDatas.get(i).setFavour_count(ArithUtil.sub(favourCount,"1"));
                updateView(i);
            }
            // LLQ_NEW_POSTS is posted after every like toggle, just as after a delete or a new
            // comment.
            eventBus.post(new PostsEvent(true,PostsEvent.LLQ_NEW_POSTS,""));
        }else if(Check.compareString(PostsEvent.REVERT_COMMENT,operation)) {

            String id = args.clone()[0];
            int i = getTieziPosition(id);
            if(i == -1) return;
            String commentCount = mDatas.get(i).getComment_count();
            // Each REVERT_COMMENT operation adds one to the stored comment count, so "3" becomes
            // "4".
            mDatas.get(i).setComment_count(ArithUtil.add(commentCount,"1"));

            eventBus.post(new PostsEvent(true,PostsEvent.LLQ_NEW_POSTS,""));
            updateView(i);
        }
    }

    @Override
    public void updateView(int pos){
        super.updateView(pos);
        // action comes from the base class. For a like change, the pop animation runs on
        // imgParise, which holds the like icon of the row bound last.
        if(Check.compareString(PostsEvent.PARISE_POST,action)){
            AnimationUtils.addSmalLToBigScaleAnimation(imgParise,1000);
        }
    }

}
