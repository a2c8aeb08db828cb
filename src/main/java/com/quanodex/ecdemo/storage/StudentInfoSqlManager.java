/*
 * Keeps rows of the studentinfo table in step with StudentUserInfoEntity objects, through a lazily
 * created shared instance whose database handle every static method uses. Saving is an upsert:
 * hasUser checks for the id, then insertStudent updates or inserts, and insertStudents repeats
 * that for a list inside one transaction. findUserByCCp reads one row back into an entity, and
 * reset releases the instance so the next call builds a new one.
 */
package com.quanodex.ecdemo.storage;

import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.entity.StudentUserInfoEntity;

import java.util.List;

/**
 * 存储 用户信息
 */
public class StudentInfoSqlManager extends AbstractSQLManager {

	public static StudentInfoSqlManager instance;

	/**
	 * Creates the instance on first use, and again after reset has cleared the field.
	 */
	public static StudentInfoSqlManager getInstance() {
		if (instance == null)
			instance = new StudentInfoSqlManager();
		return instance;
	}

	/**
	 * 是否有该id
	 * 
	 * @param _id
	 * @return
	 */
	public static boolean hasUser(String _id) {
		Cursor cursor = null;
		String sql = "studentInfoId=?";
		String[] selectionArgs = new String[] { _id };
		try {
			// Only the row count matters. The finally block closes the cursor on every early
			// return as well.
			cursor = getInstance().sqliteDB().query("studentinfo", null,
					sql, selectionArgs,
					null, null, null);
			if (cursor == null) {
				return false;
			}
			if(cursor.getCount() == 0) {
				return false;
			}
			return true;
		} finally {
			if(cursor != null) cursor.close();
		}
	}

	/**
	 * 插入到studentinfo表中
	 * 
	 * @param userInfoEntity
	 * @return
	 */
	public synchronized static long insertStudent(StudentUserInfoEntity userInfoEntity) {
		if (userInfoEntity == null || TextUtils.isEmpty(userInfoEntity.getId())) {
			return -1;
		}
		long rowId = -1;
		try {
			// Update returns how many rows changed, not a row id, so for callers only -1 means
			// failure.
			if (hasUser(userInfoEntity.getId())) {// 更新
				String where = "studentInfoId=?";
				String[] whereValue = { userInfoEntity.getId() };
				rowId = getInstance().sqliteDB().update(
						"studentinfo",
						userInfoEntity.values(), where, whereValue);
			} else {// 插入
				rowId = getInstance().sqliteDB().insert("studentinfo",
						null, userInfoEntity.values());
			}
		} catch (Exception e) {
			// Any database error is printed and leaves rowId at -1.
			e.printStackTrace();
		}

		return rowId;
	}

	public synchronized static Boolean insertStudents(List<StudentUserInfoEntity> userInfoEntitys) {
		boolean ret = false;
		getInstance().sqliteDB().beginTransaction();
		try {
			for (StudentUserInfoEntity userInfoEntity : userInfoEntitys) {
				// A -1 throws and skips setTransactionSuccessful, so endTransaction rolls back the
				// rows this call already wrote and the method returns false. insertStudent
				// re-enters the same class lock.
				if (insertStudent(userInfoEntity) == -1) {
					throw new SQLException("数据库批量插入出错");
				}
			}
			getInstance().sqliteDB().setTransactionSuccessful();
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			getInstance().sqliteDB().endTransaction();
		}
		return ret;
	}

	/**
	 * 按照云通信账号查找用户信息
	 * 
	 * @param ccp
	 * @return
	 */
	public static StudentUserInfoEntity findUserByCCp(String ccp) {
		StudentUserInfoEntity info = null;
		if (StringUtils.isEmpty(ccp)) {
			return info;
		}
		Cursor cursor = null;
		try {
			String sql = "studentInfoName=?";
			String[] selectionArgs = new String[] { ccp };

			cursor = getInstance().sqliteDB().query("studentinfo", null,
					sql, selectionArgs, null, null, null);
			if (cursor == null||cursor.getCount()==0) {
				return null;
			}
			
			info = new StudentUserInfoEntity();
			// Moves from before the first row onto it. Only that first match is read.
			cursor.moveToNext();
			info.setId(cursor.getString(cursor
					.getColumnIndex("studentInfoId")));
			info.setName(cursor.getString(cursor
					.getColumnIndex("studentInfoCcpAccount")));
			info.setCcpAccount(cursor.getString(cursor
					.getColumnIndex("studentInfoName")));
			info.setContact(cursor.getString(cursor
					.getColumnIndex("studentINfoContact")));
		} finally {
			if(cursor != null) cursor.close();
		}
		return info;

	}

	

	/*
	 * 删除通讯录列表
	 */
	public static void deleteAllContact() {
		// Passing "1" as the where clause matches every row.
		getInstance().sqliteDB().delete("studentinfo", "1", null);// 删除所有行
	}



	/**
	 * getInstance may create an instance here just to release it. Clearing the field makes the
	 * next call build a new one.
	 */
	public static void reset() {
		getInstance().release();
		instance = null;
	}
}
