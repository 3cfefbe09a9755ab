/*
 * Copies a prebuilt SQLite area database from the app's assets into its databases directory the
 * first time it is needed, then opens it. Lookups read the address table, where each row has an
 * area_id, a title and a pid naming its parent row. Rows with pid "0" are provinces, and the same
 * pid lookup gives the cities of a province and the districts of a city. The constructor opens the
 * database at once, and each query method reopens it if it has been closed. getAddress builds the
 * full three-level tree from those lookups.
 */
package com.lorvatia.net.linlibang.app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.lorvatia.net.linlibang.app.bean.DistrictModel;
import com.lorvatia.net.linlibang.app.bean.ProvinceModel;
import com.lorvatia.net.linlibang.app.model.CityModel;
import java.util.List;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CityDBHelper {

	 public static String DB_PATH ;    
	 
	 public static String PACKAGE_NAME;
	 
	 /**
	  * Bytes read from the asset on each pass of the copy loop in copyAndOpenDatabase.
	  */
	 public final int bufferSize=400000;
	 public static final String DB_NAME = "cityinfo.db";   //保存的数据库文件名
	 public SQLiteDatabase database;     
	 public Context context;  
	   
	  public CityDBHelper(Context context) {   
	    this.context = context;   
	    PACKAGE_NAME = context.getPackageName();
	    // Environment.getDataDirectory() is normally /data, so this gives
	    // /data/data/<package>/databases, the same directory the copy is written to.
	    DB_PATH = "/data"+ Environment.getDataDirectory().getAbsolutePath() +"/"+ PACKAGE_NAME +"/databases" ;
	    openDatabase();
	  }   
	  
	   
	  public void openDatabase(){         
	    this.database = this.copyAndOpenDatabase(DB_PATH + "/" + DB_NAME);
	  }    
	  
	  public void closeDatabase(){
		  if(this.database != null)
			  this.database.close();
	  }
   
	  /**  
	   * 数据库第一次复制到本地目录。
	   * @param databPath  数据库路径
	   * @return  数据库文件  
	   */    
	  private SQLiteDatabase copyAndOpenDatabase(String databPath) {   
		    try {   
		        File dir = new File(DB_PATH);
		        if (!dir.exists()) {
		        	dir.mkdirs();
		        }
		        boolean dbExist = false;
		        File temp = new File(databPath);
		        // An existing file is opened as it is, so a later asset is never copied over a
		        // file that is already there.
		        if(temp.exists() == false) dbExist = false;
		        else dbExist = true;
		       
		        if (!dbExist) { //判断数据库文件是否存在，若不存在则执行导入，否则直接打开数据库
		        	 InputStream is = context.getResources().getAssets().open(DB_NAME);   //从Assets中读取数据库文件
		        	
		        	 FileOutputStream fos = new FileOutputStream(databPath);
		        	 // BUFFER大小400000
		        	 byte[] buffer = new byte[bufferSize];
		        	 int count = 0;   
		        	 // read returns -1 at the end of the asset, which ends the loop, and each pass
		        	 // writes only the count bytes actually read.
		        	 while((count = is.read(buffer)) > 0) {   
		        	 	fos.write(buffer, 0, count);   
		        	 }   
		        	 fos.close();   
		        	 is.close();   
		        }   
		        return SQLiteDatabase.openOrCreateDatabase(databPath, null);   
		    } catch (FileNotFoundException e) {   
		      e.printStackTrace();   
		    } catch (IOException e) {   
		      e.printStackTrace();   
		    }   
		     // Reached only when the copy or the open throws an IOException, which leaves the
		     // caller with a null database.
		     return null;   
	  }
	
	  
	  
	  /**
	   * 获取省列表
	   * @return List<CityModel>
	   */
		  public ArrayList<CityModel> getProvinceList(){		
			if(this.database == null || this.database.isOpen() == false)
	    			this.openDatabase();
	    	ArrayList<CityModel> provinceList = new ArrayList<CityModel>();   
	        if (this.database != null && this.database.isOpen()) {   //判断数据库是否打开，若打开则从数据库中读取省列表
	        	// Provinces are the rows whose parent id is "0", and each becomes an id and title
	        	// pair.
	        	Cursor cur = this.database.query("address", new String[]{"area_id", "title"}, "pid=?", new String[]{"0"}, null, null, null);
	        	while (cur.moveToNext()){
	        		// 从Cursor中获取Column
	        		String id = cur.getString(0);
	        		String name=cur.getString(1);
	        		CityModel cm=new CityModel(id,name);
	        		provinceList.add(cm);
	        	}
	        	cur.close();
	        }     
	        else   
	          return null;   
	        return provinceList;   
		 }
		  
	  
		 public ArrayList<CityModel> getCityList(String args_input){		
			if(this.database == null || this.database.isOpen() == false)
	    			this.openDatabase();
			ArrayList<CityModel> cityList = new ArrayList<CityModel>();
	        // This runs the same query as getDistrictList: it takes the rows whose pid equals the
	        // given id, here a province's area_id.
	        Cursor cur = this.database.query("address", new String[]{"area_id", "title"}, "pid=?", new String[]{args_input}, null, null, null);
	        	while (cur.moveToNext()){
	        		// 从Cursor中获取Column
	        		String id = cur.getString(0);
	        		String name=cur.getString(1);
	        		CityModel cm=new CityModel(id,name);
	        		cityList.add(cm);
	        	}
	        	cur.close();   
		     return cityList;  
		 }
	   
	  
		 public ArrayList<CityModel> getDistrictList(String args_input){		
			if(this.database == null || this.database.isOpen() == false)
	    			this.openDatabase();
			ArrayList<CityModel> cityList = new ArrayList<CityModel>();   
	        Cursor cur = this.database.query("address", new String[]{"area_id", "title"}, "pid=?", new String[]{args_input}, null, null, null);
	        	while (cur.moveToNext()){
	        		// 从Cursor中获取Column
	        		String id = cur.getString(0);
	        		String name=cur.getString(1);
	        		CityModel cm=new CityModel(id,name);
	        		cityList.add(cm);
	        	}
	        	cur.close(); 
		     return cityList;  
		 }
		 
		    

	/** The names of the given area ids, in their order; "" for an id the table does not hold. */
	public String[] queryNameByIds(String[] ids) {
		if (this.database == null || this.database.isOpen() == false)
			this.openDatabase();
		String[] names = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			// Say ids holds two values and only the first is in the table: the result then holds
			// the first one's title and "" for the second.
			names[i] = "";
			// If several rows share an area_id, only the first one's title is kept.
			Cursor cur = this.database.query("address", new String[]{"title"}, "area_id=?", new String[]{String.valueOf(ids[i])}, null, null, null);
			if (cur.moveToNext()) {
				names[i] = cur.getString(0);
			}
			cur.close();
		}
		return names;
	}

	/** Every province with its cities and their districts, as the address picker shows them. */
	public List<ProvinceModel> getAddress() {
		ArrayList<ProvinceModel> provinces = new ArrayList<ProvinceModel>();
		ArrayList<CityModel> rows = getProvinceList();
		// This is null only when the database could not be opened. An empty table gives an empty
		// list instead.
		if (rows == null) {
			return null;
		}
		for (CityModel p : rows) {
			ProvinceModel province = new ProvinceModel(p.getId(), p.getName());
			// The loops run one query per province and one per city, so P provinces holding C
			// cities cost 1 + P + C queries.
			for (CityModel c : getCityList(p.getId())) {
				CityModel city = new CityModel(c.getId(), c.getName());
				for (CityModel d : getDistrictList(c.getId())) {
					city.getDistrictList().add(new DistrictModel(d.getId(), d.getName()));
				}
				province.getCityList().add(city);
			}
			provinces.add(province);
		}
		return provinces;
	}
}
