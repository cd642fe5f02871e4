/*
 * Holds the signed-in user's profile as one process-wide instance backed by preferences.
 * getInstance builds it lazily, from stored values or as a blank default user of type -1 when no
 * user id is stored. saveUser replaces the instance and writes every field back. logout clears the
 * instance and the stored id and type. parseUser builds a separate User from server JSON without
 * touching the instance or storage, so its result only becomes current once passed to saveUser.
 */
package com.obvovik.neng.login.model;

import android.content.Context;
import android.widget.Toast;

import com.obvovik.neng.common.NengApplication;
import com.obvovik.neng.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
	public static final int USER_NOT_SUBMIT = 0;//未提交
	public static final int USER_THROUGH = 1;//通过
	public static final int USER_DEAL = 2;//审核中
	public static final int USER_UN_THROUGH = 3;//未通过

	/**
	 * Preference keys. Most also name JSON fields in parseUser, but the balance comes from yzCoin
	 * and the description from signature.
	 */
	private static final String DESC = "desc";
	private static final String BIRTHDAY = "birthday";
	private static final String INDUSTRY = "industry";
	private static final String POSITION = "position";
	private static final String HEADER = "header";
	private static final String EMAIL = "email";
	private static final String PRICE = "price";

	private static final String MOBILE = "mobile";
	private static final String UID = "userId";
	private static final String USERTYPE = "extgroupid";
	private static final String REALNAME = "realName";
	private static final String NICKNAME = "nickName";
	private static final String VERIFY = "verify";
	private static final String INTEGRATE = "integrate";
	private static final String USERLEVEL = "userLevel";
	private static final String USERBALANCE = "userBalance";

	/**
	 * Shared by all the static methods. getInstance reads and sets it inside the class lock, while
	 * logout and saveUser assign it outside that lock.
	 */
	private static User instance = null;
	public String mobile;
	public String uid;
	public String realName;
	public String nickName;
	public String userLevel;
	public int userType;
	public int verify;
	public int integrate;
	public int userBalance;
	public String desc;
	public String birthday;
	public String industry;
	public String position;
	public String header;
	public String email;
	/**
	 * Price as text in whole hundredths when set by the registration callback; "0" means no price.
	 */
	public String price;

	/**
	 * -1 marks the default user built when no id is stored, and logout writes it back as the
	 * stored type.
	 */
	public static final int TYPE_DEFAULT_USER = -1;
	public static final int TYPE_TMP_USER = 22;
	public static final int TYPE_NORMAL_USER = 23;

	private User() {

	}

	/**
	 * Returns the cached user when there is one. Otherwise the stored user id decides between a
	 * blank default user and one filled from preferences, with a fallback for each missing key.
	 */
	public static User getInstance() {
		synchronized (User.class) {
			if (instance == null) {
				Context context = NengApplication.getContext();
                String id = (String) PreferenceUtils.get(context,
                        UID, "");
                // An empty stored id, as logout writes, means no one is signed in.
                if (id == null || id.equals("")) {
                    instance = new User();
                    instance.userType = TYPE_DEFAULT_USER;
                    instance.uid = "";
                    instance.mobile = "";
                    instance.realName = "";
                    instance.nickName = "";
                    instance.verify = 0;
                    instance.integrate = 0;
                    instance.userLevel = "";
                    instance.userBalance = 0;
					instance.desc = "";
					instance.birthday = "";
					instance.industry = "";
					instance.position = "";
					instance.header = "";
					instance.email = "";
					// Price defaults to "0" rather than "" here and in parseUser, matching how the
					// registration callback stores an empty amount.
					instance.price = "0";
                    return instance;
                } else {
                    instance = new User();

                    String phone = (String) PreferenceUtils.get(
                            NengApplication.getContext(), MOBILE,
                            "");
                    // These Integer casts match saveUser, which writes userType, verify, integrate
                    // and userBalance as int values.
                    int type = (Integer) PreferenceUtils.get(
                            NengApplication.getContext(), USERTYPE,
                            TYPE_DEFAULT_USER);

                    instance.mobile = phone;
                    instance.userType = type;
                    instance.uid = id;
                    instance.realName = (String) PreferenceUtils.get(
                            NengApplication.getContext(), REALNAME,
                            "");
                    instance.nickName = (String) PreferenceUtils.get(
                            NengApplication.getContext(), NICKNAME,
                            "");
                    instance.verify = (Integer) PreferenceUtils.get(
                            NengApplication.getContext(), VERIFY, 0);
                    instance.integrate = (Integer) PreferenceUtils
                            .get(NengApplication.getContext(), INTEGRATE,
                                    0);
                    instance.userLevel = (String) PreferenceUtils.get(
                            NengApplication.getContext(), USERLEVEL,
                            "");
                    instance.mobile = (String) PreferenceUtils.get(
                            NengApplication.getContext(), MOBILE,
                            "");
                    instance.userBalance = (Integer) PreferenceUtils
                            .get(NengApplication.getContext(),
                                    USERBALANCE, 0);
					instance.desc = (String) PreferenceUtils
							.get(NengApplication.getContext(), DESC, "");
					instance.birthday = (String) PreferenceUtils
							.get(NengApplication.getContext(), BIRTHDAY, "");
					instance.industry = (String) PreferenceUtils
							.get(NengApplication.getContext(), INDUSTRY, "");
					instance.position = (String) PreferenceUtils
							.get(NengApplication.getContext(), POSITION, "");
					instance.header = (String) PreferenceUtils
							.get(NengApplication.getContext(), HEADER, "");
					instance.email = (String) PreferenceUtils
							.get(NengApplication.getContext(), EMAIL, "");
					instance.price = (String) PreferenceUtils
							.get(NengApplication.getContext(), PRICE, "0");
					return instance;
                }
			} else {
				return instance;
			}
		}
	}

	/**
	 * Drops the cached user and blanks the stored id, so the next getInstance builds the default
	 * user. The other stored profile fields stay in preferences.
	 */
	public static void logout() {
		if (instance != null) {
			instance = null;
		}
		PreferenceUtils.put(NengApplication.getContext(), UID,
				"");
		PreferenceUtils.put(NengApplication.getContext(), USERTYPE,
				TYPE_DEFAULT_USER);

	}

	/**
	 * Builds a new User from a server object. Each absent or null key gets a default: "" for text,
	 * 0 for numbers, "0" for price, and 匿名 for a missing or empty nickname. The id is read as a
	 * long and turned into text, so 1024 becomes "1024".
	 */
	public static User parseUser(Context context, JSONObject res,
			int type) {
		User user = new User();
		try {
			user.userType = type;
			if (res.isNull(MOBILE)) {
				user.mobile = "";
			} else {
				user.mobile = res.getString(MOBILE);
			}
			if (res.isNull(UID)) {
				user.uid = "";
			} else {
				user.uid = String.valueOf(res.getLong(UID));
			}
			if (res.isNull(VERIFY)) {
				user.verify = 0;
			} else {
				user.verify = res.getInt(VERIFY);
			}
			if (res.isNull(REALNAME)) {
				user.realName = "";
			} else {
				user.realName = res.getString(REALNAME);
			}
			if (res.isNull(NICKNAME)) {
				user.nickName = "匿名";
			} else {
				String nickName = res.getString(NICKNAME);
				if (nickName.equals("")) {
					user.nickName = "匿名";
				} else {
					user.nickName = nickName;
				}
			}
			if (res.isNull(INTEGRATE)) {
				user.integrate = 0;
			} else {
				user.integrate = res.getInt(INTEGRATE);
			}
			if (res.isNull("yzCoin")) {
				user.userBalance = 0;
			} else {
				user.userBalance = res.getInt("yzCoin");
			}
			if (res.isNull(USERLEVEL)) {
				user.userLevel = "";
			} else {
				user.userLevel = res.getString(USERLEVEL);
			}
			if (res.isNull("signature")) {
				user.desc = "";
			} else {
				user.desc = res.getString("signature");
			}
			if (res.isNull(BIRTHDAY)) {
				user.birthday = "";
			} else {
				if (res.getString(BIRTHDAY) == null){
					user.birthday = "";
				} else {
					user.birthday = res.getString(BIRTHDAY);
				}
			}
			if (res.isNull(INDUSTRY)) {
				user.industry = "";
			} else {
				user.industry = res.getString(INDUSTRY);
			}
			if (res.isNull(POSITION)) {
				user.position = "";
			} else {
				user.position = res.getString(POSITION);
			}
			if (res.isNull(EMAIL)) {
				user.email = "";
			} else {
				user.email = res.getString(EMAIL);
			}
			if (res.isNull(HEADER)) {
				user.header = "";
			} else {
				user.header = res.getString(HEADER);
			}
			if (res.isNull(PRICE)) {
				user.price = "0";
			} else {
				user.price = res.getString(PRICE);
			}
				
			return user;
		} catch (JSONException e) {
			Toast.makeText(context, "数据格式错误", Toast.LENGTH_SHORT).show();
		}
		return user;
	}

	/**
	 * Makes the given user the cached instance and writes each field under its preference key. A
	 * null user leaves both unchanged.
	 */
	public static void saveUser(User user, Context context) {
		if (user != null) {
			instance = user;
			PreferenceUtils.put(context,
					USERTYPE, user.userType);
			PreferenceUtils.put(context,
					UID, user.uid);
			PreferenceUtils.put(context,
					MOBILE, user.mobile);
			PreferenceUtils.put(context,
					REALNAME, user.realName);
			PreferenceUtils.put(context,
					VERIFY, user.verify);
			PreferenceUtils.put(context,
					NICKNAME, user.nickName);
			PreferenceUtils.put(context,
					INTEGRATE, user.integrate);
			PreferenceUtils.put(context,
					USERLEVEL, user.userLevel);
			PreferenceUtils.put(context,
					USERBALANCE, user.userBalance);
			PreferenceUtils.put(context,
					DESC, user.desc);
			PreferenceUtils.put(context,
					BIRTHDAY, user.birthday);
			PreferenceUtils.put(context,
					INDUSTRY, user.industry);
			PreferenceUtils.put(context,
					POSITION, user.position);
			PreferenceUtils.put(context,
					HEADER, user.header);
			PreferenceUtils.put(context,
					EMAIL, user.email);
			PreferenceUtils.put(context,
					PRICE, user.price);
		}
	}
}
