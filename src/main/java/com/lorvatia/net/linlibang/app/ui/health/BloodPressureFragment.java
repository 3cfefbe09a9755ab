/*
 * Lets the user enter high and low blood pressure plus a note, post them for assessment and see
 * the returned result and suggestion, or view a stored record passed in the arguments. New views
 * are filled first from req and then from any history record, so the record wins. A click on the
 * assess button runs checkInput, which needs both pressures before it copies the trimmed text into
 * req. buildParams then reads req, and the request goes out with a BloodPressureCallback holding
 * this fragment. showResult displays the package-visible result field as it stands when called.
 */
package com.lorvatia.net.linlibang.app.ui.health;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseFragment;
import com.lorvatia.net.linlibang.app.bean.BloodPressureList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.LabeledEditText;
import com.lorvatia.net.linlibang.app.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

public class BloodPressureFragment extends BaseFragment {

    @ViewInject(R.id.et_sbp)
    private LabeledEditText sbpEdit;
    @ViewInject(R.id.et_dbp)
    private LabeledEditText dbpEdit;
    @ViewInject(R.id.et_other)
    private LabeledEditText otherEdit;

    @ViewInject(R.id.tv_result)
    private TextView resultView;
    @ViewInject(R.id.tv_suggest)
    private TextView suggestView;
    @ViewInject(R.id.auto_result)
    private View resultLayout;
    /**
     * Separate from resultLayout, so both areas must be made visible for result and suggestion to
     * appear.
     */
    @ViewInject(R.id.auto_suggest)
    private View suggestLayout;

    private BloodPressureList.BloodPressureHistory history;

    /**
     * Lives as long as the fragment instance, so values accepted earlier are restored into
     * recreated views by fillInputs.
     */
    private BloodPressureFragment.BloodPressureReq req = new BloodPressureFragment.BloodPressureReq(this);

    /**
     * Package-visible, so code in this package can replace it before showResult runs; the default
     * holds empty strings.
     */
    BloodPressureFragment.BloodPressureResult result = new BloodPressureFragment.BloodPressureResult();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once the fragment is attached, when getActivity can supply a context; it is stored
        // in the dlg field inherited from BaseFragment.
        dlg = new LoadingDialog(getActivity(), R.layout.progress_loading, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_blood_pressure_history, container, false);
        ViewUtils.inject(this, view);

        // Must run before the history check so that a record's values overwrite the req values.
        fillInputs();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key is case-sensitive and must match the one BloodPressureHistoryFragment
            // writes.
            history = (BloodPressureList.BloodPressureHistory) bundle.getSerializable("bloodPressure_history");
            if (history != null) {
                fillFromHistory();
            }
        }

        return view;
    }

    /**
     * Shows both the result and suggestion areas and fills each one from the record.
     */
    private void fillFromHistory() {
        sbpEdit.setText(history.getSBP());
        dbpEdit.setText(history.getDBP());
        otherEdit.setText(history.getOther());
        resultLayout.setVisibility(View.VISIBLE);
        suggestLayout.setVisibility(View.VISIBLE);
        resultView.setText(history.getResult());
        suggestView.setText(history.getSuggest());
    }

    @OnClick(R.id.btn_health_assess)
    public void submit(View view) {
        sendRequest();
    }

    private void sendRequest() {
        // Nothing is sent unless both pressures are present.
        if (checkInput()) {
            RequestParams params = buildParams();
            params.addBodyParameter("c", "Health");
            params.addBodyParameter("a", "bloodPressureTest");

            // The xUtils send call is asynchronous, and the reply goes to a BloodPressureCallback
            // built with this fragment.
            ac.httpUtils.send(HttpRequest.HttpMethod.POST, Func.getLkApiUrl("", params), params, new BloodPressureCallback(BloodPressureFragment.this));
        }
    }

    private RequestParams buildParams() {
        RequestParams params = new RequestParams();

        // High pressure is posted as SBP and low pressure as DBP; because the values come from
        // req, checkInput must have run first.
        params.addBodyParameter("SBP", req.getHighPressure());
        params.addBodyParameter("DBP", req.getLowPressure());
        params.addBodyParameter("other", req.getOther());

        params.addBodyParameter("user_id", ac.userId);

        return params;
    }

    /************************************
     * 验证
     */
    private boolean checkInput() {
        // High pressure is checked before low, so with both empty only the high pressure toast
        // appears; the other field may stay empty. req changes only after both checks pass.
        String sbp = sbpEdit.getText().toString().trim();
        String dbp = dbpEdit.getText().toString().trim();
        String other = otherEdit.getText().toString().trim();

        if (Func.isEmpty(sbp)) {
            AppContext.showToast("请填写高压");
            return false;
        } else if (Func.isEmpty(dbp)) {
            AppContext.showToast("请填写低压");
            return false;
        }

        req.setHighPressure(sbp);
        req.setLowPressure(dbp);
        req.setOther(other);

        return true;
    }

    private void fillInputs() {
        sbpEdit.setText(req.getHighPressure());
        dbpEdit.setText(req.getLowPressure());
        otherEdit.setText(req.getOther());
    }

    /**
     * Both areas are made visible before the text is set, and a default result shows empty
     * strings.
     */
    final void showResult() {
        resultLayout.setVisibility(View.VISIBLE);
        suggestLayout.setVisibility(View.VISIBLE);

        resultView.setText(result.getData().getResult());
        suggestView.setText(result.getData().getSuggest());
    }

    @OnClick(R.id.tv_health_view_history)
    public void showHistory(View view) {
        Bundle bundle = new Bundle();
        // Type 1 matches the value BloodPressureHistoryFragment puts when opening HealthActivity.
        bundle.putInt("type", 1);

        UIHelper.jumpTo(getActivity(), HealthHistoryActivity.class, bundle);
    }

    /**
     * Keeps the last accepted pressures and note, each starting as an empty string so the getters
     * return non-null values unless a setter receives null.
     */
    public static class BloodPressureReq
      extends Result
    {
      final BloodPressureFragment fragment;
      private String highPressure;
      private String lowPressure;
      private String other;

      public BloodPressureReq(BloodPressureFragment fragment)
      {
        super();
        this.fragment = fragment;
        this.highPressure = "";
        this.lowPressure = "";
        this.other = "";
      }

      public String getHighPressure()
      {
        return this.highPressure;
      }

      public String getLowPressure()
      {
        return this.lowPressure;
      }

      public String getOther()
      {
        return this.other;
      }

      public void setHighPressure(String highPressure)
      {
        this.highPressure = highPressure;
      }

      public void setLowPressure(String lowPressure)
      {
        this.lowPressure = lowPressure;
      }

      public void setOther(String other)
      {
        this.other = other;
      }
    }

    public static class BloodPressureResult
      extends Result
    {
      /**
       * Default Data with empty strings that stays in place when Gson parses JSON without a data
       * member, since this class has an implicit no-arg constructor.
       */
      private BloodPressureFragment.BloodPressureResult.Data data = new BloodPressureFragment.BloodPressureResult.Data(this);

      /**
       * Gson's output replaces the default built first; malformed JSON is printed and rethrown as
       * AppException, and empty input may produce null.
       */
      public static BloodPressureResult parse(String json)
        throws AppException
      {
        BloodPressureResult result = new BloodPressureResult();
        try
        {
          result = gson.fromJson(json, BloodPressureResult.class);
          return result;
        }
        catch (JsonSyntaxException e)
        {
          e.printStackTrace();
          throw AppException.json(e);
        }
      }

      public BloodPressureFragment.BloodPressureResult.Data getData()
      {
        return this.data;
      }

      public void setData(BloodPressureFragment.BloodPressureResult.Data data)
      {
        this.data = data;
      }

        /**
         * Gson cannot call this one-argument constructor, so instances it creates skip the
         * empty-string initializers and keep missing fields null.
         */
        public static class Data
        {
          final BloodPressureResult owner;
          private String result = "";
          private String suggest = "";

          public Data(BloodPressureResult owner)
          {
            this.owner = owner;
          }

          public String getResult()
          {
            return this.result;
          }

          public String getSuggest()
          {
            return this.suggest;
          }

          public void setResult(String result)
          {
            this.result = result;
          }

          public void setSuggest(String suggest)
          {
            this.suggest = suggest;
          }
        }
    }
}
