/*
 * Parses a JSON response into a list of ChatMsg entries, indexed through getSize and getItem.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

public class ChatGetMsg extends ResultList{
	private ArrayList<ChatMsg> data;
	public ChatGetMsg(){
		// Gson calls this constructor before applying the JSON, so a response without "data"
		// leaves an empty list and getSize returns 0.
		data = new ArrayList<ChatMsg>();
	}

	@Override
	public int getSize() {
		return data.size();
	}

	@Override
	public Result getItem(int i) {
		return data.get(i);
	}

	public ArrayList<ChatMsg> getData() {
		return data;
	}

	public void setData(ArrayList<ChatMsg> data) {
		this.data = data;
	}
	
	public static ChatGetMsg parse(String json) throws AppException{
		ChatGetMsg msg = new ChatGetMsg();
		try{
			msg = gson.fromJson(json, ChatGetMsg.class);
		}catch(JsonSyntaxException e){
			e.printStackTrace();
			throw AppException.json(e);
		}
		return msg;
	}
	

}
