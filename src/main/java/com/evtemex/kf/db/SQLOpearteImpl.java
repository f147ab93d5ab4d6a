package com.evtemex.kf.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.http.URLs;
import com.evtemex.kf.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

@NBSInstrumented
public class SQLOpearteImpl  
{
	
	private SQLiteDatabase mSQLiteDatabase;
	private Context mContext;
	private static SQLOpearteImpl sqlOpearte;
	//db文件路径
	private String databasepath="/data/data/%s/databases"; 
	 //数据库名
	private String dbName="dfxw.db";
	
	
	

	public class Area{
		public int rowId;
		public String areaName;
		public int  parentId;
		public int level;
		public  int leaf;    //是否为叶子节点   1:是;   0:否.
		
	}
	/**
	 * The constructor always runs copyData first, so the bundled asset overwrites dfxw.db before
	 * the helper opens it; any rows written to the database are lost on the next construction.
	 */
	public SQLOpearteImpl( Context ct)
	{
		mContext=ct;
		copyData();
		DBOpenHelper mDBOpenHelper = new DBOpenHelper(ct,null);
		mSQLiteDatabase= mDBOpenHelper.getWritableDatabase();
		 
	}
	/**
	 * Lazy singleton without synchronization; two threads calling this at once can each build an
	 * instance and each recopy the asset.
	 */
	public static SQLOpearteImpl newInstance()
	{
		if(sqlOpearte==null)
		{
			sqlOpearte = new SQLOpearteImpl(AppContext.getInstance().getApplicationContext());
		}
		return sqlOpearte;
	}
	/**
	 * After closing, the cached singleton keeps the closed handle, so later queries through
	 * newInstance use a closed database.
	 */
	public void CloseDB()
    {
            if(mSQLiteDatabase != null)
                mSQLiteDatabase.close();
    }
	
	
	/**
	 * Returns -1 for empty names or no match; with several matches only the first row's id is
	 * returned.
	 */
	public int checkIdByName(String name){
		int id = -1;
		if(TextUtils.isEmpty(name))
				return id;
		// Strips every occurrence of these characters, not just a suffix, so a name containing
		// them in the middle also changes before lookup.
		name=name.replaceAll("市", "");
		name=name.replaceAll("省", "");
		name=name.replaceAll("区", "");

		Cursor cur = mSQLiteDatabase.rawQuery("select ID as _id,PARENT_AREA_ID as parentId,AREA_NAME as areaName,GRADE as level from ny_area where areaName=?", new String[] {  name });

		if(cur.moveToFirst()){
			id =  cur.getInt(cur.getColumnIndex("_id"));
		}
		cur.close();
		return id;
	}

	/**
	 * 查询所有的省
	 * @return 
	 */
	public ArrayList<Area> checkAllProvince(){
		ArrayList<Area> list=new ArrayList<Area>();
		// GRADE 2 selects provinces, per the level table documented on
		// checkAllDistriceByIdAndLevel.
		Cursor cur = mSQLiteDatabase.rawQuery("select ID as _id,PARENT_AREA_ID as parentId,AREA_NAME as areaName,GRADE as level from ny_area where GRADE=?", new String[] {  "2" });
		Area temp;
		while (cur.moveToNext()) {
			temp=new Area();
			temp.rowId=cur.getInt(cur.getColumnIndex("_id"));
			temp.areaName=cur.getString(cur.getColumnIndex("areaName"));
			temp.parentId=cur.getInt(cur.getColumnIndex("parentId"));
			temp.level=cur.getInt(cur.getColumnIndex("level"));
			list.add(temp);
		}
		cur.close();
		return list; 
	}	
	
	
	/**
	 * 查询地址
	 * @param id
	 * @return
	 */
	public Area checkOnePlaceById(int id)
	{
		ArrayList<Area> list=new ArrayList<Area>();
		Cursor cur = mSQLiteDatabase.rawQuery("select ID as _id,PARENT_AREA_ID as parentId,AREA_NAME as areaName,GRADE as level from ny_area where ID=?", new String[] {  id+""});
		Area temp;
		while (cur.moveToNext()) {
			temp=new Area();
			temp.rowId=cur.getInt(cur.getColumnIndex("_id"));
			temp.areaName=cur.getString(cur.getColumnIndex("areaName"));
			temp.parentId=cur.getInt(cur.getColumnIndex("parentId"));
			temp.level=cur.getInt(cur.getColumnIndex("level"));
			list.add(temp);
		}
		cur.close();
		// When several rows share the id, the last one read is returned; null when none match.
		return list.size() > 0 ? list.get(list.size() - 1) : null;
	}
	
	
	/**
	 * 根据省的id查询所有的市
	 * @param provinceId 省id
	 * @return 城市列表
	 */
	public ArrayList<Area> checkAllCityById(int provinceId){
		ArrayList<Area> list=new ArrayList<Area>();
		// Filters on the aliases level and parentId; level 3 means city.
		Cursor cur = mSQLiteDatabase.rawQuery("select ID as _id,PARENT_AREA_ID as parentId,AREA_NAME as areaName,GRADE as level from ny_area where level=? and parentId=?", new String[] {  "3",provinceId+""});
		Area temp;
		while (cur.moveToNext()) {
			temp=new Area();
			temp.rowId=cur.getInt(cur.getColumnIndex("_id"));
			temp.areaName=cur.getString(cur.getColumnIndex("areaName"));
			temp.parentId=cur.getInt(cur.getColumnIndex("parentId"));
			temp.level=cur.getInt(cur.getColumnIndex("level"));
			list.add(temp);
		}
		cur.close();
		return list;
	}
	
	/**
	 * 根据城市id查询所有的下级区县
	 * @param cityId 市id
	 * @return 区县列表
	 */
	public ArrayList<Area> checkAllDistriceById(int cityId){
		ArrayList<Area> list=new ArrayList<Area>();
		// Level 4 means district, children of the given city.
		Cursor cur = mSQLiteDatabase.rawQuery("select ID as _id,PARENT_AREA_ID as parentId,AREA_NAME as areaName,GRADE as level from ny_area where level=? and parentId=?", new String[] {  "4",cityId+""});
		Area temp;
		while (cur.moveToNext()) {
			temp=new Area();
			temp.rowId=cur.getInt(cur.getColumnIndex("_id"));
			temp.areaName=cur.getString(cur.getColumnIndex("areaName"));
			temp.parentId=cur.getInt(cur.getColumnIndex("parentId"));
			temp.level=cur.getInt(cur.getColumnIndex("level"));
			list.add(temp);
		}
		cur.close();
		return list;
	}
	
	/**
	 * 根据上级ID和地区级别查询下级地区信息
	 * @param parentId 上级ID
	 * @param level 地区级别学
	 * 1:国家   2:省份   3:城市   4:区县   5:乡镇  6:村
	 * @return 地区列表
	 */
	public ArrayList<Area> checkAllDistriceByIdAndLevel(int parentId, int level){
		ArrayList<Area> list=new ArrayList<Area>();
		// leaf is 0 when at least one row names this area as its parent, else 1, because the left
		// join gives a null count for childless areas.
		Cursor cur = mSQLiteDatabase.rawQuery("select ID as _id,PARENT_AREA_ID as parentId,AREA_NAME as areaName,GRADE as level,case when nab.cnt > 0 then 0 else 1 end as leaf from ny_area a left join (select PARENT_AREA_ID as parentId,count(id) as cnt from ny_area group by PARENT_AREA_ID) nab on a.id = nab.parentId where GRADE=? and PARENT_AREA_ID=?", 
				new String[] {level + "",parentId+""});
		Area temp;
		while (cur.moveToNext()) {
			temp=new Area();
			temp.rowId=cur.getInt(cur.getColumnIndex("_id"));
			temp.areaName=cur.getString(cur.getColumnIndex("areaName"));
			temp.parentId=cur.getInt(cur.getColumnIndex("parentId"));
			temp.level=cur.getInt(cur.getColumnIndex("level"));
			
			temp.leaf=cur.getInt(cur.getColumnIndex("leaf"));
			
			
			
			list.add(temp);
		}
		cur.close();
		return list;
		
	}
	
	
	
	public void copyData() {
		if (mContext == null) {
			return;
		}
		if (databasepath == null) {
			return;
		}
		String dpath = mContext.getDatabasePath(dbName).getParent(); // where DBOpenHelper opens it
		File file = new File(dpath);
		InputStream i = null;
		FileOutputStream o = null;
		try {
			// mkdirs and createNewFile results are ignored; if either fails, the FileOutputStream
			// below throws and the exception is only printed, leaving the old or empty file in
			// place.
			if (!file.exists()) {
				file.mkdirs();
			}
			File fileData = new File(file.getAbsolutePath(), dbName);
			if (!fileData.exists()) {
				fileData.createNewFile();
			}
			String ddbName;
			// The asset chosen depends on the server URL prefix, so the on-device database matches
			// whichever backend the build points at.
			if (URLs.SERVER_URL.startsWith("http://server.example/")) ddbName="dfxw_zhengshi.db"; else ddbName = "dfxw_ceshi.db";
			if (URLs.SERVER_URL.startsWith("http://server.example/")) 
				LogUtil.i("SQL","读取了正式库文件");
			else 
				LogUtil.i("SQL","读取了测试库文件");
			i = mContext.getAssets().open(ddbName);
			o = new FileOutputStream(fileData);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = i.read(buffer)) != -1) {
				o.write(buffer, 0, read);
			}
			o.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (i != null) {
				try {
					i.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (o != null) {
				try {
					o.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	
	}

	
}
