/*
 * Reads and writes the app settings kept in the shared preferences exposed by MainActivity:
 * selected server index, language index, first-use flag, update address and the server list. The
 * server list is stored as one JSON array string under the servers key. getServerInfoBeanList
 * parses that string into a new list on each call, and setServerInfoBeanList replaces the whole
 * string, so callers read, change and write back the full list.
 */
package com.velrebex.minecraftserverx.Configs;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrebex.minecraftserverx.Activities.MainActivity.MainActivity;
import com.velrebex.minecraftserverx.CustomObjects.ServerInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ConfigX {

    /**
     * Every accessor below goes through here, so MainActivity.reloadConfig() runs before each read
     * or write.
     */
    public static SharedPreferences getSharedPreferences() {
        MainActivity.reloadConfig();
        return MainActivity.sharedPreferences;
    }

//--------------------------Public Strings--------------------------
    public static String NAME_DATAS = "datas";
    /**
     * Indexed by the stored language value in getLanguageString.
     */
    public static String[] LANGUAGES = new String[]{"Auto", "简体中文", "English"};

//--------------------------Config Strings--------------------------
    public static String CONFIG_FIRSTTIME_USE = "first_time_use";
    public static String CONFIG_LANGUAGE = "language";
    public static String CONFIG_SERVERS = "servers";
    public static String CONFIG_SERVER_SELECTED = "server_selected";
    public static String CONFIG_UPDATE_URL = "update_url";

    //选择了服务器
    public static void setSelectedServer(int which) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        getSharedPreferences()
                .edit()
                .putInt(CONFIG_SERVER_SELECTED, which).apply();
    }

    public static int getSelectedServer() {
        return getSharedPreferences()
                .getInt(CONFIG_SERVER_SELECTED, 0);
    }

    //保存服务器信息
    public static void saveServerInfo(ServerInfoBean serverInfoBean, int i) {
        List<ServerInfoBean> list;

        list = getServerInfoBeanList();

        // i must be within the stored list's bounds, or ArrayList.set throws
        // IndexOutOfBoundsException.
        list.set(i, serverInfoBean);

        setServerInfoBeanList(list);

    }

    //获取服务器信息
    public static List<ServerInfoBean> getServerInfoBeanList() {
        List<ServerInfoBean> list = new ArrayList<>();

        if (!getServersJson().equalsIgnoreCase("") || getServersJson() != null) {

            // If parsing returns null, the loop is skipped and an empty list is returned.
            JSONArray jsonArray = JSONArray.parseArray(getServersJson());

            //解析array
            if (jsonArray != null)
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // Each element is serialised again and bound to ServerInfoBean by fastjson,
                    // which maps fields by JSON key names.
                    ServerInfoBean infoBean = JSON.parseObject(object.toJSONString(), ServerInfoBean.class);
                    //添加
                    list.add(infoBean);
                }
        }
        return list;
    }

    public static void setServerInfoBeanList(List<ServerInfoBean> list) {
        // Overwrites the whole stored array with the list's JSON, so entries dropped from the list
        // are also gone from storage.
        getSharedPreferences()
                .edit()
                .putString(CONFIG_SERVERS, JSON.toJSONString(list)).apply();
    }

    public static void setServersJson(String json) {
        getSharedPreferences()
                .edit()
                .putString(CONFIG_SERVERS, json).apply();
    }

    public static String getServersJson() {
        return getSharedPreferences()
                .getString(CONFIG_SERVERS, "");
    }

    public static void setLanguage(int which) {
        getSharedPreferences()
                .edit()
                .putInt(CONFIG_LANGUAGE, which).apply();
    }

    public static int getLanguage() {
        return getSharedPreferences()
                .getInt(CONFIG_LANGUAGE, 0);
    }

    public static String getLanguageString() {
        // The stored value must be 0, 1 or 2, the valid indices of LANGUAGES.
        return LANGUAGES[getSharedPreferences().getInt(CONFIG_LANGUAGE, 0)];
    }

    //更新地址
    public static String getUpdateUrl() {
        return getSharedPreferences()
                .getString(CONFIG_UPDATE_URL, "https://updates.example/project/socketserver.html");
    }

    public static boolean isFirstTimeUse() {
        // Defaults to true when the flag has never been written.
        return getSharedPreferences().getBoolean(CONFIG_FIRSTTIME_USE, true);
    }

    public static void setFirstUseTime(boolean b) {
        getSharedPreferences()
                .edit()
                .putBoolean(CONFIG_FIRSTTIME_USE, b).apply();
    }

}
