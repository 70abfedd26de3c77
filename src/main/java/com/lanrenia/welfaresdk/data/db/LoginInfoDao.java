/*
 * Stores saved login records (uid, username, pwd) in a local SQLite table and reads them back as
 * LoginBean objects. The helper supplies the table name and the connections. Each method fetches a
 * fresh database from the helper, runs one statement or query, and closes it before returning; the
 * connection opened in the constructor is simply replaced by the next call. insert works as an
 * upsert keyed on uid: it looks the uid up first, updates the row if one is found, and otherwise
 * adds a new one.
 */
package com.lanrenia.welfaresdk.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrenia.minigame.data.bean.LoginBean;

import java.util.ArrayList;
import java.util.List;

public class LoginInfoDao {

    private LoginInfoHelper helper;

    //进行数据库的操作
    private SQLiteDatabase db;

    public LoginInfoDao(Context context) {
        helper = new LoginInfoHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * 插入
     *
     * @param infoBean
     */
    public void insert(LoginBean infoBean) {
        // findToId opens and closes its own connection, so each branch below must get a database
        // again before writing.
        LoginBean loginBean = findToId(infoBean.uid);
        if (loginBean!=null){
            // An existing uid is overwritten in place, including username and pwd, instead of
            // adding a duplicate row.
            update(infoBean.uid,infoBean);
        }else{
            db = helper.getWritableDatabase();
            // This is a positional insert: the first column receives null and the next three take
            // uid, username and pwd in that order, so the table must have exactly four columns in
            // this order.
            db.execSQL("insert into " + helper.tableName + " values(null,?,?,?)"
                    , new Object[]{infoBean.uid, infoBean.username, infoBean.pwd});
            db.close();
        }
    }

    /**
     * 删除 to Id
     * @param id
     */
    public void deleteFromId(String id){
        db = helper.getWritableDatabase();
        // Removes every row with this uid; if no row matches, nothing changes and no error is
        // raised.
        db.execSQL("delete from "+helper.tableName+" where uid=?"
                ,new Object[]{id});
        db.close();
    }

    /**
     * 删除所有
     */
    public void deleteAll(){
        db = helper.getWritableDatabase();
        // There is no where clause, so every saved login is removed.
        db.execSQL("delete from "+helper.tableName);
        db.close();
    }

    /**
     * 根据用户ID进行 单字段 数据的 更改
     * @param id
     * @param key
     * @param value
     */
    public void updateForKey(String id,String key,String value){
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // key is used as a column name, so it must match a real column or SQLite rejects the
        // update.
        values.put(key,value);
        // 条件
        String whereClause = "uid"+"=?";
        // 条件值
        String[] whereArgs = {String.valueOf(id)};
        // 修改  参数1 表名   参数2 ContentValues  参数3、4  where 条件以及它对应的值
        db.update(helper.tableName,values, whereClause, whereArgs);
        db.close();
    }

    /**
     * 根据用户ID进行 多字段 数据的 更改
     * @param id
     * @param keys
     * @param values
     */
    public void updateForKeys(String id,String[] keys,String[] values){
        db = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // keys and values are paired by index, so values must be at least as long as keys, and any
        // extra values are ignored. For example, keys {"username","pwd"} with values {"a","b"}
        // sets both columns in one update.
        for (int i = 0; i <keys.length ; i++) {
            contentValues.put(keys[i],values[i]);
        }
        // 条件
        String whereClause = "uid"+"=?";
        // 条件值
        String[] whereArgs = {String.valueOf(id)};
        db.update(helper.tableName,contentValues, whereClause, whereArgs);
        db.close();
    }

    /**
     * 根据用户ID进行数据更新
     */
    public void update(String id,LoginBean loginBean){
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // uid is written as well, so passing a bean whose uid differs from id moves the row to the
        // new uid.
        values.put("uid",loginBean.uid);
        values.put("username",loginBean.username);
        values.put("pwd",loginBean.pwd);
        // 条件
        String whereClause = "uid"+"=?";
        // 条件值
        String[] whereArgs = {String.valueOf(id)};
        // 修改  参数1 表名   参数2 ContentValues  参数3、4  where 条件以及它对应的值
        db.update(helper.tableName,values, whereClause, whereArgs);
        db.close();
    }


    /**
     * 根据用户ID进行 查询用户数据
     * @param id
     */
    public LoginBean findToId(String id){
        LoginBean dataBean = null;
        db = helper.getReadableDatabase();
        // Only the first matching row is read; if nothing matches, dataBean stays null.
        Cursor cursor = db.rawQuery("select * from "+helper.tableName+" where uid=?",new String[]{id});
        if (cursor.moveToNext()){
            dataBean = new LoginBean();
            dataBean.uid = cursor.getString(cursor.getColumnIndex("uid"));
            dataBean.username = cursor.getString(cursor.getColumnIndex("username"));
            dataBean.pwd = cursor.getString(cursor.getColumnIndex("pwd"));
        }
        cursor.close();
        db.close();
        // Returns null when no row has this uid, which is how insert chooses between update and a
        // new row.
        return dataBean;
    }


    // 查询所有人的信息
    public List<LoginBean> queryAllPersonData() {
        db = helper.getWritableDatabase();
        Cursor cursor = db.query(helper.tableName, null, null, null, null, null, null, null);
        List<LoginBean> personInfoList = new ArrayList<>();
        // An empty result skips the loop and returns an empty list. Otherwise the loop reads
        // getCount rows in the order the query returns them.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for(int i=0; i<cursor.getCount(); i++){
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                String username= cursor.getString(cursor.getColumnIndex("username"));
                String pwd = cursor.getString(cursor.getColumnIndex("pwd"));

                LoginBean loginBean = new LoginBean();
                loginBean.username = username;
                loginBean.uid = uid;
                loginBean.pwd = pwd;

                personInfoList.add(loginBean);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return personInfoList;
    }

}
