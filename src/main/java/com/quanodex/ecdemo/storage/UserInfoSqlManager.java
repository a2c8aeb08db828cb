/*
 * Stores contact records as rows of the userinfos table and reads them back as UserInfoEntity
 * objects, all through one lazily created private instance and its database handle. Writes go
 * through insertContact, an upsert keyed on userInfoId that calls hasUser first, and
 * insertContacts wraps a batch of those calls in one transaction. Reads select by user id, by the
 * userInfoCppAccout column, by a list of those values, or the whole table, and copy the same eight
 * columns into each entity. hasAnlyContact, deleteAllContact and reset act on the whole table or
 * on the instance's lifetime.
 */
package com.quanodex.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quanodex.mingshi.work.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息存储表 操作
 *
 */
public class UserInfoSqlManager extends AbstractSQLManager {

	private static UserInfoSqlManager sInstance;

	private static UserInfoSqlManager getInstance() {
		if (sInstance == null)
			sInstance = new UserInfoSqlManager();
		return sInstance;
	}

	/**
	 * 是否有该id
	 * 
	 * @param _id
	 * @return
	 */
	public static boolean hasUser(String _id) {
		StringBuffer sb = new StringBuffer("select ");
		sb.append("userInfoId").append(" from ")
				.append("userinfos").append(" where ")
				.append("userInfoId").append(" = ?");
		String sql = sb.toString();
		// String.valueOf turns a null id into the text "null", so the query looks for that literal
		// instead of failing. The cursor is closed only when one came back.
		Cursor cursor = getInstance().sqliteDB().rawQuery(sql, new String[] { String.valueOf(_id) });
		boolean ret = false;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				ret = true;
			}
			cursor.close();
		}
		return ret;
	}

	// 插入联系人 userInfos
	public synchronized static ArrayList<Long> insertContacts(@NonNull List<UserInfoEntity> userInfoEntitys) {
		// A null or empty list returns null, not an empty list.
		if (userInfoEntitys == null || userInfoEntitys.size() == 0) {
			return null;
		}
		ArrayList<Long> rets = new ArrayList<Long>();
		try {
			// The batch commits as one transaction. insertContact catches its own errors and
			// returns -1, so a failing entity does not stop the loop or block the commit.
			getInstance().sqliteDB().beginTransaction();
			for (UserInfoEntity c : userInfoEntitys) {
				long ret = UserInfoSqlManager.insertContact(c);
				// Only new inserts yield a row id. Updates and failures return -1 and are left
				// out, so with three entities where one id already exists, the list holds two ids.
				if (ret != -1) {
					rets.add(ret);
				}
			}
			getInstance().sqliteDB().setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			getInstance().sqliteDB().endTransaction();
		}

		return rets;
	}

	// 插入联系人 userInfos
	public synchronized static long insertContact(
			UserInfoEntity userInfosEntiy) {
		if (userInfosEntiy == null
				|| TextUtils.isEmpty(userInfosEntiy.getUserId())) {
			return -1;
		}
		long rowId = -1;
		try {
			ContentValues values = userInfosEntiy.buildContentValues();
			// The update result is ignored, so an existing user leaves rowId at -1 even when the
			// update succeeds.
			if (!hasUser(userInfosEntiy.getUserId())) {
				rowId = getInstance().sqliteDB().insert(
						"userinfos", null, values);
			}else{
				getInstance().sqliteDB().update("userinfos", values, "userInfoId = ?", new String[] { userInfosEntiy.getUserId() });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rowId;
	}

	/**
	 * 按照用户ID查找用户信息
	 * 
	 * @param id
	 * @return
	 */
	public static UserInfoEntity getContact(String id) {
		if (TextUtils.isEmpty(id)) {
			return null;
		}

		UserInfoEntity info = null;
		try {
			Cursor cursor = getInstance().sqliteDB().query(
					"userinfos", null, "userInfoId=?",
					new String[] { id }, null, null, null, null);
			// A cursor with no rows is closed here, because the inner finally below runs only
			// inside the loop.
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) cursor.close();
				return null;
			}
			// The body runs at most once. The first row is copied, the cursor is closed in the
			// finally, and the loop breaks, so any further rows with the same id are ignored.
			while (cursor.moveToNext()) {
				try {
					info = new UserInfoEntity();
					info.setCcpAccount(cursor.getString(cursor
							.getColumnIndex("userInfoCppAccout")));
					info.setName(cursor.getString(cursor
							.getColumnIndex("userInfoName")));
					info.setUserId(cursor.getString(cursor
							.getColumnIndex("userInfoId")));
					info.setAccount(cursor.getString(cursor
							.getColumnIndex("account")));
					info.setJobName(cursor.getString(cursor
							.getColumnIndex("userInfoJobName")));
					info.setContact(cursor.getString(cursor
							.getColumnIndex("userInfoContact")));
					info.setDeptName(cursor.getString(cursor
							.getColumnIndex("userInfoDeptName")));
					info.setEmailAccount(cursor.getString(cursor
							.getColumnIndex("userInfoEmailAccount")));
				} finally {
					cursor.close();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any error is printed and reported as null, even if an entity was already partly
			// filled.
			info = null;
		}
		return info;

	}

	/**
	 * 按照云通信ID查找用户信息
	 * 
	 * @param id
	 * @return
	 */
	public static UserInfoEntity getContactByCcpId(String id) {
		if (TextUtils.isEmpty(id)) {
			return null;
		}

		UserInfoEntity info = null;
		try {
			// Works the same way as getContact, but matches on the userInfoCppAccout column
			// instead of the user id.
			Cursor cursor = getInstance().sqliteDB().query(
					"userinfos", null, "userInfoCppAccout=?",
					new String[] { id }, null, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null) cursor.close();
				return null;
			}
			while (cursor.moveToNext()) {
				try {
					info = new UserInfoEntity();
					info.setCcpAccount(cursor.getString(cursor
							.getColumnIndex("userInfoCppAccout")));
					info.setName(cursor.getString(cursor
							.getColumnIndex("userInfoName")));
					info.setUserId(cursor.getString(cursor
							.getColumnIndex("userInfoId")));
					info.setAccount(cursor.getString(cursor
							.getColumnIndex("account")));
					info.setJobName(cursor.getString(cursor
							.getColumnIndex("userInfoJobName")));
					info.setContact(cursor.getString(cursor
							.getColumnIndex("userInfoContact")));
					info.setDeptName(cursor.getString(cursor
							.getColumnIndex("userInfoDeptName")));
					info.setEmailAccount(cursor.getString(cursor
							.getColumnIndex("userInfoEmailAccount")));
				} finally {
					cursor.close();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		return info;

	}

	/**
	 * @param voipCount
	 *           云通信账号数组
	 * @return
	 */
	public static List<UserInfoEntity> queryContacts(String[] voipCount) {
		Cursor cursor = null;
		List<UserInfoEntity> infos = null;
		try {
			StringBuilder sb = new StringBuilder("(");
			// Builds a quoted IN list by hand and doubles each single quote so that no value ends
			// its literal early: ["a'b", "c"] gives ('a''b','c'). A null element becomes the
			// quoted text 'null'.
			for (int i = 0, len = voipCount.length; i < len; i++) {
				// 转义单引号
				sb.append("'").append(String.valueOf(voipCount[i]).replace("'", "''")).append("'");
				// A comma goes after every value except the last.
				if (i != len - 1) {
					sb.append(",");
				}
			}
			sb.append(")");
			String sql = "select * from userinfos where userInfoCppAccout in "
					+ sb.toString();
			// The list is created before the query runs, so no matches give an empty list. An
			// exception, for example from a null array, gives null instead.
			infos = new ArrayList<UserInfoEntity>();
			cursor = getInstance().sqliteDB().rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					UserInfoEntity info = new UserInfoEntity();
					info.setCcpAccount(cursor.getString(cursor
							.getColumnIndex("userInfoCppAccout")));
					info.setName(cursor.getString(cursor
							.getColumnIndex("userInfoName")));
					info.setUserId(cursor.getString(cursor
							.getColumnIndex("userInfoId")));
					info.setAccount(cursor.getString(cursor
							.getColumnIndex("account")));
					info.setJobName(cursor.getString(cursor
							.getColumnIndex("userInfoJobName")));
					info.setContact(cursor.getString(cursor
							.getColumnIndex("userInfoContact")));
					info.setDeptName(cursor.getString(cursor
							.getColumnIndex("userInfoDeptName")));
					info.setEmailAccount(cursor.getString(cursor
							.getColumnIndex("userInfoEmailAccount")));
					infos.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			infos = null;
		} finally {
			if(cursor != null) cursor.close();
		}
		return infos;
	}

	/**
	 * 查询通讯录列表
	 * 
	 * @return
	 */
	public static List<UserInfoEntity> queryAllContact() {
		Cursor cursor = null;
		List<UserInfoEntity> infos = null;
		try {
			infos = new ArrayList<UserInfoEntity>();
			// Every row, in no specified order, mapped with the same columns as the single-row
			// lookups.
			cursor = getInstance().sqliteDB().query("userinfos", null, null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					UserInfoEntity info = new UserInfoEntity();
					info.setCcpAccount(cursor.getString(cursor.getColumnIndex("userInfoCppAccout")));
					info.setName(cursor.getString(cursor.getColumnIndex("userInfoName")));
					info.setUserId(cursor.getString(cursor
							.getColumnIndex("userInfoId")));
					info.setAccount(cursor.getString(cursor
							.getColumnIndex("account")));
					info.setJobName(cursor.getString(cursor
							.getColumnIndex("userInfoJobName")));
					info.setContact(cursor.getString(cursor
							.getColumnIndex("userInfoContact")));
					info.setDeptName(cursor.getString(cursor
							.getColumnIndex("userInfoDeptName")));
					info.setEmailAccount(cursor.getString(cursor
							.getColumnIndex("userInfoEmailAccount")));
					infos.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			infos = null;
		} finally {
			if(cursor != null) cursor.close();
		}
		return infos;
	}

	/**
	 * @return 是否存在联系人
	 */
	public static boolean hasAnlyContact() {
		Cursor cursor = null;
		try {
			// Only whether the full-table cursor has any rows matters. A null cursor or an
			// exception both give false.
			cursor = getInstance().sqliteDB().query("userinfos", null, null, null, null, null, null);
			if (cursor == null) {
				return false;
			}
			if (cursor.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) cursor.close();
		}
		return false;
	}

	/*
	 * 删除通讯录列表
	 */
	public static void deleteAllContact() {
		// "1" as the where clause matches every row of userinfos.
		getInstance().sqliteDB().delete("userinfos", "1", null);// 删除所有行
	}

	/**
	 * Releases the current instance and clears the field, so the next static call starts with a
	 * new one.
	 */
	public static void reset() {
		getInstance().release();
		sInstance = null;
	}
}
