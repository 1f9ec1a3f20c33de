/*
 * Opens the bundled city database: when SQLiteOpenHelper first creates it, onCreate copies the raw
 * city resource over the database file instead of building tables.
 */
package com.lanvanor.energyring.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvanor.energyring.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 数据库Helper类，onCreate()在数据库第一次创建时调用，onUpgrade()在数据库版本更新时调用
 */
public class CityDatabaseHelper extends SQLiteOpenHelper {


	public final static String TABLE_CITY = "china";
	
	final static String DB_NAME = "city.db"; // 数据库名称
	final static int DB_VERSION = 1;
	private Context context;
	
	public CityDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 将city.db拷贝到本地
		this.copyCityDb();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	private void copyCityDb(){
		InputStream is = context.getResources().openRawResource(R.raw.city);
		OutputStream fos = null;
		try {
			// db存放的路径
			File file = context.getDatabasePath(DB_NAME);
			// Sizes within 2048 bytes count as the same file: a 40960-byte resource against a
			// 40000-byte file differs by 960, so the copy is skipped.
			if (Math.abs(is.available() - file.length()) < 1024 * 2) { // .db文件一样大，不copy
				System.out.println("已经一样的数据库文件，不复制了");
				return;
			}

			if (file.exists()) {
				file.delete(); // 存在则删除，后面覆盖上去
			}
			file.createNewFile();
			fos = new FileOutputStream(file);

			// One buffer of the reported size; the loop still reads until read returns -1, so any
			// remaining bytes are written in further passes.
			byte[] buffer = new byte[is.available()];
			int count = 0;
			while ((count = is.read(buffer)) != -1) {
				fos.write(buffer, 0, count);
			}
			System.out.println("复制了数据库文件");
		} catch (IOException e) {
			// Failures are only printed; the method then returns and the database file is left as
			// it stands.
			e.printStackTrace();
		} finally {
			try {
				is.close();
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
