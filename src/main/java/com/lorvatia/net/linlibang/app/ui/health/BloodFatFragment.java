/*
 * Lets the user enter blood fat readings, post them for assessment and see the returned result and
 * suggestion, or view a past record passed in through the fragment arguments. When the view is
 * built, the fields are first filled from req and then overwritten from any history record in the
 * arguments. A click on the assess button runs checkInput, which copies the trimmed field text
 * into req only when at least one of the four main readings is present. buildParams then reads
 * req, and the request is posted with a BloodFatCallback that holds this fragment. showResult
 * displays whatever the package-visible result field holds when it is called, and the nested types
 * carry the request values and the parsed reply.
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
import com.lorvatia.net.linlibang.app.bean.BloodFatList;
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

public class BloodFatFragment extends BaseFragment {

    @ViewInject(R.id.et_tc)
    private LabeledEditText tcEdit;
    @ViewInject(R.id.et_ldlc)
    private LabeledEditText ldlcEdit;
    @ViewInject(R.id.et_hdlc)
    private LabeledEditText hdlcEdit;
    @ViewInject(R.id.et_tg)
    private LabeledEditText tgEdit;
    @ViewInject(R.id.et_other)
    private LabeledEditText otherEdit;
    @ViewInject(R.id.tv_result)
    private TextView resultView;
    @ViewInject(R.id.tv_suggest)
    private TextView suggestView;
    @ViewInject(R.id.auto_result)
    private View resultLayout;

    /**
     * Record opened from the history list; it stays null when the arguments carry no record under
     * the expected key.
     */
    private BloodFatList.BloodFatHistory history;

    /**
     * Created once per fragment instance with every field empty, so it survives view recreation
     * and fillInputs puts the last accepted values back into the new edit fields.
     */
    private BloodFatFragment.BloodFatReq req = new BloodFatFragment.BloodFatReq(this);

    /**
     * Package-visible rather than private, so code elsewhere in this package can replace it; until
     * then it holds a default whose data has empty strings.
     */
    BloodFatFragment.BloodFatResult result = new BloodFatFragment.BloodFatResult();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate because getActivity is available once the fragment is attached; the
        // dialog goes into the dlg field inherited from BaseFragment.
        dlg = new LoadingDialog(getActivity(), R.layout.progress_loading, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_blood_fat_histoy, container, false);
        // Injection must come before fillInputs and fillFromHistory, because both write to the
        // annotated fields.
        ViewUtils.inject(this, view);

        // Runs before the history check, so a history record's values replace the req values and
        // not the reverse.
        fillInputs();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key must match the one BloodFatHistoryFragment writes; without it the form keeps
            // what req supplied and no result is shown.
            history = (BloodFatList.BloodFatHistory) bundle.getSerializable("bloodfat_history");
            if (history != null) {
                fillFromHistory();
            }
        }


        return view;
    }

    /**
     * Copies the five readings and the stored result text from the record and makes the result
     * area visible; only the result line is set from the record here.
     */
    private void fillFromHistory() {
        tcEdit.setText(history.getTC());
        ldlcEdit.setText(history.getLDLC());
        hdlcEdit.setText(history.getHDLC());
        tgEdit.setText(history.getTG());
        otherEdit.setText(history.getOther());
        resultLayout.setVisibility(View.VISIBLE);
        resultView.setText(history.getResult());
    }

    @OnClick(R.id.btn_health_assess)
    public void submit(View view) {
        sendRequest();
    }

    private void sendRequest() {
        // Nothing is sent when validation fails, and the toast from checkInput is the only
        // feedback.
        if (checkInput()) {

            RequestParams params = buildParams();
            // The c and a pairs go into the same params object that is both passed to
            // Func.getLkApiUrl and posted as the body.
            params.addBodyParameter("c", "Health");
            params.addBodyParameter("a", "bloodFattest");

            // The xUtils send call returns at once, and the reply is handled by a BloodFatCallback
            // constructed with this fragment.
            ac.httpUtils.send(HttpRequest.HttpMethod.POST, Func.getLkApiUrl("", params), params, new BloodFatCallback(BloodFatFragment.this));
        }
    }

    /**
     * Reads from req rather than from the edit fields, so it gives current values only after
     * checkInput has copied them; with a fresh req every reading is an empty string.
     */
    private RequestParams buildParams() {
        RequestParams params = new RequestParams();

        params.addBodyParameter("TC", req.getTC());
        params.addBodyParameter("LDLC", req.getLDLC());
        params.addBodyParameter("HDLC", req.getHDLC());
        params.addBodyParameter("TG", req.getTG());
        params.addBodyParameter("other", req.getOther());
        params.addBodyParameter("user_id", ac.userId);

        return params;
    }

    /**
     * Rejects input when Func.isAllEmpty reports TC, LDLC, HDLC and TG all empty after trimming,
     * and the other field does not count. For example, only TG "1.7" passes, while only other
     * filled fails. req is written only on success, so a rejected attempt keeps the values
     * accepted before it.
     */
    private boolean checkInput() {
        String tc = tcEdit.getText().toString().trim();
        String ldlc = ldlcEdit.getText().toString().trim();
        String hdlc = hdlcEdit.getText().toString().trim();
        String tg = tgEdit.getText().toString().trim();
        String other = otherEdit.getText().toString().trim();

        if (Func.isAllEmpty(tc, ldlc, hdlc, tg)) {
            AppContext.showToast("至少输入一项");
            return false;
        }

        req.setTC(tc);
        req.setLDLC(ldlc);
        req.setHDLC(hdlc);
        req.setTG(tg);
        req.setOther(other);

        return true;
    }

    private void fillInputs() {
        tcEdit.setText(req.getTC());
        ldlcEdit.setText(req.getLDLC());
        hdlcEdit.setText(req.getHDLC());
        tgEdit.setText(req.getTG());
        otherEdit.setText(req.getOther());
    }

    /**
     * Shows the result area and copies result and suggestion from the current result field; a
     * result still at its default shows two empty strings.
     */
    final void showResult() {
        resultLayout.setVisibility(View.VISIBLE);

        resultView.setText(result.getData().getResult());
        suggestView.setText(result.getData().getSuggest());
    }

    // history
    @OnClick(R.id.tv_health_view_history)
    public void showHistory(View view) {
        Bundle bundle = new Bundle();
        // Type 2 is the same value BloodFatHistoryFragment puts when opening HealthActivity, while
        // the blood pressure screens use 1.
        bundle.putInt("type", 2);


        UIHelper.jumpTo(getActivity(), HealthHistoryActivity.class, bundle);
    }

    /**
     * Holds the readings last accepted by checkInput; every field starts as an empty string, so
     * the getters return non-null values unless a setter is given null.
     */
    public static class BloodFatReq
      extends Result
    {
      private String LDLC;
      private String TC;
      private String TG;
      /**
       * Named hdlc in lower case, while its accessors are getHDLC and setHDLC.
       */
      private String hdlc;
      private String other;
      final BloodFatFragment fragment;

      public BloodFatReq(BloodFatFragment fragment)
      {
        super();
        this.fragment = fragment;
        this.TC = "";
        this.LDLC = "";
        this.hdlc = "";
        this.TG = "";
        this.other = "";
      }

      public String getHDLC()
      {
        return this.hdlc;
      }

      public String getLDLC()
      {
        return this.LDLC;
      }

      public String getOther()
      {
        return this.other;
      }

      public String getTC()
      {
        return this.TC;
      }

      public String getTG()
      {
        return this.TG;
      }

      public void setHDLC(String hdlc)
      {
        this.hdlc = hdlc;
      }

      public void setLDLC(String ldlc)
      {
        this.LDLC = ldlc;
      }

      public void setOther(String other)
      {
        this.other = other;
      }

      public void setTC(String tc)
      {
        this.TC = tc;
      }

      public void setTG(String tg)
      {
        this.TG = tg;
      }
    }

    public static class BloodFatResult
      extends Result
    {
      /**
       * Default Data with empty strings; when Gson builds this class through its implicit no-arg
       * constructor, the default stays unless the JSON carries a data member.
       */
      private BloodFatFragment.BloodFatResult.Data data = new BloodFatFragment.BloodFatResult.Data(this);

      /**
       * Returns the Gson result directly; the freshly built default is always replaced or
       * abandoned. Malformed JSON is logged and rethrown as AppException. Gson may return null for an
       * empty string.
       */
      public static BloodFatResult parse(String json)
        throws AppException
      {
        BloodFatResult result = new BloodFatResult();
        try
        {
          result = gson.fromJson(json, BloodFatResult.class);
          return result;
        }
        catch (JsonSyntaxException e)
        {
          e.printStackTrace();
          throw AppException.json(e);
        }
      }

      public BloodFatFragment.BloodFatResult.Data getData()
      {
        return this.data;
      }

      public void setData(BloodFatFragment.BloodFatResult.Data data)
      {
        this.data = data;
      }

        /**
         * Has no no-arg constructor, so Gson creates it without running the empty-string
         * initializers, and a result or suggest missing from the JSON then stays null.
         */
        public static class Data
        {
          final BloodFatResult owner;
          private String result = "";
          private String suggest = "";

          public Data(BloodFatResult owner)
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
