/*
 * Keeps chat messages in a local SQLite database and reads them back as MsgBean objects. One
 * shared instance comes from newInstance, and init must run with an Activity before any other
 * method, because every query and update goes through the database handle it opens. insert writes
 * a bean into msg_tbl; the update methods change read flags or the qianzi text by group, message
 * id or sender and receiver pair; the count methods return how many rows match; the list methods
 * map each matching row back to a bean.
 */
package com.beltavia.maplocation.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beltavia.maplocation.bean.MsgBean;

import java.util.ArrayList;
import java.util.List;

public class DB {

	/**
	 * Null until init runs; each other method uses it directly, so calling one first throws
	 * NullPointerException.
	 */
	private SQLiteDatabase mSQLiteDataBase;

	private final String DB_NAME = "chatmsg.db";
	private final String TB_NAME = "msg_tbl";
	private final String TB_NEW_NAME = "newmsg_tbl";
	/**
	 * Shared instance, created lazily by newInstance and never reset afterwards.
	 */
	private static DB fragment = null;

	/**
	 * Public, so separate instances can still be made besides the shared one; each needs its own
	 * init call.
	 */
	public DB() {

	}

	/**
	 * Double-checked locking: the outer test skips the lock once the instance exists, and the
	 * inner test stops two threads that both saw null from each creating one.
	 */
	public static DB newInstance() {
		if (fragment == null) {
			synchronized (DB.class) {
				if (fragment == null) {
					fragment = new DB();
				}
			}
		}
		return fragment;
	}

	/**
	 * Opens or creates chatmsg.db in the app's private storage, then creates both tables; "if not
	 * exists" leaves existing tables and their rows untouched when init is called again.
	 */
	public void init(Activity ac) {
		mSQLiteDataBase = ac.openOrCreateDatabase(DB_NAME,
				Context.MODE_PRIVATE, null);
		// _id is declared INTEGER PRIMARY KEY, so SQLite fills it with the row id whenever insert
		// leaves it out.
		String CREATE_TABLE = "create table if not exists " + TB_NAME + " ("
				+ "_id" + " INTEGER PRIMARY KEY," + "sendId" + " int,"
				+ "recId" + " int," + "msgId" + " int," + "msgRead" + " int,"
				+ "qianzi" + " varchar, " + "sendName" + " varchar,"
				+ "recName" + " varchar," + "msgType" + " tinyint,"
				+ "chatType" + " tinyint," + "sendTime" + " varchar,"
				+ "recTime" + " varchar," + "msg" + " text,"
				+ "groupId" + " int,"+ "isRead" + " int,"+ "devId" + " varchar" + ");";
		mSQLiteDataBase.execSQL(CREATE_TABLE);
		
		String NEW_CREATE_TABLE = "create table if not exists " + TB_NEW_NAME + " ("
		+ "_id" + " INTEGER PRIMARY KEY," + "sendTime" + " varchar,"
		+ "msg" + " text,"+ "devId" + " varchar,"+ "sendName" + " varchar,"+ "recName" + " varchar"+");";
		mSQLiteDataBase.execSQL(NEW_CREATE_TABLE);
	}

	/**
	 * Copies all fifteen bean fields into their columns and leaves _id for SQLite to assign; the
	 * row id or -1 that SQLiteDatabase.insert returns is not passed back to the caller.
	 */
	public void insert(MsgBean value) {
		ContentValues cv = new ContentValues();
		cv.put("sendId", value.getSendId());
		cv.put("recId", value.getRecId());
		cv.put("msgId", value.getMsgId());
		cv.put("msgRead", value.getMsgRead());
		cv.put("qianzi", value.getQianzi());
		cv.put("sendName", value.getSendName());
		cv.put("recName", value.getRecName());
		cv.put("msgType", value.getMsgType());
		cv.put("chatType", value.getChatType());
		cv.put("sendTime", value.getSendTime());
		cv.put("recTime", value.getRecTime());
		cv.put("msg", value.getMsg());
		cv.put("groupId", value.getGroupId());
		cv.put("isRead", value.getIsRead());
		cv.put("devId", value.getDevId());

		mSQLiteDataBase.insert(TB_NAME, null, cv);
	}
	
	/**
	 * 获取分组的未读消息的个数
	 * @param groupId
	 * @param isRead
	 * @return
	 */
	public int getGroupUnReadCount(int groupId,int isRead){
		// Counts by fetching every matching row and taking the cursor size; groupId 5 with isRead
		// 0 builds SELECT * FROM msg_tbl where groupId=5 and isRead =0.
		StringBuffer sql = new StringBuffer("SELECT * FROM " + TB_NAME
				+ " where  groupId=" + groupId);
		sql.append(" and isRead ="+isRead);
		Cursor cur = mSQLiteDataBase.rawQuery(
				sql.toString(), null);
		int count = cur.getCount();
		// count is read before close, since a closed cursor can no longer be queried; closing
		// releases the cursor's resources.
		cur.close();
		return count;
	}
	
	/**
	 * 获取所有未读的消息个数
	 * @return
	 */
	public int getAllunReadCount(){
		// Unread means isRead equal to 0 here, counted across every group and private chat at
		// once.
		StringBuffer sql = new StringBuffer("SELECT * FROM " + TB_NAME + " where  isRead=0");
		Cursor cur = mSQLiteDataBase.rawQuery(sql.toString(), null);
		
		int count = cur.getCount();
		cur.close();
		return count;
	}
	
	/**
	 * 更新群聊消息的状态
	 * 
	 * @param groupId
	 * @param meassRead
	 * @return
	 */
	public int updateGroupMsgRead(int groupId, int meassRead) {
		ContentValues cv = new ContentValues();
		cv.put("isRead", meassRead);
		// The group id is bound as a string argument, so groupId 5 becomes "5"; the return value
		// is how many rows changed.
		String[] args = { groupId + "" };
		return mSQLiteDataBase.update(TB_NAME, cv, "groupId=?", args);
	}
	
	/**
	 * 更新消息的状态
	 * 
	 * @param msgId
	 * @param isSystemRead
	 * @return
	 */
	public int updateSystemGroupMsgRead(int msgId, int isSystemRead) {
		// Writes msgRead, not isRead, so the unread counts in this class, which look only at
		// isRead, do not change.
		ContentValues cv = new ContentValues();
		cv.put("msgRead", isSystemRead);
		String[] args = { msgId + "" };
		return mSQLiteDataBase.update(TB_NAME, cv, "msgId=?", args);
	}

	/**
	 * 更新群聊的签字
	 * 
	 * @param msgId
	 * @param qianzi
	 * @return
	 */
	public int updateSystemGroupMsgQianzi(int msgId, String qianzi) {
		// Every row with this msgId gets the new qianzi, and the number of such rows is returned.
		ContentValues cv = new ContentValues();
		cv.put("qianzi", qianzi);
		String[] args = { msgId + "" };
		return mSQLiteDataBase.update(TB_NAME, cv, "msgId=?", args);
	}

	/**
	 * 更新私聊的状态
	 * 
	 * @param sendId
	 * @param recId
	 * @param isRead
	 * @return
	 */
	public int updateUserMsgRead(int sendId, int recId, int isRead) {

		// Only rows sent by sendId to recId change; messages in the other direction, from recId to
		// sendId, keep their isRead.
		ContentValues cv = new ContentValues();
		cv.put("isRead", isRead);
		String[] args = { sendId + "", recId + "" };
		return mSQLiteDataBase.update(TB_NAME, cv, "sendId=? and recId=?", args);
	}

	/**
	 * 私聊未读消息个数
	 * @param sendId
	 * @param recId
	 * @param isRead
	 * @return
	 */
	public int getUsrChatUnReadCount(int sendId, int recId, int isRead) {
		// Counts one direction only, sendId to recId, matching the rows updateUserMsgRead changes.
		StringBuffer sql = new StringBuffer("SELECT * FROM " + TB_NAME
				+ " where sendId =" + sendId +" and recId="+recId);
		sql.append(" and isRead ="+isRead);

		Cursor cur = mSQLiteDataBase.rawQuery(
				sql.toString(), null);
		int count = cur.getCount();
		cur.close();
		return count;
	}

	/**
	 * Removes every row of msg_tbl but keeps the table; newmsg_tbl is left as it is.
	 */
	public void emptyAll(){
		mSQLiteDataBase.execSQL("DELETE FROM "+TB_NAME);
	}
	
	/**
	 * Reads msg_tbl rows whose devId equals the argument and fills only id, device id, send time,
	 * both names and text; other bean fields are left unset.
	 */
	public List<MsgBean> getNewMsgList(String devId) {
		List<MsgBean> list = new ArrayList<MsgBean>();
		StringBuffer sql = new StringBuffer("SELECT * FROM "+ TB_NAME +" where  devId = ?");
		// devId is bound as a parameter; String.valueOf turns a null devId into the text "null",
		// which then matches only rows storing that text.
		Cursor cur = mSQLiteDataBase.rawQuery(sql.toString(), new String[] { String.valueOf(devId) });
		// moveToFirst is false for an empty result, so no matching rows gives an empty list rather
		// than null.
		if (cur != null && cur.moveToFirst()) {
			do {
				MsgBean msgInfo = new MsgBean();
				int id = 0;
				// Each column is read only when getColumnIndex finds it, that is not -1; a SQL
				// NULL in a text column still yields null from getString, not the empty default.
				if (cur.getColumnIndex("_id") != -1) {
					id = cur.getInt(cur.getColumnIndex("_id"));
				}
				String dev_id = "";
				if (cur.getColumnIndex("devId") != -1) {
					dev_id = cur.getString(cur.getColumnIndex("devId"));
				}
				
				String sendTime = "";
				if (cur.getColumnIndex("sendTime") != -1) {
					sendTime = cur.getString(cur.getColumnIndex("sendTime"));
				}
				
				String text = "";
				if (cur.getColumnIndex("msg") != -1) {
					text = cur.getString(cur.getColumnIndex("msg"));
				}
				
				String sendName = "";
				if (cur.getColumnIndex("sendName") != -1) {
					sendName = cur.getString(cur.getColumnIndex("sendName"));
				}
				
				String recName = "";
				if (cur.getColumnIndex("recName") != -1) {
					recName = cur.getString(cur.getColumnIndex("recName"));
				}
				
				msgInfo.setId(id);
				msgInfo.setDevId(dev_id);
				msgInfo.setSendTime(sendTime);
				msgInfo.setRecName(recName);
				msgInfo.setSendName(sendName);
				msgInfo.setMsg(text);
				list.add(msgInfo);
			} while (cur.moveToNext());
		}
		cur.close();
		return list;
	}
	
	
	
	/**
	 * isRead -1 means no filter on read state; any other value keeps only rows with that isRead.
	 * Without ORDER BY, SQLite returns rows in no guaranteed order.
	 */
	public List<MsgBean> getMsgList(int sendId, int recId, int isRead) {
		List<MsgBean> list = new ArrayList<MsgBean>();
		StringBuffer sql = new StringBuffer("SELECT * FROM "+ TB_NAME + " where sendId =" + sendId + " and recId="+ recId);
		if (isRead != -1) {
			sql.append(" and isRead =" + isRead);
		}


		Cursor cur = mSQLiteDataBase.rawQuery(sql.toString(), null);
		if (cur != null && cur.moveToFirst()) {
			do {
				MsgBean msgInfo = new MsgBean();
				int id = 0;
				if (cur.getColumnIndex("_id") != -1) {
					id = cur.getInt(cur.getColumnIndex("_id"));
				}
				int sId = 0;
				if (cur.getColumnIndex("sendId") != -1) {
					sId = cur.getInt(cur.getColumnIndex("sendId"));
				}
				int rId = 0;
				if (cur.getColumnIndex("recId") != -1) {
					rId = cur.getInt(cur.getColumnIndex("recId"));
				}
				int msgId = 0;
				if (cur.getColumnIndex("msgId") != -1) {
					msgId = cur.getInt(cur.getColumnIndex("msgId"));
				}
				int msgRead = 0;
				if (cur.getColumnIndex("msgRead") != -1) {
					msgRead = cur.getInt(cur.getColumnIndex("msgRead"));
				}
				String qianzi = "";
				if (cur.getColumnIndex("qianzi") != -1) {
					qianzi = cur.getString(cur.getColumnIndex("qianzi"));
				}
				String sName = "";
				if (cur.getColumnIndex("sendName") != -1) {
					sName = cur.getString(cur.getColumnIndex("sendName"));
				}
				String rName = "";
				if (cur.getColumnIndex("recName") != -1) {
					rName = cur.getString(cur.getColumnIndex("recName"));
				}
				int msgType = 0;
				if (cur.getColumnIndex("msgType") != -1) {
					msgType = cur.getInt(cur.getColumnIndex("msgType"));
				}
				int chatType = 0;
				if (cur.getColumnIndex("chatType") != -1) {
					chatType = cur.getInt(cur.getColumnIndex("chatType"));
				}
				String sendTime = "";
				if (cur.getColumnIndex("sendTime") != -1) {
					sendTime = cur.getString(cur.getColumnIndex("sendTime"));
				}
				String recTime = "";
				if (cur.getColumnIndex("recTime") != -1) {
					recTime = cur.getString(cur.getColumnIndex("recTime"));
				}
				String msg = "";
				if (cur.getColumnIndex("msg") != -1) {
					msg = cur.getString(cur.getColumnIndex("msg"));
				}

				// The groupId, isRead and devId columns are not copied into the bean.
				msgInfo.setChatType(chatType);
				msgInfo.setId(id);
				msgInfo.setSendId(sId);
				msgInfo.setRecId(rId);
				msgInfo.setMsgId(msgId);
				msgInfo.setMsgRead(msgRead);
				msgInfo.setQianzi(qianzi);
				msgInfo.setSendName(sName);
				msgInfo.setRecName(rName);
				msgInfo.setMsg(msg);
				msgInfo.setChatType(chatType);
				msgInfo.setMsgType(msgType);
				msgInfo.setSendTime(sendTime);
				msgInfo.setRecTime(recTime);
				list.add(msgInfo);
			} while (cur.moveToNext());
		}

		cur.close();
		return list;
	}

	/**
	 * Returns at most 50 rows, newest recTime first; LIMIT 0,50 skips none and takes 50. recTime
	 * is varchar, so the sort is textual and follows time order only when all values share one
	 * fixed-width format, e.g. "9:05" sorts after "10:00".
	 */
	public List<MsgBean> getGroupMsgList(int groupId,int isRead) {
		List<MsgBean> list = new ArrayList<MsgBean>();
		StringBuffer sql = new StringBuffer("SELECT * FROM  " + TB_NAME
				+ " where  groupId=" + groupId);

		if (isRead != -1) {
			sql.append(" and isRead =" + isRead);
		}
		sql.append(" ORDER BY recTime DESC LIMIT 0,50");
		Cursor cur = mSQLiteDataBase.rawQuery(sql.toString(), null);
		if (cur != null && cur.moveToFirst()) {
			do {
				MsgBean msgInfo = new MsgBean();
				int id = 0;
				if (cur.getColumnIndex("_id") != -1) {
					id = cur.getInt(cur.getColumnIndex("_id"));
				}
				int sId = 0;
				if (cur.getColumnIndex("sendId") != -1) {
					sId = cur.getInt(cur.getColumnIndex("sendId"));
				}
				int rId = 0;
				if (cur.getColumnIndex("recId") != -1) {
					rId = cur.getInt(cur.getColumnIndex("recId"));
				}
				int msgId = 0;
				if (cur.getColumnIndex("msgId") != -1) {
					msgId = cur.getInt(cur.getColumnIndex("msgId"));
				}
				int msgRead = 0;
				if (cur.getColumnIndex("msgRead") != -1) {
					msgRead = cur.getInt(cur.getColumnIndex("msgRead"));
				}
				String qianzi = "";
				if (cur.getColumnIndex("qianzi") != -1) {
					qianzi = cur.getString(cur.getColumnIndex("qianzi"));
				}
				String sName = "";
				if (cur.getColumnIndex("sendName") != -1) {
					sName = cur.getString(cur.getColumnIndex("sendName"));
				}
				String rName = "";
				if (cur.getColumnIndex("recName") != -1) {
					rName = cur.getString(cur.getColumnIndex("recName"));
				}
				int msgType = 0;
				if (cur.getColumnIndex("msgType") != -1) {
					msgType = cur.getInt(cur.getColumnIndex("msgType"));
				}
				int chatType = 0;
				if (cur.getColumnIndex("chatType") != -1) {
					chatType = cur.getInt(cur.getColumnIndex("chatType"));
				}
				String sendTime = "";
				if (cur.getColumnIndex("sendTime") != -1) {
					sendTime = cur.getString(cur.getColumnIndex("sendTime"));
				}
				String recTime = "";
				if (cur.getColumnIndex("recTime") != -1) {
					recTime = cur.getString(cur.getColumnIndex("recTime"));
				}
				String msg = "";
				if (cur.getColumnIndex("msg") != -1) {
					msg = cur.getString(cur.getColumnIndex("msg"));
				}

				// Same mapping as getMsgList, so groupId, isRead and devId stay unset here too.
				msgInfo.setChatType(chatType);
				msgInfo.setId(id);
				msgInfo.setSendId(sId);
				msgInfo.setRecId(rId);
				msgInfo.setMsgId(msgId);
				msgInfo.setMsgRead(msgRead);
				msgInfo.setQianzi(qianzi);
				msgInfo.setSendName(sName);
				msgInfo.setRecName(rName);
				msgInfo.setMsg(msg);
				msgInfo.setChatType(chatType);
				msgInfo.setMsgType(msgType);
				msgInfo.setSendTime(sendTime);
				msgInfo.setRecTime(recTime);
				list.add(msgInfo);
			} while (cur.moveToNext());
		}

		cur.close();
		return list;
	}
	
	
}
