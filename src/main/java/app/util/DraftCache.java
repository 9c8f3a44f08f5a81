/*
 * Stores each user's drafts in SharedPreferences, plus a login-expired value in a separate
 * preferences file. A user's drafts live in a file named from DRAFT_CACHE_PREFIX and the user id.
 * Under DRAFT_LIST_KEY that file holds a JSON array of draft keys in save order, and each key maps
 * to that draft's JSON. saveDraft, removeDraft and the readers all parse the array, so it and the
 * per-key entries must be kept in step. Most methods return false, null or 0 while
 * AppApplication.appContext is unset.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galbefen.android.AppApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import app.service.ServiceLocator;

import app.account.TokenStore;

/**
 * (动态)草稿箱缓存
 */
@SuppressWarnings("deprecation")
public class DraftCache {

	/**
	 * Lazily created singleton; the methods keep no state of their own and work only through
	 * AppApplication.appContext.
	 */
	public static DraftCache instance;
	
	public static DraftCache getInstance() {
		if (instance == null) {
			synchronized(DraftCache.class) {
				instance = new DraftCache();
			}
		}
		return instance;
	}
	
	/**
	 * 缓存文件的名称
	 */
	public final String updateCachePrefs = "update_cache";
	/**
	 * 登录失效标记的KEY
	 */
	public static final String LOGIN_EXPIRED_KEY = "app_login_expired";
	public final String appBaseSettingName = "app_base_setting";
	public static final String STATISTICS_PREFS = "app_statistics";
	
	/**
	 * 最后一次提醒的时间
	 */
	public final String lastRemindTimeKey = "last_remind_time";
	
	public final String cityTabCacheName = "city_tab_cache";
	
	public final String provinceCityListPrefix = "province_city_list_";
	
	/**
	 * 百科的游标
	 */
	public final String baikeCursorKey = "baike_cursor";
	/**
	 * 百科游标的过期时间
	 */
	public final String baikeCursorExpireKey = "baike_cursor_expire";
	
	/**
	 * 草稿箱缓存文件名
	 */
	public static String DRAFT_CACHE_PREFIX = "note_draft_cache";
	/**
	 * 草稿箱缓存文件中保存草稿列表的KEY
	 */
	public static String DRAFT_LIST_KEY = "note_draft";
	/**
	 * 提示最新发布的草稿的KEY
	 */
	public static String PUBLISH_TIP_KEY = "note_publish_tip";
	
	/**
	 * 保存草稿
	 */
	public boolean saveDraft(long userId, String draftKey, String draftContentJson, int publishing) {
		if (AppApplication.appContext == null) {
			return false;
		}

		if (StringUtils.isEmpty(draftContentJson)) {
			return false;
		}
		
		SharedPreferences sp = AppApplication.appContext.getSharedPreferences(DRAFT_CACHE_PREFIX + userId, Context.MODE_PRIVATE);
		if (sp != null) {
			try {
				int removeIndex = -1;

				JSONArray draftKeyList = new JSONArray();
				String draftKeyListText = sp.getString(DRAFT_LIST_KEY, "");
				if (StringUtils.isNotEmpty(draftKeyListText)) {
					draftKeyList = new JSONArray(draftKeyListText);
					if (draftKeyList.length() > 0) {
						for (int x=0; x<draftKeyList.length(); x++) {
							String key = draftKeyList.getString(x);
							if (key != null && key.equals(draftKey)) {
								removeIndex = x;
								break;
							}
						}
					}
					// An existing key is removed first, so saving it again moves it to the newest
					// end instead of listing it twice.
					if (removeIndex > -1) {
						draftKeyList.remove(removeIndex);
					}
				}
				
				SharedPreferences.Editor editor = sp.edit();

				// Keeps at most 20 drafts. When the list already holds 20 keys, the oldest key
				// (index 0) and its content are dropped before the new key is appended, so the
				// list stays at 20.
				if (draftKeyList.length() >= 20) {
					editor.remove(draftKeyList.getString(0));
					draftKeyList.remove(0);
				}
				
				draftKeyList.put(draftKey);
				editor.putString(DRAFT_LIST_KEY, draftKeyList.toString());

				// Only publishing value 2 marks this draft as the publish tip; other values leave
				// any earlier tip in place.
				if (publishing == 2) {
					//保存当前发布(非定时)的草稿key
					editor.putString(PUBLISH_TIP_KEY, draftKey);
				}
				
				editor.putString(draftKey, draftContentJson);
				// commit writes synchronously, but its own result is ignored, so true here means
				// only that no exception was thrown.
				editor.commit();
				return true;
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			}
		}

		return false;
	}
	
	/**
	 * 清除草稿发布提示
	 */
	public void clearPublishTip(long userId) {
		// Expects appContext to be set already. The tip is blanked to an empty string rather than
		// removed, and apply writes it in the background.
		SharedPreferences sp = AppApplication.appContext.getSharedPreferences(DRAFT_CACHE_PREFIX + userId, Context.MODE_PRIVATE);
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(PUBLISH_TIP_KEY, "");
			editor.apply();
		}
	}


	
	public boolean removeDraft(long userId, String draftKey, int publishing) {
		if (AppApplication.appContext == null) {
			return false;
		}
		
		SharedPreferences sp = AppApplication.appContext.getSharedPreferences(DRAFT_CACHE_PREFIX + userId, Context.MODE_PRIVATE);
		if (sp != null) {
			
			// The list is rewritten only when the key was found in it. The content entry and a
			// matching publish tip are cleared either way, and commit's result is returned.
			boolean needRemoveIndex = false;
			int removeIndex = -1;
			
			JSONArray draftKeyList = new JSONArray();
			try {
				String draftKeyListText = sp.getString(DRAFT_LIST_KEY, "");
				if (StringUtils.isNotEmpty(draftKeyListText)) {
					draftKeyList = new JSONArray(draftKeyListText);
					if (draftKeyList.length() > 0) {
						for (int x=0; x<draftKeyList.length(); x++) {
							String key = draftKeyList.getString(x);
							if (key != null && key.equals(draftKey)) {
								needRemoveIndex = true;
								removeIndex = x;
								break;
							}
						}
					}
					if (removeIndex > -1) {
						draftKeyList.remove(removeIndex);
					}
				}
				
				SharedPreferences.Editor editor = sp.edit();
				if (needRemoveIndex) {
					editor.putString(DRAFT_LIST_KEY, draftKeyList.toString());
				}
				
				String publishTipKey = sp.getString(PUBLISH_TIP_KEY, "");
				if (StringUtils.isNotEmpty(publishTipKey) && publishTipKey.equals(draftKey)) {
					editor.putString(PUBLISH_TIP_KEY, "");
				}
				
				editor.remove(draftKey);
				return editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}
	
	/**
	 * 获取指定草稿的内容
	 */
	public String getDraft(long userId, String draftKey) {
		if (AppApplication.appContext == null) {
			return null;
		}
		
		SharedPreferences sp = AppApplication.appContext.getSharedPreferences(DRAFT_CACHE_PREFIX + userId, Context.MODE_PRIVATE);
		if (sp != null) {
			try {
				// An unknown key yields an empty string, while a missing context or a read failure
				// yields null.
				return sp.getString(draftKey, "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 获取草稿列表(最多20个草稿，没有返回null)
	 */
	public Map<String, String> getDrafts(long userId) {
		if (AppApplication.appContext == null) {
			return null;
		}
		
		// Returns a HashMap, so drafts come back in no set order. Keys with empty content are
		// skipped, and null is returned when the list is absent or empty.
		SharedPreferences sp = AppApplication.appContext.getSharedPreferences(DRAFT_CACHE_PREFIX + userId, Context.MODE_PRIVATE);
		if (sp != null) {
			try {
				String draftKeyListText = sp.getString(DRAFT_LIST_KEY, "");
				if (StringUtils.isNotEmpty(draftKeyListText)) {
					JSONArray draftKeyList = new JSONArray(draftKeyListText);
					if (draftKeyList.length() > 0) {
						
						Map<String, String> drafts = new HashMap<>();
						
						for (int x=0; x<draftKeyList.length(); x++) {
							String key = draftKeyList.getString(x);
							if (StringUtils.isNotEmpty(key)) {
								String draftContent = sp.getString(key, "");
								if (StringUtils.isNotEmpty(draftContent)) {
									drafts.put(key, draftContent);
								}
							}
						}
						
						return drafts;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 获取草稿个数
	 */
	public int countDrafts(long userId) {
		if (AppApplication.appContext == null) {
			return 0;
		}
		
		SharedPreferences sp = AppApplication.appContext.getSharedPreferences(DRAFT_CACHE_PREFIX + userId, Context.MODE_PRIVATE);
		if (sp != null) {
			try {
				String draftKeyListText = sp.getString(DRAFT_LIST_KEY, "");
				if (StringUtils.isNotEmpty(draftKeyListText)) {
					// Counts the keys in the list without checking that each still has content, so
					// the count can be larger than the size of getDrafts' map.
					JSONArray draftKeyList = new JSONArray(draftKeyListText);
					return draftKeyList.length();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	/**
	 * 获取草稿最新发布的待处理信息(登录用户)
	 */
	public String getPublishTip(long userId) {
		SharedPreferences sp = AppApplication.appContext.getSharedPreferences(DRAFT_CACHE_PREFIX + userId, Context.MODE_PRIVATE);
		if (sp != null) {
			// An empty string means no tip is set.
			return sp.getString(PUBLISH_TIP_KEY, "");
		}
		return null;
	}
	
	/**
	 * 获取当前登录用户的草稿个数
	 */
	public int getDraftCount() {
		long userId = ServiceLocator.get(TokenStore.class).getUid();
		// A uid of zero or below gives 0 without reading storage.
		if (userId <= 0) {
			return 0;
		}
		return getInstance().countDrafts(userId);
	}
	
	/**
	 * 获取登录失效标记
	 */
	public long getLoginExpired() {
		if (AppApplication.appContext == null) {
			return 0;
		}
		
		// Reads from the updateCachePrefs file rather than a per-user draft file, so the value is
		// shared by all users; it is 0 when never set.
		SharedPreferences sp = AppApplication.appContext.getSharedPreferences(updateCachePrefs, Context.MODE_PRIVATE);
		if (sp != null) {
			return sp.getLong(LOGIN_EXPIRED_KEY, 0);
		}
		return 0;
	}

    public void setLoginExpired(long value) {
        if (AppApplication.appContext == null) {
            return;
        }
        SharedPreferences sp = AppApplication.appContext
                .getSharedPreferences(updateCachePrefs, Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            // apply saves in the background: a read made right after sees the new value in memory,
            // while the disk write may still be pending.
            editor.putLong(LOGIN_EXPIRED_KEY, value).apply();
        }
    }
}
