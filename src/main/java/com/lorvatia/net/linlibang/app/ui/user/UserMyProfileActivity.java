/*
 * Shows and edits the logged-in user's profile: avatar, gender, mobile number and name are read
 * from the shared application context ac and re-read on every resume. A gender chosen in the
 * dialog goes to the ModifyUserInfo endpoint at once, and the label text is sent again when the
 * screen is destroyed. A new avatar goes from the base image chooser through handleImage, which
 * crops it, shows it and uploads the file; the touxiang URL in the reply is stored back into ac.
 * The state field tracks that avatar pipeline, and uploadHandler lets onDestroy cancel a pending
 * upload.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseImageAddActivity;
import com.lorvatia.net.linlibang.app.base.CRequestCallBack;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.ImageUtils;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.BottomListDialog;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

import java.io.File;

/**
 * 
 * Description: 我的资料
 * 
 */
@ContentView(R.layout.activity_user_my_profile)
public class UserMyProfileActivity extends BaseImageAddActivity implements
CRequestCallBack.OnSuccessCallBack{
  
  @ViewInject(R.id.topbar)
  private TopBarView topBar;
  
  @ViewInject(R.id.iv_avatar)
  ImageView avatarView;
  
  @ViewInject(R.id.tv_mobile)
  private TextView mobileView;
  
  @ViewInject(R.id.tv_gender)
  TextView genderView;
  
  @ViewInject(R.id.tv_name)
  private TextView nameView;  
  
  /**
   * Set to true once the server has accepted an avatar upload.
   */
  boolean changed;
  
  /**
   * File name that save sends as toupic, only when it is non-empty.
   */
  String avatarFileName="";
  
  String avatarPath="";
  
  /**
   * Stages of the avatar crop and upload, held in state.
   */
  public static final int STATE_NOTHING = 0, STATE_PROGRESS = 1,
      STATE_FAILURE = 2, STATE_SUCCESS = 3;
  
  int state = STATE_NOTHING;
  
  private HttpHandler<String> uploadHandler;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Restores the avatar path that onSaveInstanceState stored before the activity was recreated.
    if (savedInstanceState != null){
      this.avatarPath = savedInstanceState.getString("path");
    }
    topBar.config("我的资料");
    // Quick first paint from the stored avatarUrl property; initProfile runs right after and may
    // replace it with the in-memory path or URL.
    if (Func.isNotEmpty(ac.getProperty("avatarUrl"))) {
        ac.imageLoader.displayImage("" + ac.getProperty("avatarUrl"), avatarView,
        									ac.optionsAvatar);
    } else {
      avatarView.setImageResource(R.drawable.avatar_def);
    }
    initProfile();
  }
  
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("path", avatarPath);
  }

  /**
   * Picks the avatar source in priority order: a local file in ac.avatarPath (decoded as a 200 by
   * 200 thumbnail), then ac.avatarUrl, then the default drawable. Gender code "1" shows 男, "2"
   * shows 女, and any other code leaves the label as it was.
   */
  protected void initProfile() {
  	// 头像
    if (Func.isNotEmpty(ac.avatarPath)){
      avatarView.setImageBitmap(ImageUtils.loadImgThumbnail(ac.avatarPath, 200, 200));
    }else if(Func.isNotEmpty(ac.avatarUrl)){
    	ac.imageLoader.displayImage(ac.avatarUrl, avatarView);
    } else{
      avatarView.setImageResource(R.drawable.avatar_def);
    }
    // 性别
    String gender = ac.user.getData().getGender();
    if (gender.equals("1")) {
      genderView.setText("男");
    } else if (gender.equals("2")) {
      genderView.setText("女");
    }
    // 手机
    mobileView.setText(Func.formatMobile(ac.mobile));
    // 姓名
    nameView.setText(ac.user.getData().getFull_name());
  }
  
  /**
   * Posts the user id, and the avatar file name if set, to the Myziliao_Save action; the reply
   * arrives in onSuccessCallBack.
   */
  protected void save(){
    RequestParams params = new RequestParams();
    params.addBodyParameter("user_id", ac.userId);
    if(Func.isNotEmpty(avatarFileName)){
      params.addBodyParameter("toupic",avatarFileName);
    }
    params.addBodyParameter("c","User");
    params.addBodyParameter("a","Myziliao_Save");
    ac.httpUtils.send(HttpMethod.POST, Func.getLkApiUrl("", params), params,
        new CRequestCallBack(this,this, null));
  }
  
  @OnClick(R.id.ll_gender)
  public void chooseGender(View v) {
    BottomListDialog dialog = new BottomListDialog(this);
    String[] data = { "男", "女" };
    dialog.config(data, new BottomListDialog.OnDialogItemClickListener() {
      
      @Override
      public void onListDialogItemClickListener(String value) {
        // Maps the chosen label to the server's code: 男 becomes "1" and anything else becomes "2".
        setGender(value.equals("男") ? "1" : "2");
      }
    });
    dialog.show();
  }
  
  public void setGender(final String gender) {
    RequestParams params = new RequestParams();
    params.addBodyParameter("user_id", ac.userId);
    params.addBodyParameter("gender", gender);
    ac.httpUtils.send(HttpMethod.POST,
        Func.getApiUrl("User/ModifyUserInfo", params), params,
        new RequestCallBack<String>() {
          
          @Override
          public void onSuccess(ResponseInfo<String> response) {
           
            try {
              Result result = Result.parse(response.result);
              // The local user bean and the label change only after the server reports success, so
              // a rejected change leaves both showing the old gender.
              if (result.isOK()) {
                ac.user.getData().setGender(gender + "");
                genderView.setText(gender.equals("1") ? "男" : "女");
              } else
                AppContext.showToast(result.msg);
            } catch (AppException e) {
              e.printStackTrace();
            }
          }
          
          @Override
          public void onFailure(HttpException error, String msg) {
          }
          
        });
  }
    
  @OnClick(R.id.rl_address)
  public void editAddress(View v) {
    UIHelper.jumpToForResult(this, UserMyAddressActivity.class,
        new Bundle(), 1);
  }
  
  @Override
  protected void onActivityResult(int arg0, int arg1, Intent arg2) {
    super.onActivityResult(arg0, arg1, arg2);
  }
  
  
  @OnClick(R.id.rl_name)
  public void changeName(View v) {
    UIHelper.jumpTo(this, UserChangeNameActivity.class);
  }  
  
  @OnClick(R.id.imagebtClick)
  public void editAvatar(View v) {
  	// Sets the base chooser's crop flag and a sample size of 2 before opening the chooser; the
  	// picked image comes back through handleImage.
  	isCut=true;
  	sampleSize=2;
    super.displayChooser();
  }
  
	@Override
	protected void handleImage(Uri orginUri) {
		CommonCallBack callback = new CommonCallBack() {
			@Override
			public void onSuccess(Bitmap bitmap, String saveUrl) {
				// The cropped bitmap is shown at once, and uploadProfile then moves state to
				// STATE_PROGRESS until the server answers.
				state = STATE_SUCCESS;
				avatarView.setImageBitmap(bitmap);
				uploadProfile(saveUrl);
			}
			@Override
			public void onFailure(String msg, int type) {
			}
		};
		new CropperBitmap(this, orginUri,callback).start();
	}
  
  protected void uploadProfile(String localPaht){
    state=STATE_PROGRESS;
    RequestParams params=new RequestParams();
    System.out.println("bean.localPaht="+localPaht);
      params.addBodyParameter("user_id", ac.userId);
      // The cropped file is sent as the multipart field touxiang.
      params.addBodyParameter("touxiang", new File(localPaht));
      uploadHandler=ac.httpUtils.send(HttpRequest.HttpMethod.POST,
          Func.getApiUrl("User/ModifyUserInfo", params),
           params, new RequestCallBack<String>() {
      
        @Override
        public void onSuccess(ResponseInfo<String> response) {
          try {
            String result=response.result;
            // The reply is parsed as JSON, and its touxiang string becomes the new avatar URL in
            // both the persisted property and ac.avatarUrl, so the next initProfile uses it. A
            // missing key or bad JSON falls into the catch and shows the upload-failed toast.
            String avaptarUrl=(new JSONObject(result)).getString("touxiang");
            ac.setProperty("avatarUrl", avaptarUrl);
            ac.avatarUrl = avaptarUrl;
            changed = true;
            state = STATE_SUCCESS;
          } catch (Exception e) {
            e.printStackTrace();
            AppContext.showToast("上传失败");
          }
         
        }
        
        @Override
        public void onFailure(HttpException error, String msg) {
        }
      });
  }
  
  @Override
  public void onSuccessCallBack(String t, Message msg) {
    try {
      Result result=Result.parse(t);
      if(result.isOK()){
        // On success the avatar path is persisted along with a URL built from avatarFileName plus
        // ".jpg", and then the screen closes.
        ac.setProperty("avatarPath", avatarPath);
        ac.avatarPath=avatarPath;
        ac.setProperty("avatarUrl", "http://app.shequtong.example/public/tieba/"+avatarFileName+".jpg");
        AppContext.showToast("更新成功");
        finish();
      }else{
        AppContext.showToast(result.msg);
      }
    } catch (AppException e) {
      // Rethrows the parse failure unchecked, because the interface method declares no checked
      // exceptions.
      throw UserMyProfileActivity.<RuntimeException>sneakyThrow(e);
    }
  }
  
  
  @Override
  protected void onDestroy() {
    // Reads the gender label while the views still exist, before the base teardown runs.
    saveGender();
    super.onDestroy();
    // Cancels an avatar upload that is still pending.
    if(uploadHandler!=null){
      uploadHandler.cancel();
    }
  }
  
  private void saveGender(){
    // The label text is turned back into a code: 男 sends "1" and any other non-empty label sends
    // "2". Nothing is sent when the user id or the label is empty.
    String gender=genderView.getText().toString();
    if(Func.isEmpty(ac.userId)||Func.isEmpty(gender)){
      return;
    }
    RequestParams params = new RequestParams();
    params.addBodyParameter("user_id", ac.userId);
    params.addBodyParameter("gender", gender.equals("男")?"1":"2");
    ac.httpUtils.send(HttpRequest.HttpMethod.POST,
        Func.getApiUrl("User/ModifyUserInfo", params),
        params, new RequestCallBack<String>() {
      @Override
      public void onSuccess(ResponseInfo<String> response) {
      }
      
      @Override
      public void onFailure(HttpException error, String msg) {
      }
    });
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // Re-reads everything from ac, so values changed while this screen was in the background
    // appear on return.
    initProfile();
  }
  
  @Override
  public void onPause() {
    super.onPause();    
  }
  
  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // With T inferred as RuntimeException, the compiler sees no checked exception, and the erased
    // cast lets the original exception propagate unchanged. The return type lets callers write
    // throw in front of the call.
    throw (T) thrown;
  }
  
}
