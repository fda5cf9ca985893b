/*
 * Lazy singleton over a private SharedPreferences file named PDA, with typed getters that fall
 * back to defaults and setters that commit at once; init must run before any getter or setter,
 * since the preferences object is null until then.
 */
package com.bramevia.zsan.plugin.bluetooth.weight;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * @describe 配置文件保存工具类
 * */
public class SPTools {
    //配置文件名
    private static final String TITLE = "PDA";
    /**
     * Static, so one init serves every getInstance caller.
     */
    private static SharedPreferences sp;
    private static SPTools spTools;

    public static SPTools getInstance(){
        if (spTools == null){
            spTools = new SPTools();
        }
        return spTools;
    }
    public void init(Context context){
        sp = context.getSharedPreferences(TITLE, Context.MODE_PRIVATE);
    }

    public String getStringValue(String propName){
        String data = sp.getString(propName,"");
        return data;
    }
    public int getIntValue(String propName){
        int data = sp.getInt(propName, 0);
        return data;
    }
    public boolean getBoolenValue(String propName){
        boolean data = sp.getBoolean(propName, false);
        return data;
    }
    public double getDouble(String propName){
        // Reads a stored float and widens it to double; a key saved with another type makes
        // SharedPreferences throw ClassCastException.
        double data = sp.getFloat(propName, 0);
        return data;
    }
    public void saveSetValue(String propName, String propValue){
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(propName, propValue);
        // commit writes synchronously; its boolean result is dropped, so a failed write goes
        // unreported.
        editor.commit();
    }

    public void saveSetValue(String propName, int propValue){
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(propName, propValue);
        editor.commit();
    }
    public void saveSetValue(String propName, boolean propValue){
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(propName, propValue);
        editor.commit();
    }
    /**
     * A null Float throws NullPointerException when it is unboxed for putFloat.
     */
    public void saveSetValue(String propName, Float propValue){
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(propName, propValue);
        editor.commit();
    }

    /**
     * Saving 3 items and then 2 leaves Status_2 in the file, but ArraySize becomes 2, so
     * getArrayList reads only Status_0 and Status_1.
     */
    public void saveArrayValue(ArrayList<String> arrayList){
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("ArraySize", arrayList.size());
        for(int i=0;i<arrayList.size();i++){
            editor.putString("Status_"+i, arrayList.get(i));
        }
        editor.commit();
    }
    public ArrayList<String> getArrayList(){
        //读取键值对，不存在就获取0
        ArrayList<String> arrayList = new ArrayList<>();
        int size = sp.getInt("ArraySize", 0);
        for (int i=0 ; i<size ; i++){
            // A missing element comes back as null in the list.
            arrayList.add(sp.getString("Status_" + i , null));
        }
        return arrayList;
    }

    public void clear(String key){
        SharedPreferences.Editor editor = sp.edit();
        // Stores an empty string rather than removing the key, so getStringValue returns the same
        // result as for a key never set.
        editor.putString(key, "");
        editor.commit();
    }
}
