/*
 * Keeps the app's chat data and usage logs in a local SQLite database. The database comes from the
 * DatabaseManager singleton, and every method is static. Conversation summaries live in the
 * chatlist table and single messages in chatdetail. Most message writers put rows into chatdetail
 * and then refresh the matching chatlist row's type, time and preview text. Business codes steer
 * the matching: 7 also matches on goods id, 8 ignores it, and 1, 11, 15 and 18 ignore it when the
 * goods id is "0"; the older forum chat uses business "0". The appLoginLog and appPvLog tables
 * collect login sessions and page views, which queryStateData reads out and clearStateData
 * empties.
 */
package com.lorvatia.net.linlibang.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.draberex.baseblock.common.Check;

import com.lorvatia.net.linlibang.app.bean.ChatMsg;
import com.lorvatia.net.linlibang.app.bean.MsgShow;
import com.lorvatia.net.linlibang.app.bean.MsgShowList;
import com.lorvatia.net.linlibang.app.model.AppPvLog;
import com.lorvatia.net.linlibang.app.model.ChatDetail;
import com.lorvatia.net.linlibang.app.model.ChatList;
import com.lorvatia.net.linlibang.app.model.StateData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members, so it is used without an instance. Most methods open the database at
 * their start and close it through DatabaseManager before they return.
 */
public class DBManager {

	/**
	 * 会话列表
	 */
	public static final String DB_CHATLIST = "chatlist";

	/**
	 * 会话详情
	 */
	public static final String DB_CHATDETAIL = "chatdetail";
	/**
	 * Column names used by both chatlist and chatdetail. Every ContentValues key and every
	 * getColumnIndex lookup below goes through these strings, so each one must equal a real column
	 * name in those tables.
	 */
	public static final String DB_ID = "id";
	public static final String DB_USER_ID = "user_id";
	public static final String DB_ESTATE_ID = "estate_id";
	public static final String DB_TYPE = "type";
	public static final String DB_SENDER_ID = "sender_id";
	public static final String DB_RECEIVER_ID = "receiver_id";
	public static final String DB_FULL_NAME = "full_name";
	public static final String DB_CONTENT = "content";
	public static final String DB_ADD_TIME = "add_time";
	public static final String DB_UNREAD_COUNT = "unread_count";
	public static final String DB_TOUXIANG = "touxiang";
	public static final String DB_FROMID = "fromid";
	public static final String DB_GOODS_PIC = "goods_pic";
	public static final String DB_GOODS_ID = "goods_id";
	public static final String DB_BUSINESS = "business";
	public static final String DB_IMAGE_WIDTH = "image_width";
	public static final String DB_IMAGE_HEIGHT = "image_height";

	/**
	 * Columns of the appPvLog table. DB_PV_TYPE holds the same "type" string as DB_TYPE, so both
	 * constants refer to a column of that name, each in its own table.
	 */
	public static final String DB_PV_TYPE = "type";
	public static final String DB_BEGIN_TIME = "begin_time";
	public static final String DB_END_TIME = "end_time";
	public static final String DB_VERSION = "version";
	public static final String DB_SYSTEM = "system";
	public static final String DB_PID = "pid";
	public static final String DB_APP_PV_LOG = "appPvLog";

	/**
	 * Columns of appLoginLog. The SQL in addLogoutTime, clearStateData and queryStateData also
	 * relies on this table having an _id column, chosen with max(_id) as the newest login row.
	 */
	public static final String DB_LOGIN_TIME = "login_time";
	public static final String DB_LOGOUT_TIME = "logout_time";
	public static final String DB_LOGIN_LOG = "appLoginLog";


	/**
	 * 用户-私聊-消息列表
	 * 
	 * @param initDatas
	 */
	public static void initChatList(Context context, List<ChatList> initDatas,
			String userId) {

		// Writes the server's conversation list into chatlist and returns nothing. The overload
		// below does the same write and then reads the list back.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		/**
		 * 写入本地数据
		 */
		if (!Check.isEmpty(initDatas)) {
			// Each conversation becomes one replace call. SQLite's replace inserts the row, or
			// deletes a row that clashes with it on a unique key and inserts the new one.
			for (ChatList chatList : initDatas) {
				ContentValues values = new ContentValues();
				values.put(DBManager.DB_SENDER_ID, chatList.getSender_id());
				values.put(DBManager.DB_RECEIVER_ID, chatList.getReceiver_id());
				values.put(DBManager.DB_FULL_NAME, chatList.getFull_name());
				values.put(DBManager.DB_UNREAD_COUNT,
						chatList.getUnread_count());
				values.put(DBManager.DB_TYPE, chatList.getType());
				values.put(DBManager.DB_ADD_TIME, chatList.getAdd_time());
				// Picture messages (type "2") get the label "[图片]" as their preview text instead
				// of their content. Every chatlist writer in this class uses the same rule.
				values.put(
						DBManager.DB_CONTENT,
						"2".equals(chatList.getType()) ? "[图片]" : chatList
								.getContent());
				// Here fromid takes the sender id. addChatList and addFirstChatDetail fill it from
				// the receiver instead, and the update and delete calls match conversations by
				// fromid.
				values.put(DBManager.DB_FROMID, chatList.getSender_id());
				values.put(DBManager.DB_ID, chatList.getMsg_id());
				values.put(DBManager.DB_TOUXIANG, chatList.getTouxiang());
				values.put(DBManager.DB_GOODS_PIC, chatList.getGoods_pic());
				// For businesses 1, 15, 18 and 11 the goods id is stored as "0". That is the value
				// for which initChatDetails, queryChatDetails and deleteChatDetail leave goods id
				// out of their match. A null business throws a NullPointerException at this equals
				// call.
				if (chatList.getBusiness().equals("1")
						|| chatList.getBusiness().equals("15")
						|| chatList.getBusiness().equals("18")
						|| chatList.getBusiness().equals("11")) {
					values.put(DBManager.DB_GOODS_ID, "0");
				} else {
					values.put(DBManager.DB_GOODS_ID, chatList.getGoods_id());
				}
				values.put(DBManager.DB_BUSINESS, chatList.getBusiness());
				// 添加到数据库
				db.replace(DBManager.DB_CHATLIST, null, values);
			}
		}
	}

	/**
	 * 用户-私聊-消息列表，根据业务查询不同的内容
	 * 
	 * @param context
	 * @param initDatas
	 * @param userId
	 * @param business
	 * @return
	 */
	public static List<ChatList> initChatList(Context context,
			List<ChatList> initDatas, String userId, String business) {

		// Same write as the overload above. It then returns the conversations read back from
		// chatlist, so rows written just now and rows stored earlier come back together.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		/**
		 * 写入本地数据
		 */
		if (!Check.isEmpty(initDatas)) {
			for (ChatList chatList : initDatas) {
				ContentValues values = new ContentValues();
				values.put(DBManager.DB_SENDER_ID, chatList.getSender_id());
				values.put(DBManager.DB_RECEIVER_ID, chatList.getReceiver_id());
				values.put(DBManager.DB_FULL_NAME, chatList.getFull_name());
				values.put(DBManager.DB_UNREAD_COUNT,
						chatList.getUnread_count());
				values.put(DBManager.DB_TYPE, chatList.getType());
				values.put(DBManager.DB_ADD_TIME, chatList.getAdd_time());
				values.put(
						DBManager.DB_CONTENT,
						"2".equals(chatList.getType()) ? "[图片]" : chatList
								.getContent());
				values.put(DBManager.DB_FROMID, chatList.getSender_id());
				values.put(DBManager.DB_ID, chatList.getMsg_id());
				values.put(DBManager.DB_TOUXIANG, chatList.getTouxiang());
				values.put(DBManager.DB_GOODS_PIC, chatList.getGoods_pic());
				if (chatList.getBusiness().equals("1")
						|| chatList.getBusiness().equals("15")
						|| chatList.getBusiness().equals("18")
						|| chatList.getBusiness().equals("11")) {
					values.put(DBManager.DB_GOODS_ID, "0");
				} else {
					values.put(DBManager.DB_GOODS_ID, chatList.getGoods_id());
				}
				values.put(DBManager.DB_BUSINESS, chatList.getBusiness());
				// 添加到数据库
				db.replace(DBManager.DB_CHATLIST, null, values);
			}
		}
		// An empty or null business lists businesses 8 and 7 together. Any other value lists only
		// that business. Both getMessageList overloads close the database themselves, so this
		// method needs no close of its own.
		if (Check.isEmpty(business)){
			return getMessageList(db, userId);
		}
		else {
			return getMessageList(db, userId,business);
		}
	}

	/**
	 * 消息列表，更新未读数
	 * 
	 * @param context
	 * @param fromId
	 */
	public static void updateUnreadCount(Context context, String fromId,
			String business) {

		// Sets the unread count to "0" on every chatlist row with this fromid and business, and
		// only on those. initChatDetails calls it after reading a conversation.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		ContentValues values = new ContentValues();
		values.put(DBManager.DB_UNREAD_COUNT, "0");// 关联表中未读数
		db.update(DBManager.DB_CHATLIST, values, "fromid=? AND business=?",
				new String[] { fromId, business });
		DatabaseManager.getInstance().closeDatabase();

	}

	/**
	 * 根据业务查询用户的未读消息总数
	 * 
	 * @param context
	 * @param userId
	 * @param business
	 */
	public static String queryPurchaseUnreadCount(Context context,
			String userId, String business) {

		// Adds up the unread counts of the user's conversations in one business, whether the user
		// is the sender or the receiver. For example, two matching rows with counts 2 and 3 give
		// "5".
		Cursor cursor;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		String sql = "select sum(unread_count)" + " from " + DBManager.DB_CHATLIST
				+ " where ((" + DB_SENDER_ID + "=? or " + DB_RECEIVER_ID + "=?"
				+ ")) and " + DB_BUSINESS + "=?";
		// The user id is bound twice, once for each side of the "or".
		cursor = db.rawQuery(sql, new String[] { userId, userId,business });
		String count = "";
		// An aggregate query without GROUP BY gives one row, so this loop runs once. When no rows
		// match, SQL sum yields NULL and getString returns null, so the "" start value is
		// replaced.
		while (cursor.moveToNext()) {
			count = cursor.getString(0);
		}
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();
		return count;
	}

	/**
	 * 消息更新状态数据
	 * 
	 * @param lastDatas
	 */
	@SuppressWarnings("unused")
	public static void addChatList(List<ChatDetail> lastDatas, String picture) {

		// A null or empty list returns before the database is opened.
		if (lastDatas == null || lastDatas.size() == 0) {
			return;
		}
		// Only the list's first element feeds the chatlist row.
		ChatDetail chatDetail = lastDatas.get(0);
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		ContentValues values = new ContentValues();
		values.put(DBManager.DB_SENDER_ID, chatDetail.getSender_id());
		values.put(DBManager.DB_RECEIVER_ID, chatDetail.getReceiver_id());
		values.put(DBManager.DB_FULL_NAME, chatDetail.getFull_name());
		// The unread count is written as "0", so the replaced row starts with nothing unread.
		values.put(DBManager.DB_UNREAD_COUNT, "0");
		values.put(DBManager.DB_TYPE, chatDetail.getType());
		values.put(DBManager.DB_ADD_TIME, chatDetail.getAdd_time());
		values.put(DBManager.DB_CONTENT,
				"2".equals(chatDetail.getType()) ? "[图片]" : chatDetail
						.getContent());
		// Here fromid takes the receiver id, unlike initChatList, which uses the sender id.
		values.put(DBManager.DB_FROMID, chatDetail.getReceiver_id());
		values.put(DBManager.DB_ID, chatDetail.getId());
		values.put(DBManager.DB_TOUXIANG, chatDetail.getTouxiang());
		values.put(DBManager.DB_GOODS_PIC, picture);

		if (chatDetail.getBusiness().equals("1")
				|| chatDetail.getBusiness().equals("15")
				|| chatDetail.getBusiness().equals("18")
				|| chatDetail.getBusiness().equals("11")) {
			values.put(DBManager.DB_GOODS_ID, "0");
		} else {
			values.put(DBManager.DB_GOODS_ID, chatDetail.getGoods_id());
		}
		values.put(DBManager.DB_BUSINESS, chatDetail.getBusiness());

		// 添加到数据库
		db.replace(DBManager.DB_CHATLIST, null, values);
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * 消息更新状态数据(chatlist表中存储数据)
	 * 
	 * @param picture
	 * @param chatDetail
	 */
	@SuppressWarnings("unused")
	public static void updateUnreadCount(String picture, ChatDetail chatDetail) {

		// Rewrites the whole chatlist row for this message with the unread count "0". Unlike
		// addChatList, it keeps the message's own goods id even for businesses 1, 15, 18 and 11.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		ContentValues values = new ContentValues();
		values.put(DBManager.DB_SENDER_ID, chatDetail.getSender_id());
		values.put(DBManager.DB_RECEIVER_ID, chatDetail.getReceiver_id());
		values.put(DBManager.DB_FULL_NAME, chatDetail.getFull_name());
		values.put(DBManager.DB_UNREAD_COUNT, "0");
		values.put(DBManager.DB_TYPE, chatDetail.getType());
		values.put(DBManager.DB_ADD_TIME, chatDetail.getAdd_time());
		values.put(DBManager.DB_CONTENT,
				"2".equals(chatDetail.getType()) ? "[图片]" : chatDetail
						.getContent());
		values.put(DBManager.DB_FROMID, chatDetail.getSender_id());
		values.put(DBManager.DB_ID, chatDetail.getId());
		values.put(DBManager.DB_TOUXIANG, chatDetail.getTouxiang());
		// With an empty picture, goods_pic is left out of the values. If the replace removes an
		// older row, the new row then gets the column's default value rather than the old picture.
		if (!Check.isEmpty(picture)) {
			values.put(DBManager.DB_GOODS_PIC, picture);
		}
		values.put(DBManager.DB_GOODS_ID, chatDetail.getGoods_id());
		values.put(DBManager.DB_BUSINESS, chatDetail.getBusiness());
		db.replace(DBManager.DB_CHATLIST, null, values);
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * 添加会话详情
	 * 
	 * @param context
	 * @param chatDetail
	 */
	public static void addChatDetail(Context context, ChatDetail chatDetail,
			String sRead, String goodsId, String business) {
		// Inserts one message into chatdetail, then refreshes the preview of its conversation in
		// chatlist. The touxiang column takes the sRead argument here, not the message's own
		// touxiang.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		ContentValues values = new ContentValues();
		values.put(DBManager.DB_ID, chatDetail.getId());
		values.put(DBManager.DB_SENDER_ID, chatDetail.getSender_id());
		values.put(DBManager.DB_RECEIVER_ID, chatDetail.getReceiver_id());
		values.put(DBManager.DB_FULL_NAME, chatDetail.getFull_name());
		values.put(DBManager.DB_TYPE, chatDetail.getType());
		values.put(DBManager.DB_TOUXIANG, sRead);
		values.put(DBManager.DB_CONTENT, chatDetail.getContent());
		values.put(DBManager.DB_ADD_TIME, chatDetail.getAdd_time());
		values.put(DBManager.DB_GOODS_ID, chatDetail.getGoods_id());
		values.put(DBManager.DB_BUSINESS, chatDetail.getBusiness());
		values.put(DBManager.DB_IMAGE_WIDTH, chatDetail.getImage_width());
		values.put(DBManager.DB_IMAGE_HEIGHT, chatDetail.getImage_height());
		// 添加到数据库-详情
		db.insert(DBManager.DB_CHATDETAIL, null, values);

		// 以下是更新chatlist表中数据
		ContentValues contentValues = new ContentValues();
		contentValues.put(DBManager.DB_TYPE, chatDetail.getType());
		contentValues.put(DBManager.DB_ADD_TIME, chatDetail.getAdd_time());
		contentValues
				.put(DBManager.DB_CONTENT,
						"2".equals(chatDetail.getType()) ? "[图片]"
								: chatDetail.getContent());

		// For business "7" the goodsId argument narrows the update to that goods' conversation.
		// For other businesses it is ignored. update only changes rows that already exist, so with
		// no matching row the chatlist is left unchanged; addFirstChatDetail is the method that
		// creates the row.
		if (business.equals("7")) {
			db.update(DBManager.DB_CHATLIST, contentValues,
					"fromid=? AND goods_id=? AND business=?", new String[] {
							chatDetail.getReceiver_id(), goodsId, business });
		} else {
			db.update(
					DBManager.DB_CHATLIST,
					contentValues,
					"fromid=? AND business=?",
					new String[] { chatDetail.getReceiver_id(), business });
		}
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * 添加会话详情(集合)
	 * 
	 * @param context
	 * @param initChatData
	 */
	public static void addChatDetails(Context context,
			List<ChatDetail> initChatData, String goodsId, String business) {
		// An empty list is skipped as well, since the chat list update below needs a last
		// item.
		if (initChatData == null || initChatData.isEmpty()) {
			return;
		}

		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// Each message is written with replace. A message that clashes on a unique key with a
		// stored one overwrites it instead of failing, unlike addChatDetail's insert.
		for (ChatDetail chatDetail : initChatData) {
			ContentValues values = new ContentValues();
			values.put(DBManager.DB_ID, chatDetail.getId());
			values.put(DBManager.DB_SENDER_ID, chatDetail.getSender_id());
			values.put(DBManager.DB_RECEIVER_ID, chatDetail.getReceiver_id());
			values.put(DBManager.DB_FULL_NAME, chatDetail.getFull_name());
			values.put(DBManager.DB_TYPE, chatDetail.getType());
			values.put(DBManager.DB_TOUXIANG, chatDetail.getTouxiang());
			values.put(DBManager.DB_CONTENT, chatDetail.getContent());
			values.put(DBManager.DB_ADD_TIME, chatDetail.getAdd_time());
			values.put(DBManager.DB_GOODS_ID, chatDetail.getGoods_id());
			values.put(DBManager.DB_BUSINESS, chatDetail.getBusiness());
			values.put(DBManager.DB_IMAGE_WIDTH, chatDetail.getImage_width());
			values.put(DBManager.DB_IMAGE_HEIGHT, chatDetail.getImage_height());
			// 添加到数据库-详情
			db.replace(DBManager.DB_CHATDETAIL, null, values);
		}

		// 以下是更新chatlist表中数据
		ContentValues contentValues = new ContentValues();
		// The preview comes from the list's last element, so the message the caller puts last is
		// the one shown in chatlist.
		ChatDetail lastChatDetail = initChatData.get(initChatData.size() - 1);
		contentValues.put(DBManager.DB_TYPE, lastChatDetail.getType());
		contentValues.put(DBManager.DB_ADD_TIME, lastChatDetail.getAdd_time());
		contentValues.put(
				DBManager.DB_CONTENT,
				"2".equals(lastChatDetail.getType()) ? "[图片]" : lastChatDetail
						.getContent());

		if (business.equals("7")) {
			db.update(DBManager.DB_CHATLIST, contentValues,
					"fromid=? AND goods_id=? AND business=?", new String[] {
							lastChatDetail.getReceiver_id(), goodsId, business });
		} else {
			db.update(DBManager.DB_CHATLIST, contentValues,
					"fromid=? AND business=?",
					new String[] { lastChatDetail.getReceiver_id(), business });

		}

		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * 首次会话：写入会话详情，并在chatlist表中创建会话记录
	 * 
	 * @param context
	 * @param chatDetail
	 * @param sRead
	 * @param picture
	 */
	public static void addFirstChatDetail(Context context,
			ChatDetail chatDetail, String sRead, String picture) {
		// Writes the message and then a complete chatlist row for it. The other message writers
		// only update chatlist rows that already exist, while this one creates the row. The unread
		// count starts at "0", fromid is the receiver id and goods_pic comes from the picture
		// argument.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		ContentValues values = new ContentValues();
		values.put(DBManager.DB_ID, chatDetail.getId());
		values.put(DBManager.DB_SENDER_ID, chatDetail.getSender_id());
		values.put(DBManager.DB_RECEIVER_ID, chatDetail.getReceiver_id());
		values.put(DBManager.DB_FULL_NAME, chatDetail.getFull_name());
		values.put(DBManager.DB_TYPE, chatDetail.getType());
		values.put(DBManager.DB_TOUXIANG, sRead);
		values.put(DBManager.DB_CONTENT, chatDetail.getContent());
		values.put(DBManager.DB_ADD_TIME, chatDetail.getAdd_time());
		values.put(DBManager.DB_GOODS_ID, chatDetail.getGoods_id());
		values.put(DBManager.DB_BUSINESS, chatDetail.getBusiness());
		values.put(DBManager.DB_IMAGE_WIDTH, chatDetail.getImage_width());
		values.put(DBManager.DB_IMAGE_HEIGHT, chatDetail.getImage_height());
		// 添加到数据库-详情
		db.replace(DBManager.DB_CHATDETAIL, null, values);

		// 以下是chatlist表中数据
		ContentValues contentValues = new ContentValues();
		contentValues.put(DBManager.DB_SENDER_ID, chatDetail.getSender_id());
		contentValues.put(DBManager.DB_RECEIVER_ID, chatDetail.getReceiver_id());
		contentValues.put(DBManager.DB_FULL_NAME, chatDetail.getFull_name());
		contentValues.put(DBManager.DB_UNREAD_COUNT, "0");
		contentValues.put(DBManager.DB_TYPE, chatDetail.getType());
		contentValues.put(DBManager.DB_ADD_TIME, chatDetail.getAdd_time());
		contentValues.put(DBManager.DB_CONTENT,
				"2".equals(chatDetail.getType()) ? "[图片]" : chatDetail
						.getContent());
		contentValues.put(DBManager.DB_FROMID, chatDetail.getReceiver_id());
		contentValues.put(DBManager.DB_ID, chatDetail.getId());
		contentValues.put(DBManager.DB_TOUXIANG, chatDetail.getTouxiang());
		contentValues.put(DBManager.DB_GOODS_PIC, picture);
		// Same goods id rule as initChatList: businesses 1, 15, 18 and 11 are stored with goods id
		// "0".
		if (chatDetail.getBusiness().equals("1")
				|| chatDetail.getBusiness().equals("15")
				|| chatDetail.getBusiness().equals("18")
				|| chatDetail.getBusiness().equals("11")) {
			contentValues.put(DBManager.DB_GOODS_ID, "0");
		} else {
			contentValues.put(DBManager.DB_GOODS_ID, chatDetail.getGoods_id());
		}
		contentValues.put(DBManager.DB_BUSINESS, chatDetail.getBusiness());
		db.replace(DBManager.DB_CHATLIST, null, contentValues);
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * 初始化chatdetail中数据，并返回查询到的chatdetail中数据
	 * 
	 * @param initDatas
	 */
	public static List<ChatDetail> initChatDetails(Context context,
			List<ChatDetail> initDatas, String senderId, String receiverId,
			String goodsId, String business) {

		// Stores the given messages, then returns at most the 20 newest messages between the two
		// users, oldest first. It also clears that conversation's unread count.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		/**
		 * 写入本地数据
		 */
		if (initDatas != null) {
			for (ChatDetail chatDetail : initDatas) {
				ContentValues values = new ContentValues();
				values.put(DBManager.DB_ID, chatDetail.getId());
				values.put(DBManager.DB_SENDER_ID, chatDetail.getSender_id());
				values.put(DBManager.DB_RECEIVER_ID,
						chatDetail.getReceiver_id());
				values.put(DBManager.DB_FULL_NAME, chatDetail.getFull_name());
				values.put(DBManager.DB_TYPE, chatDetail.getType());
				values.put(DBManager.DB_TOUXIANG, chatDetail.getTouxiang());
				values.put(DBManager.DB_CONTENT, chatDetail.getContent());
				values.put(DBManager.DB_ADD_TIME, chatDetail.getAdd_time());
				values.put(DBManager.DB_GOODS_ID, chatDetail.getGoods_id());
				values.put(DBManager.DB_BUSINESS, chatDetail.getBusiness());
				values.put(DBManager.DB_IMAGE_WIDTH, chatDetail.getImage_width());
				values.put(DBManager.DB_IMAGE_HEIGHT,chatDetail.getImage_height());
				// 添加到数据库
				db.replace(DBManager.DB_CHATDETAIL, null, values);
			}
		}
		List<ChatDetail> chatDetails = new ArrayList<ChatDetail>();
		Cursor cursor;
		// If the sender, receiver or business is null, the method returns null instead of a list.
		if (senderId != null && receiverId != null && business != null) {
			// The "0,20" limit means no rows skipped and at most 20 taken, newest first. Business
			// 8 ignores goods id, and so do businesses 1, 15, 18 and 11 when goodsId is "0". Every
			// other case also requires goods_id to equal goodsId.
			if (business.equals("8")) {
				cursor = db.query(DBManager.DB_CHATDETAIL,
						null,
						"((sender_id=? AND receiver_id=?) OR (receiver_id=? AND sender_id=?)) AND business=?",
						new String[] { senderId, receiverId, senderId,
								receiverId, business }, null, null,
						"add_time DESC", "0,20");
			} else if ((business.equals("1")
					|| business.equals("15")
					|| business.equals("18")
					|| business.equals("11"))
					&& ("0".equals(goodsId))) {
				cursor = db.query(
						DBManager.DB_CHATDETAIL,
						null,
						"((sender_id=? AND receiver_id=?) OR (receiver_id=? AND sender_id=?)) AND business=?",
						new String[] { senderId, receiverId, senderId,
								receiverId, business }, null, null,
						"add_time DESC", "0,20");
			} else {
				cursor = db.query(
						DBManager.DB_CHATDETAIL,
						null,
						"((sender_id=? AND receiver_id=?) OR (receiver_id=? AND sender_id=?)) AND business=? AND goods_id=?",
						new String[] { senderId, receiverId, senderId,
								receiverId, business, goodsId }, null, null,
						"add_time DESC", "0,20");
			}
		} else {
			return null;
		}
		while (cursor.moveToNext()) {
			ChatDetail chatDetail = new ChatDetail(
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_ID)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_SENDER_ID)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_RECEIVER_ID)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_FULL_NAME)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_TYPE)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_TOUXIANG)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_CONTENT)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_ADD_TIME)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_GOODS_ID)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_BUSINESS)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_IMAGE_WIDTH)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_IMAGE_HEIGHT)));
			// Inserting each row at index 0 reverses the descending cursor order. For example,
			// rows read with add_time 30, 20, 10 end up as 10, 20, 30.
			chatDetails.add(0, chatDetail);
		}
		// 重置未读数
		updateUnreadCount(context, senderId, business);
		// 关闭cursor
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();
		return chatDetails;
	}

	/**
	 * 查询未读数据之后，重新查询一段已读的数据，显示到PullToRefreshListView上
	 * 
	 * @param senderId
	 * @param receiverId
	 * @param goodsId
	 * @param minId
	 * @param business 
	 * @return
	 */
	public static List<ChatDetail> queryChatDetails(Context context,
			String senderId, String receiverId, String goodsId, String minId,
			String business) {
		// Fetches the next page of older messages: at most 20 with an id below minId, newest first
		// in the query and returned oldest first. The business argument is dereferenced before
		// anything else, so it must not be null.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		List<ChatDetail> chatDetails = new ArrayList<ChatDetail>();
		Cursor cursor;
		// The ids are bound as receiverId, senderId, the reverse of initChatDetails. The clause
		// accepts both directions, so both orders match the same messages.
		if (business.equals("8")) {
			cursor = db.query(
					DBManager.DB_CHATDETAIL,
					null,
					"((sender_id=? AND receiver_id=?) OR (receiver_id=? AND sender_id=?)) AND business=? AND id<?",
					new String[] { receiverId, senderId, receiverId, senderId,
							business, minId }, null, null, "add_time DESC",
					"0,20");
		} else if ((business.equals("1")
				|| business.equals("15")
				|| business.equals("18")
				|| business.equals("11"))
				&& ("0".equals(goodsId))) {
			cursor = db.query(
					DBManager.DB_CHATDETAIL,
					null,
					"((sender_id=? AND receiver_id=?) OR (receiver_id=? AND sender_id=?)) AND business=? AND id<?",
					new String[] { receiverId, senderId, receiverId, senderId,
							business, minId }, null, null, "add_time DESC",
					"0,20");
		} else {
			cursor = db.query(
					DBManager.DB_CHATDETAIL,
					null,
					"((sender_id=? AND receiver_id=?) OR (receiver_id=? AND sender_id=?)) AND business=? AND goods_id=? AND id<?",
					new String[] { receiverId, senderId, receiverId, senderId,
							business, goodsId, minId }, null, null,
					"add_time DESC", "0,20");
		}
		while (cursor.moveToNext()) {
			ChatDetail chatDetail = new ChatDetail(
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_ID)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_SENDER_ID)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_RECEIVER_ID)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_FULL_NAME)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_TYPE)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_TOUXIANG)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_CONTENT)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_ADD_TIME)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_GOODS_ID)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_BUSINESS)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_IMAGE_WIDTH)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_IMAGE_HEIGHT)));
			// Prepending turns the descending page into oldest-first order, the same as in
			// initChatDetails.
			chatDetails.add(0, chatDetail);
		}
		// 关闭cursor
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();
		return chatDetails;
	}

	/**
	 * 删除session详情，并更新session列表
	 * 
	 * @param context
	 * @param type
	 * @param count
	 * @param deleteId
	 * @param chatId
	 * @param business
	 */
	public static void deleteChatDetail(Context context, String type,
			int count, String deleteId, String chatId, String business) {
		// Deletes the chatdetail row whose id equals the type argument for this business. chatId
		// is matched against goods_id, and deleteId against fromid.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// When count is 1 or less, the conversation's chatlist row is deleted too, before the
		// message itself. The goods id matching follows the same business rules as
		// initChatDetails, using chatId as the goods id.
		if (count <= 1) {
			if (business.equals("8")) {
				db.delete(DBManager.DB_CHATLIST, "fromid=? AND business=?",
						new String[] { deleteId, business });
			} else if ((business.equals("1")
					|| business.equals("15")
					|| business.equals("18")
					|| business.equals("11"))
					&& ("0".equals(chatId))) {
				db.delete(DBManager.DB_CHATLIST, "fromid=? AND business=?",
						new String[] { deleteId, business });
			} else {
				db.delete(DBManager.DB_CHATLIST,
						"fromid=? AND goods_id=? AND business=?", new String[] {
								deleteId, chatId, business });
			}
		}
		db.delete(DBManager.DB_CHATDETAIL, "id=? AND business=?", new String[] {
				type, business });
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * 清空该用户的session所有信息
	 * 
	 * @param context
	 * @param userId
	 * @param deleteId
	 * @param chatId
	 * @param business 
	 */
	public static void deleteChatDetails(Context context, String userId,
			String deleteId, String chatId, String business) {
		// Clears the whole conversation between userId and deleteId, in both directions, from
		// chatdetail. It then removes the conversation's chatlist row.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// Only business "11" narrows both deletes to the goods id chatId. Every other business
		// deletes across all goods ids.
		if (business.equals("11")) {
			db.delete(
					DBManager.DB_CHATDETAIL,
					"((sender_id=? AND receiver_id=?) or (receiver_id=? AND sender_id=?)) AND goods_id=? AND business=?",
					new String[] { userId, deleteId, userId, deleteId, chatId,
							business });
			db.delete(DBManager.DB_CHATLIST,
					"fromid=? AND goods_id=? AND business=?", new String[] {
							deleteId, chatId, business });
		} else {
			db.delete(
					DBManager.DB_CHATDETAIL,
					"((sender_id=? AND receiver_id=?) or (receiver_id=? AND sender_id=?)) AND business=?",
					new String[] { userId, deleteId, userId, deleteId, business });
			db.delete(DBManager.DB_CHATLIST, "fromid=? AND business=?",
					new String[] { deleteId, business });
		}
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * 查询消息会话消息列表
	 * 
	 * @param db
	 * @param userId
	 * @param business
	 * @return
	 */
	public static List<ChatList> getMessageList(SQLiteDatabase db,
			String userId, String business) {
		// Returns the user's conversations in one business, newest first. Rows whose fromid is the
		// user's own id are left out. The database is closed through DatabaseManager before
		// returning, even though db was passed in.
		List<ChatList> chatLists = new ArrayList<ChatList>();
		Cursor cursor = db
				.query(DBManager.DB_CHATLIST,
						null,
						"(sender_id=? or receiver_id=?) AND fromid<>? AND business=? ",
						new String[] { userId, userId, userId, business }, null,
						null, "add_time DESC");

		while (cursor.moveToNext()) {
			ChatList chatList = new ChatList(
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_SENDER_ID)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_RECEIVER_ID)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_FULL_NAME)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_UNREAD_COUNT)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_TYPE)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_ADD_TIME)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_CONTENT)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_TOUXIANG)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_ID)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_GOODS_PIC)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_GOODS_ID)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_BUSINESS)));
			chatLists.add(chatList);
		}
		// 关闭cursor
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();
		return chatLists;
	}

	/**
	 * 查询消息会话消息列表(根据userId来查询)
	 * 
	 * @param db
	 * @param userId
	 * @return
	 */
	public static List<ChatList> getMessageList(SQLiteDatabase db,
			String userId) {
		List<ChatList> chatLists = new ArrayList<ChatList>();
		// Same query as the overload above, but it fixes the business to "8" or "7" instead of
		// taking one from the caller.
		Cursor cursor = db
				.query(DBManager.DB_CHATLIST,
						null,
						"(sender_id=? or receiver_id=?) AND fromid<>? AND (business=? or business=?)",
						new String[] { userId, userId, userId, "8", "7" }, null, null, "add_time DESC");
		while (cursor.moveToNext()) {
			ChatList chatList = new ChatList(
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_SENDER_ID)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_RECEIVER_ID)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_FULL_NAME)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_UNREAD_COUNT)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_TYPE)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_ADD_TIME)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_CONTENT)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_TOUXIANG)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_ID)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_GOODS_PIC)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_GOODS_ID)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_BUSINESS)));
			chatLists.add(chatList);
		}
		// 关闭cursor
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();
		return chatLists;
	}

	/**
	 * 添加用户登录登出时间
	 */
	public static void addLoginTime(String user_id, String estate_id,
			String log_time) {
		// Starts a login session row. logout_time is not set here; addLogoutTime later fills it on
		// the newest row.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		ContentValues values = new ContentValues();
		values.put(DBManager.DB_USER_ID, user_id);
		values.put(DBManager.DB_ESTATE_ID, estate_id);
		values.put(DBManager.DB_LOGIN_TIME, log_time);
		db.insert(DBManager.DB_LOGIN_LOG, null, values);
		DatabaseManager.getInstance().closeDatabase();
	}

	public static void addLogoutTime( String log_out_time) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// Writes the logout time into the row with the highest _id, which addLoginTime wrote last.
		// With an empty table the subquery gives NULL, no row matches and nothing changes.
		String sql = "UPDATE " + DB_LOGIN_LOG + " SET "
				+ DBManager.DB_LOGOUT_TIME + " = ?"
				+ " where _id = (select max(_id) from " + DB_LOGIN_LOG + ")";
		db.execSQL(sql, new Object[] { log_out_time });
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * 添加用户pv日志
	 */
	public static void addAppPvLog(final AppPvLog log) {
		// A null log returns before the database is opened.
		if (log == null) {
			return;
		}

		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		ContentValues values = new ContentValues();
		values.put(DBManager.DB_USER_ID, log.getUser_id());
		values.put(DBManager.DB_ESTATE_ID, log.getEstate_id());
		values.put(DBManager.DB_PID, log.getPid());
		values.put(DBManager.DB_SYSTEM, log.getSystem());
		values.put(DBManager.DB_VERSION, log.getVersion());
		values.put(DBManager.DB_PV_TYPE, log.getType());
		values.put(DBManager.DB_BEGIN_TIME, log.getBegin_time());
		// A missing end time is stored as an empty string, so the column is never given NULL here.
		if (!Check.isEmpty(log.getEnd_time()))
			values.put(DBManager.DB_END_TIME, log.getEnd_time());
		else
			values.put(DBManager.DB_END_TIME, "");
		// When the database is not open the insert is skipped, but closeDatabase is still called.
		if (db.isOpen())
			db.insert(DBManager.DB_APP_PV_LOG, null, values);
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * 添加用户pv日志结束时间
	 */
	public static void addAppPvLogEnd(final AppPvLog log) {
		if (log == null) {
			return;
		}
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// Sets the end time only when the newest appPvLog row has the log's pid. For example, if
		// the newest row has pid "A" and the log has pid "B", no row is updated.
		String sql = "UPDATE " + DBManager.DB_APP_PV_LOG + " SET "
				+ DBManager.DB_END_TIME + " = ?"
				+ " where " + DBManager.DB_PID + "=?"
				+ " and (_id = (select max(_id) from " + DB_APP_PV_LOG + "))";
		db.execSQL(sql, new Object[] { log.getEnd_time(), log.getPid() });
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * 查询state
	 */
	public static StateData queryStateData() {
		// Collects every page-view row and every login row into one StateData, and clears neither
		// table. clearStateData empties them separately.
		StateData state = new StateData();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = db.query(DBManager.DB_APP_PV_LOG, null, null, null,
				null, null, null);

		// No ORDER BY is given, so the list follows whatever order SQLite returns the rows in.
		while (cursor.moveToNext()) {
			AppPvLog log = new AppPvLog(
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_USER_ID)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_ESTATE_ID)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_PID)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_SYSTEM)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_VERSION)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_PV_TYPE)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_BEGIN_TIME)),
					cursor.getString(cursor
							.getColumnIndex(DBManager.DB_END_TIME)));
			state.pv_list.add(log);

		}
		cursor.close();
		SQLiteDatabase db2 = db;
		Cursor cursor2 = db2.query(DBManager.DB_LOGIN_LOG, null, null, null,
				null, null, null);

		while (cursor2.moveToNext()) {
			StateData.LoginLogList loginLog = new StateData.LoginLogList(
					cursor2.getString(cursor2
							.getColumnIndex(DBManager.DB_USER_ID)),
					cursor2.getString(cursor2
							.getColumnIndex(DBManager.DB_ESTATE_ID)),
					cursor2.getString(cursor2
							.getColumnIndex(DBManager.DB_LOGIN_TIME)),
					cursor2.getString(cursor2
							.getColumnIndex(DBManager.DB_LOGOUT_TIME)
					));
			state.login_log_list.add(loginLog);

		}
		// If the last login row read has an empty logout time, it is dropped from the result, so a
		// row still waiting for its logout is not reported.
		List<StateData.LoginLogList> list = state.login_log_list;
		if (list != null && list.size() >= 1) {
			StateData.LoginLogList lastloginLog = list.get(list.size() - 1);
			String lastLogOutTime = lastloginLog.logout_time;
			if (Check.isEmpty(lastLogOutTime)) {
				list.remove(list.size() - 1);
			}
		}
		cursor2.close();
		DatabaseManager.getInstance().closeDatabase();
		return state;
	}

	/**
	 * 清除登录时间登出时间表（保留最后一条登录记录）和pv日志表
	 */
	public static void clearStateData() {

		// Deletes every login row except the one with the highest _id, then all page-view rows.
		// Keeping that row lets a later addLogoutTime still find it and write its logout time.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		String sql = "delete from " + DB_LOGIN_LOG
				+ " where _id <> (select max(_id) from " + DB_LOGIN_LOG + " )";

		db.execSQL(sql);
		db.delete(DBManager.DB_APP_PV_LOG, null, null);
		DatabaseManager.getInstance().closeDatabase();
	}

	/** Business of the older forum chat (TiePM) in chatdetail and chatlist; its chatlist rows' goods id. */
	private static final String BUSINESS_TIEPM = "0";
	/**
	 * Goods id written by initMsgShowList on its chatlist rows and matched by its query, so these
	 * rows are kept apart from other business "0" rows.
	 */
	private static final String GOODS_TIEPM = "tiepm";

	/**
	 * Keeps the older forum's conversations (one a resident, kept apart from the other chats by their goods id)
	 * with the server's latest message and unread count, and returns all that are kept, newest first.
	 */
	public static MsgShowList initMsgShowList(Context context, MsgShowList fromServer, String userId) {
		// Writes the server's conversations into chatlist, then reads back every stored
		// older-forum conversation of the user. The result includes rows saved by earlier calls,
		// not only this response. A null fromServer or userId throws a NullPointerException.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		for (MsgShow msg : fromServer.getData()) {
			ContentValues values = new ContentValues();
			values.put(DB_SENDER_ID, msg.getSender_id());
			values.put(DB_RECEIVER_ID, msg.getReceiver_id());
			values.put(DB_FULL_NAME, msg.getFull_name());
			values.put(DB_UNREAD_COUNT, msg.getUnread_count());
			values.put(DB_ADD_TIME, msg.getAdd_time());
			values.put(DB_CONTENT, msg.getContent());
			values.put(DB_TOUXIANG, msg.getTouxiang());
			// fromid holds the other party. For example, with userId "5", sender "5" and receiver
			// "9", fromid becomes "9".
			values.put(DB_FROMID, userId.equals(msg.getSender_id()) ? msg.getReceiver_id() : msg.getSender_id());
			values.put(DB_GOODS_ID, GOODS_TIEPM);
			values.put(DB_BUSINESS, BUSINESS_TIEPM);
			db.replace(DB_CHATLIST, null, values);
		}
		MsgShowList kept = new MsgShowList();
		Cursor cursor = db.query(DB_CHATLIST, null, "business=? AND goods_id=? AND (sender_id=? OR receiver_id=?)",
				new String[] { BUSINESS_TIEPM, GOODS_TIEPM, userId, userId }, null, null, "CAST(add_time AS INTEGER) DESC");
		while (cursor.moveToNext()) {
			MsgShow msg = new MsgShow();
			msg.setSender_id(cursor.getString(cursor.getColumnIndex(DB_SENDER_ID)));
			msg.setReceiver_id(cursor.getString(cursor.getColumnIndex(DB_RECEIVER_ID)));
			msg.setFull_name(cursor.getString(cursor.getColumnIndex(DB_FULL_NAME)));
			msg.setUnread_count(cursor.getString(cursor.getColumnIndex(DB_UNREAD_COUNT)));
			msg.setAdd_time(cursor.getString(cursor.getColumnIndex(DB_ADD_TIME)));
			msg.setContent(cursor.getString(cursor.getColumnIndex(DB_CONTENT)));
			msg.setTouxiang(cursor.getString(cursor.getColumnIndex(DB_TOUXIANG)));
			kept.getData().add(msg);
		}
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();
		return kept;
	}

	/** The older forum chat's unread messages for the user, summed over its conversations. */
	public static String queryUnreadCount(Context context, String userId) {
		// Sums the unread counts of business "0" through queryPurchaseUnreadCount. When nothing
		// matches, that method returns null.
		return queryPurchaseUnreadCount(context, userId, BUSINESS_TIEPM);
	}

	/** Stores the older forum chat's messages; a message already stored (same id) is replaced. */
	public static void addChatMsgs(Context context, List<ChatMsg> msgs) {
		// Each message is stored under business "0", with no goods id or image size. A null list
		// throws a NullPointerException at the loop.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		for (ChatMsg msg : msgs) {
			ContentValues values = new ContentValues();
			values.put(DB_ID, msg.getId());
			values.put(DB_SENDER_ID, msg.getSender_id());
			values.put(DB_RECEIVER_ID, msg.getReceiver_id());
			values.put(DB_FULL_NAME, msg.getFull_name());
			values.put(DB_TYPE, msg.getType());
			values.put(DB_TOUXIANG, msg.getTouxiang());
			values.put(DB_CONTENT, msg.getContent());
			values.put(DB_ADD_TIME, msg.getAdd_time());
			values.put(DB_BUSINESS, BUSINESS_TIEPM);
			db.replace(DB_CHATDETAIL, null, values);
		}
		DatabaseManager.getInstance().closeDatabase();
	}

	/** 20 stored messages between the two users, skipping the newest offset ones, oldest first. */
	public static List<ChatMsg> queryChatMsgList(Context context, String userId, String withUserId, int offset) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		List<ChatMsg> msgs = new ArrayList<ChatMsg>();
		// The limit is built as "offset,20". An offset of 0 gives the 20 newest messages, and an
		// offset of 20 gives the next 20 older ones. Messages with the same add_time are ordered
		// by id.
		Cursor cursor = db.query(DB_CHATDETAIL, null,
				"((sender_id=? AND receiver_id=?) OR (receiver_id=? AND sender_id=?)) AND business=?",
				new String[] { userId, withUserId, userId, withUserId, BUSINESS_TIEPM },
				null, null, "CAST(add_time AS INTEGER) DESC, id DESC", offset + ",20");
		while (cursor.moveToNext()) {
			ChatMsg msg = new ChatMsg();
			msg.setId(cursor.getString(cursor.getColumnIndex(DB_ID)));
			msg.setSender_id(cursor.getString(cursor.getColumnIndex(DB_SENDER_ID)));
			msg.setReceiver_id(cursor.getString(cursor.getColumnIndex(DB_RECEIVER_ID)));
			msg.setFull_name(cursor.getString(cursor.getColumnIndex(DB_FULL_NAME)));
			msg.setType(cursor.getString(cursor.getColumnIndex(DB_TYPE)));
			msg.setTouxiang(cursor.getString(cursor.getColumnIndex(DB_TOUXIANG)));
			msg.setContent(cursor.getString(cursor.getColumnIndex(DB_CONTENT)));
			msg.setAdd_time(cursor.getString(cursor.getColumnIndex(DB_ADD_TIME)));
			// Prepending reverses the newest-first cursor, so each page comes back oldest first.
			msgs.add(0, msg);
		}
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();
		return msgs;
	}

	/** Clears the stored messages between the two users. */
	public static void deleteChatMsgs(Context context, String userId, String withUserId) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// Only chatdetail rows are deleted. The conversation's chatlist row stays in place.
		db.delete(DB_CHATDETAIL,
				"((sender_id=? AND receiver_id=?) OR (receiver_id=? AND sender_id=?)) AND business=?",
				new String[] { userId, withUserId, userId, withUserId, BUSINESS_TIEPM });
		DatabaseManager.getInstance().closeDatabase();
	}
}
