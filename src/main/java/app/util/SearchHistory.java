/*
 * Stores recent search terms, newest first, as one string under the key search in the private
 * search_history preferences. Two encodings share that key: add, remove and getHistoryArray treat
 * it as comma-joined text, while addToTop, getHistoryList and save treat it as a JSON array. A
 * value written in one encoding is read correctly only by methods of that encoding. getInstance
 * hands out one shared instance that holds no state beyond its constants.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SearchHistory {

    public static SearchHistory instance;
    public final String prefsName = "search_history";
    public final String historyKey = "search";
    public static SearchHistory getInstance() {
        if (instance == null) {
            synchronized (SearchHistory.class) {
                instance = new SearchHistory();
            }
        }
        return instance;
    }

    /**
     * 清空历史记录
     */
    public void clear(Context context) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences prf = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // An empty string is the empty state for every reader, and each of them returns null
            // for it.
            prf.edit().putString(historyKey, "").apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除其中一条历史记录
     */
    public void remove(Context context, String removeString) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences prf = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            String oldString = prf.getString(historyKey, "");
            // Only entries bounded by commas or by the string's ends are removed. From "a,b,c",
            // removing "b" gives "a,c", removing "a" gives "b,c" and removing "c" gives "a,b". A
            // mere substring hit, such as "b" inside "ab,c", rewrites the string unchanged.
            if (StringUtils.isNotEmpty(oldString)){
                //包含将要删除的字符串
                if (oldString.contains(removeString)) {
                    String resultString = "";
                    if (oldString.equals(removeString)) {
                        //完全相等
                        resultString = "";
                    } else {
                        if(oldString.startsWith(removeString + ",")) {
                            //老字符串开头有待删除内容，去掉待删除内容和逗号
                            resultString = oldString.substring(removeString.length() + 1);
                        } else {
                            if (oldString.contains("," + removeString + ",")) {
                                //老字符串中间有带删除内容，替换掉
                                resultString = oldString.replace("," + removeString + ",", ",");
                            } else if (oldString.endsWith("," + removeString)) {
                                //是老字符串尾部
                                resultString = oldString.substring(0, oldString.length() - removeString.length() - 1);
                            }else{
                                //不是老字符串的一部分
                                resultString = oldString;
                            }
                        }
                    }
                    prf.edit().putString(historyKey, resultString).apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得历史记录数组
     * @param context
     * @return
     */
    public String[] getHistoryArray(Context context){
        // Returns null for a null context, an empty history or a read failure.
        String[] hisArrays = null;
        if (context == null) {
            return hisArrays;
        }
        try {
            SharedPreferences prf = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            String searchs = prf.getString(historyKey, "");
            if(StringUtils.isEmpty(searchs)){
                return null;
            }else{
                //判断是否有","
                if (searchs.indexOf(',') != -1) {
                    //有","
                    hisArrays = searchs.split(",");

                } else {
                    //没有","
                    hisArrays = new String[]{searchs};
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hisArrays;
    }


    /**
     * 获取搜索历史记录
     */
    public List<String> getHistoryList( Context context) {
        if (context == null) {
            return null;
        }
        try {
            SharedPreferences prf = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            String searchs = prf.getString(historyKey, "");
            if(StringUtils.isEmpty(searchs)){
                return null;
            }else{
                // Stored text that is not a JSON array makes this throw, and the method then
                // returns null. Blank entries are skipped, so the list may be empty.
                JSONArray searchsTmp = new JSONArray(searchs);
                List<String> search=new ArrayList<>();
                if (searchsTmp.length() > 0) {
                    for (int i = 0; i < searchsTmp.length(); i++) {
                        String value = searchsTmp.getString(i);
                        if (!StringUtils.isEmpty(value)){
                            search.add(value);
                        }
                    }
                }
                return search;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加搜索历史记录
     */
    public void add(Context context, String value) {
        if (StringUtils.isEmpty(value)) {
            return;
        }
        try {
            // A null context throws here and the catch swallows it, so nothing is saved.
            SharedPreferences prf = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            String oldValue = prf.getString(historyKey, "");
            String newValue = "";
            if (StringUtils.isNotEmpty(oldValue)) {
                //判断是否有逗号
                if (oldValue.indexOf(',') != -1) {
                    //存在逗号
                    String[] valueArray = oldValue.split(",");
                    // The new term goes first and copies of it are skipped, with at most 10 terms
                    // in all: adding "y" to "x,y,z" gives "y,x,z".
                    StringBuilder builder = new StringBuilder(value);
                    int count = 1;
                    for (int i = 0; i < valueArray.length; i++) {
                        //去重
                        String tmpStr = valueArray[i];
                        if (!value.equals(tmpStr)) {
                            if (count < 10) {
                                builder.append(",");
                                builder.append(tmpStr);
                                count++;
                            } else {
                                break;
                            }
                        }
                    }
                    newValue = builder.toString();
                } else {
                    //不存在逗号
                    if (!oldValue.equals(value)) {
                        newValue = value + "," + oldValue;
                    } else {
                        newValue = value;
                    }
                }
            } else {
                newValue = value;
            }
            // Skips the write when the stored string is exactly this term, since the result would
            // be identical.
            if (!value.equals(oldValue)) {
                prf.edit().putString(historyKey, newValue).apply();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加新的搜索词到头部
     * @param context
     * @param value
     */
    public void addToTop(Context context, String value) {
        if (StringUtils.isEmpty(value)) {
            return;
        }
        try {
            SharedPreferences prf = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            String oldValue = prf.getString(historyKey, "");
            // Rebuilt from scratch: the new term comes first, then up to nine other distinct
            // non-empty entries, so with ten other stored terms the last one drops out.
            JSONArray jsonArray = new JSONArray();
            if (StringUtils.isNotEmpty(oldValue)) {
                //判断是原有数组多个对象
                JSONArray searchsTmp = new JSONArray(oldValue);
                if (searchsTmp.length() > 0) {
                    jsonArray.put(value);
                    for (int i = 0; i < searchsTmp.length(); i++) {
                        //去重,最多存10条历史记录
                        String temp = searchsTmp.getString(i);
                        if (!StringUtils.isEmpty(temp)&&!value.equals(temp)) {
                            jsonArray.put(temp);
                            if (jsonArray.length() >= 10){
                                break;
                            }
                        }
                    }
                } else {
                    jsonArray.put(value);
                }
            } else {
                jsonArray.put(value);
            }
            //保存新的数组
            prf.edit().putString(historyKey, jsonArray.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void save(Context context, List<String> search) {
        SharedPreferences prf = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Overwrites the history with the list as given, without the duplicate removal or 10-entry
        // cap of addToTop; exceptions, including a null context, reach the caller.
        prf.edit().putString(historyKey, new JSONArray(search).toString()).apply();
    }
}
