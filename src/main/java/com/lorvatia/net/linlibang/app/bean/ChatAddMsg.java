/*
 * Parses a JSON response whose "data" object becomes a single ChatMsg. data stays null when that
 * key is absent, and malformed input raises AppException.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

public class ChatAddMsg extends Result{
	private ChatMsg data;

	public ChatMsg getData() {
		return data;
	}

	public void setData(ChatMsg data) {
		this.data = data;
	}
	
	public static ChatAddMsg parse(String json) throws AppException{
		ChatAddMsg msg = new ChatAddMsg();
		try{
			msg = gson.fromJson(json, ChatAddMsg.class);
		}catch(JsonSyntaxException e){
			e.printStackTrace();
			throw AppException.json(e);
		}
		return msg;
	}

}
