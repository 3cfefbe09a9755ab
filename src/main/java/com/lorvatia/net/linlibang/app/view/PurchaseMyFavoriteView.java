/*
 * Shows one favourited goods item and lets the user cancel the favourite. setBean fills the texts,
 * hides an empty category, receiving type or description, and gives the horizontal picture list a
 * new adapter that reads the bound favourite. The cancel button opens a confirm dialog; confirming
 * POSTs the user id and favourite id to SecondHand/cancleFavorite. The answer handler toasts the
 * server message and, on success, broadcasts
 * PurchaseMyFavoriteActivity.PURCHASE_FAVORITE_DELETE_ACTION with the bound position.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.PurchaseMyFavoriteList;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.ui.purchase.PurchaseMyFavoriteActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.ConfirmNewDialog;
import com.lidroid.xutils.ViewUtils;
import com.lorvatia.net.linlibang.app.base.AnswerCallBack;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PurchaseMyFavoriteView extends BaseView {

	@ViewInject(R.id.avatar) private ImageView avatarView;
	@ViewInject(R.id.userNameText) private TextView userNameText;
	@ViewInject(R.id.timeView) private TextView addTimeText;
    @ViewInject(R.id.descText) private TextView descText;
	@ViewInject(R.id.priceText) private TextView priceText;
	@ViewInject(R.id.originalPriceText) private TextView originalPriceText;
	@ViewInject(R.id.estateNameText_purchase_my_favorite) private TextView estateNameText;
	@ViewInject(R.id.cateNameText) private TextView cateNameText;
	@ViewInject(R.id.receivingTypeText) private TextView receivingTypeText;
	@ViewInject(R.id.favoriteTimeText) private TextView favoriteTimeText;
	@ViewInject(R.id.distanceText) private TextView distanceText;
	@ViewInject(R.id.cancelButton) private Button cancelButton;
	@ViewInject(R.id.picRecycler) private RecyclerView picRecycler;



	/**
	 * Replaced on each setBean. The picture adapter and the confirm listener read it when they
	 * run, not when they are created.
	 */
	PurchaseMyFavoriteList.MyFavorite favorite;
	Context favoriteContext;


    public PurchaseMyFavoriteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		this.favoriteContext = context;

	}

	public PurchaseMyFavoriteView(Context context) {
		super(context);
		init(context);
		this.favoriteContext = context;

	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.view_purchase_my_favorite_view;
	}

	@Override
	public void setBean(Result data, int position, int pageSize) {
		ViewUtils.inject(this, this);		
		if(data instanceof PurchaseMyFavoriteList.MyFavorite){
			favorite = (PurchaseMyFavoriteList.MyFavorite)data;

			ac.imageLoader.displayImage(favorite.getTouxiang(),
					avatarView, options);
			userNameText.setText(favorite.getUser_name());
			addTimeText.setText(Func.current_time(favorite.getAdd_time()));
			descText.setText(favorite.getDescription());
			priceText.setText(favorite.getPrice());
            originalPriceText.setText(favorite.getOriginal_price());
			estateNameText.setText(favorite.getEstate_name());
			cateNameText.setText(favorite.getCate_name());
			receivingTypeText.setText(favorite.getReceiving_type());
			favoriteTimeText.setText(Func.getTime(favorite.getFavorite_time()));

			String dis = "";
			// Distance rule: 1 to 999 adds "m"; 1000 and up shows the integer quotient by 1000
			// plus "km", so 2500 gives "2km". A value of 0 or below leaves the text empty but
			// visible, and a non-numeric value throws NumberFormatException.
			if (favorite.getDistance() != null && !favorite.getDistance().equals("")) {
				long latlong = Long.parseLong(favorite.getDistance());
				if (latlong > 0 && latlong < 1000) {
					dis = favorite.getDistance()
							+ "m";
				} else if (latlong >= 1000) {
					dis = (latlong / 1000) + "km";
				}
				distanceText.setVisibility(View.VISIBLE);
			} else {
				distanceText.setVisibility(View.GONE);
			}
			distanceText.setText(dis);

			// The texts above are set even when empty; these lines then hide the empty ones with
			// GONE, which also frees their space.
			cateNameText.setVisibility(Func.isEmpty(favorite.getCate_name())?View.GONE:View.VISIBLE);
			receivingTypeText.setVisibility(Func.isEmpty(favorite.getReceiving_type())?View.GONE:View.VISIBLE);
			descText.setVisibility(Func.isEmpty(favorite.getDescription())?View.GONE:View.VISIBLE);

			// setFlags replaces the paint's flag set with the strike-through flag alone.
			originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			//picRecycler
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ac);
			linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			picRecycler.setLayoutManager(linearLayoutManager);

			// Each bind makes a new layout manager and adapter, and the adapter reads the
			// favourite at bind time, so the list shows the favourite just set.
			GoodsPicAdapter goodsPicAdapter = new GoodsPicAdapter(this);
			picRecycler.setAdapter(goodsPicAdapter);

			cancelButton.setOnClickListener(new FavoriteCancelClickListener(this, position));
		}
	}
	
	/**
	 * Each tap builds a new dialog; the position passes unchanged to the confirm listener.
	 */
	final void showCancelDialog(int position) {
		ConfirmNewDialog dialog = new ConfirmNewDialog(
				getContext());
		dialog.config("小邦提示", "是否取消收藏？", "确定", "取消",  new CancelConfirmListener(
				this, position)).show();
	}

	/**
	 * Sends the current user id from ac.userId along with the favourite id; the answer handler
	 * keeps position for its broadcast.
	 */
	final void cancelFavorite(String id, int position){
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("favorite_id", id);

		ac.httpUtils.send(HttpRequest.HttpMethod.POST,
				Func.getApiUrl("SecondHand/cancleFavorite",
						params),params, new  CancelFavoriteResponseHandler(this, position));

	}


	/** The favourite goods' pictures in a row. */
	static class GoodsPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		final PurchaseMyFavoriteView v;

		GoodsPicAdapter(PurchaseMyFavoriteView v) {
			this.v = v;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Each cell is a square ImageView, R.dimen.px160dp on a side with a px10dp right
			// margin, cropped to fill; no layout is inflated.
			int size = (int) parent.getResources().getDimension(R.dimen.px160dp);
			ImageView image = new ImageView(parent.getContext());
			RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
			params.rightMargin = (int) parent.getResources().getDimension(R.dimen.px10dp);
			image.setLayoutParams(params);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
			return new RecyclerView.ViewHolder(image) {
			};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Reads the favourite through the view at bind time and loads the picture at this
			// position with ac.optionsBig.
			v.ac.imageLoader.displayImage(v.favorite.getPic().get(position), (ImageView) holder.itemView, v.ac.optionsBig);
		}

		@Override
		public int getItemCount() {
			// A null picture list counts as zero items, so onBindViewHolder is never asked for
			// one.
			return v.favorite.getPic() == null ? 0 : v.favorite.getPic().size();
		}
	}

	/**
	 * Keeps the position from bind time and opens the confirm dialog with it on tap.
	 */
	static class FavoriteCancelClickListener implements OnClickListener {
		final PurchaseMyFavoriteView v;
		final int position;

		FavoriteCancelClickListener(PurchaseMyFavoriteView v, int position) {
			this.v = v;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			v.showCancelDialog(position);
		}
	}

	/** "确定": the favourite is cancelled on the server. */
	static class CancelConfirmListener implements OnClickListener {
		final PurchaseMyFavoriteView v;
		final int position;

		CancelConfirmListener(PurchaseMyFavoriteView v, int position) {
			this.v = v;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// The id comes from the view's favourite at click time, while position was fixed when
			// the button listener was set.
			v.cancelFavorite(v.favorite.getId(), position);
		}
	}

	/** Cancelled: the favourites list is told to load again; else the server's message. */
	static class CancelFavoriteResponseHandler extends AnswerCallBack {
		final PurchaseMyFavoriteView v;
		final int position;

		CancelFavoriteResponseHandler(PurchaseMyFavoriteView v, int position) {
			super(v.getContext(), false);
			this.v = v;
			this.position = position;
		}

		@Override
		protected void onAnswer(String json) throws AppException {
			Result result = Result.parse(json);
			AppContext.showToast(result.msg);
			// The server message is toasted whatever the outcome; only a success sends the
			// broadcast, with the position as the "position" extra.
			if (result.isOK()) {
				Intent intent = new Intent(PurchaseMyFavoriteActivity.PURCHASE_FAVORITE_DELETE_ACTION);
				intent.putExtra("position", position);
				v.getContext().sendBroadcast(intent);
			}
		}
	}
}
