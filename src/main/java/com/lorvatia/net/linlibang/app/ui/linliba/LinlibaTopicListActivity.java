/*
 * Lets the user pick one topic from a grid and returns it to the screen that opened it. onCreate
 * posts the user and estate to the topic-list endpoint. TopicListCallback stores the parsed list,
 * fills the grid and only then listens for taps. onItemClick returns the chosen topic's id and
 * title under result code 11 and closes the screen.
 */
package com.lorvatia.net.linlibang.app.ui.linliba;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.LinlibaTopicList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.view.TopicView;
import com.lorvatia.net.linlibang.app.base.AnswerCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_topic_list)
public class LinlibaTopicListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	LinlibaTopicList topicList;
	@ViewInject(R.id.topic_grid)
	GridView topicGrid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		topbar.config("话题选择");
		// The params object comes from the base class; user and estate are added before the
		// request is sent.
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);

		ac.httpUtils.send(POST, Func.getApiUrl("TieTopic/ShowList", params), params,
				new TopicListCallback(this));

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// Taps are only handled after the callback has stored topicList, because the listener is
		// set only then. Grid positions match indexes in topicList's data.
		bundle.putString("topicId", topicList.getData().get(position).getTopic_id());
		bundle.putString("topicTitle", topicList.getData().get(position).getName());

		setResult(11, bundle);
		finish();
	}

	/** The topics answered fill the grid; a tap then chooses one. */
	static class TopicListCallback extends AnswerCallBack {
		final LinlibaTopicListActivity activity;

		TopicListCallback(LinlibaTopicListActivity activity) {
			super(activity, false);
			this.activity = activity;
		}

		@Override
		protected void onAnswer(String json) throws AppException {
			LinlibaTopicList list = LinlibaTopicList.parse(json);
			// On a failed reply a toast shows the server message, and the grid stays empty with no
			// click listener.
			if (!list.isOK()) {
				AppContext.showToast(list.msg);
				return;
			}
			activity.topicList = list;
			activity.topicGrid.setAdapter(new BaseListAdapter(activity.topicGrid, activity, list, TopicView.class));
			activity.topicGrid.setOnItemClickListener(activity);
		}
	}
}
