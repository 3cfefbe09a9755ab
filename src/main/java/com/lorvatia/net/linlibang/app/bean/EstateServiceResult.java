/*
 * Parses a JSON response whose data holds a billno, an addtime and a progress list of
 * ProgressInformation entries, each with a progress_time and a detail. Although the class extends
 * ResultList, it reports no rows through that contract, so the content is reached only through
 * getData().
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;
import java.util.ArrayList;

public class EstateServiceResult extends ResultList {
	
	/**
	 * Has no initializer, unlike the other beans, so getData() returns null when the JSON has no
	 * data key.
	 */
	private Data data;
	
	
	@Override
	public int getSize() {
		return 0;
	}

	@Override
	public Result getItem(int position) {
		return null;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static EstateServiceResult parse(String json) throws AppException {
		EstateServiceResult result = new EstateServiceResult();
		try {
			result = gson.fromJson(json, EstateServiceResult.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}

		return result;
	}

	public class Data extends Result {
		String billno;
		String addtime;
		ArrayList<ProgressInformation> progress;
		
		/**
		 * Only code-built objects get this empty list; a Data created by Gson without a progress
		 * key can keep null.
		 */
		public Data(){
			progress = new ArrayList<EstateServiceResult.ProgressInformation>();
		}
		/**
		 * The accessor is named record_id but reads and writes billno, and Gson binds the JSON key
		 * billno, not record_id.
		 */
		public String getRecord_id() {
			return billno;
		}

		public void setRecord_id(String record_id) {
			this.billno = record_id;
		}

		public String getAddtime() {
			return addtime;
		}

		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}

		public ArrayList<ProgressInformation> getProgress() {
			return progress;
		}

		public void setProgress(ArrayList<ProgressInformation> progress) {
			this.progress = progress;
		}
	}
	
	/**
	 * One progress step. Both values are kept exactly as the server's strings, with no time
	 * parsing or ordering applied here.
	 */
	public class ProgressInformation extends Result{
		String progress_time;
		String detail;
		
		public String getProgress_time() {
			return progress_time;
		}
		public void setProgress_time(String progress_time) {
			this.progress_time = progress_time;
		}
		public String getDetail() {
			return detail;
		}
		public void setDetail(String detail) {
			this.detail = detail;
		}
	}
}
