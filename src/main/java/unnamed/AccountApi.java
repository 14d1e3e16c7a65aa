/*
 * Builds form-encoded requests for the account server and sends them asynchronously through
 * HttpHelper, passing each reply to the caller's response handler. Every URL is built from baseUrl
 * when the class loads. Every request calls addCommonParams just before sending, which adds
 * source, lang and version. Passwords go through PasswordHasher.hash before they are sent. Calls
 * that need a signed-in user read the stored access token from OauthStore.loadOauth. Sign-in flows
 * run in steps: send a verify code with a type, check the code with the same type, then post to
 * the token endpoint with a matching verify_type.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.renvozo.cloudphotos.app.account.bean.SuggestionBean;
import com.renvozo.cloudphotos.app.account.bean.UserInfoParameters;
import com.renvozo.cloudphotos.app.account.oauth.OauthBean;

import java.io.File;
import java.io.FileNotFoundException;

public class AccountApi {

	/**
	 * Read once when the class initializes, so every URL field below is fixed from then on; a
	 * later change in ServerConfig is not picked up.
	 */
	public static final String baseUrl = ServerConfig.loadAccountUrl();
	
	private static String source = "YOUR_APP_ID";
	private static String clientSecret = "YOUR_CLIENT_SECRET";
	/**
	 * Registration, every login and every phone-binding call post here; only grant_type ("phone",
	 * "email", "connect") and verify_type tell them apart.
	 */
	private static final String tokenUrl = baseUrl + "/oauth/access_token.json";
	private static final String usersUrl = baseUrl + "/users/";
	private static final String checkAccountUrl = usersUrl + "check_account.json";
	private static final String sendVerifyCodeUrl = usersUrl + "send_verify_code_to_phone.json";

	private static final String createInitialLoginUrl = usersUrl + "create_in_initial_login.json";
	
	private static final String checkPhoneVerifyCodeUrl = usersUrl + "check_phone_verify_code.json";
	
	private static final String showUserUrl = usersUrl + "show.json";
	private static final String phoneCountryCodeUrl = baseUrl + "/common/phone_country_code.json";
	
	private static final String updateAvatarUrl = usersUrl + "update_avatar.json";
	
	protected static String bitStringOne = "10101011011101110110101011111100111011101010111111000110000001000100100011011010001000110000011011111000111001000001001011011111";
	protected static String bitStringTwo = "010110100100111101111001101111101101011001110010001010100000000100101101101110010101100001100110010100101101001010010011110110011000100111110010000011010100010011110000010110100101100011010010";

	
	private static String preidBaseUrl = "http://preid.api.example/v2";
	
	private static final String appCaptchaUrl = baseUrl + "/common/appcaptcha";
	
	/**
	 * Uses the same device id that login and verify-code calls send as "uuid", so a captcha shown
	 * from this URL and a later captcha_code name one device. The result has the form
	 * appCaptchaUrl?uuid=<id>&source=<source>, with neither value URL-encoded.
	 */
	public static String buildCaptchaUrl(Context context) {
		StringBuffer buff = new StringBuffer(appCaptchaUrl);
		buff.append("?uuid=").append(getDeviceUuid(context)).append("&source=").append(source);
		return buff.toString();
	}
	
	public static void ignore(String str) {
		
	} 
	
	/**
	 * The verify_type "register" is the same type that checkRegisterVerifyCode checks, so a code
	 * checked for registration is the one used here.
	 */
	public static void registerByPhone(Context context, String phone, String password, int phone_cc, String verifyCode, BaseResponseHandler bp) {
		RequestParams param = new RequestParams();
		param.put("client_secret", clientSecret);
		param.put("grant_type", "phone");
		param.put("phone_cc", phone_cc);
		param.put("phone", phone);
		param.put("password", PasswordHasher.hash(password));
		param.put("verify_code", verifyCode);
		param.put("verify_type", "register");
		addCommonParams(param);
		HttpHelper.post(context, tokenUrl, param, bp);
	}
	
	
	/**
	 * The uuid is always sent and captcha_code only when the caller has one, so one method covers
	 * both the first attempt and a retry with a captcha.
	 */
	public static void loginByPhone(Context context, String phone, String password, int phone_cc, String captchaCode, BaseResponseHandler bp) {
		RequestParams param = new RequestParams();
		param.put("uuid", getDeviceUuid(context));
		if (!TextUtils.isEmpty(captchaCode)) {
			param.put("captcha_code", captchaCode);
		}
		param.put("client_secret", clientSecret);
		param.put("grant_type", "phone");
		param.put("phone_cc", phone_cc);
		param.put("phone", phone);
		param.put("password", PasswordHasher.hash(password));
		addCommonParams(param);
		HttpHelper.post(context, tokenUrl, param, bp);

	}
	
	public static void loginByEmail(Context context, String email, String password, String captchaCode, BaseResponseHandler bp) {
		RequestParams param = new RequestParams();
		param.put("uuid", getDeviceUuid(context));
		if (!TextUtils.isEmpty(captchaCode)) {
			param.put("captcha_code", captchaCode);
		}
		param.put("client_secret", clientSecret);
		param.put("email", email);
		param.put("password", PasswordHasher.hash(password));
		param.put("grant_type", "email");
		addCommonParams(param);
		HttpHelper.post(context, tokenUrl, param, bp);
	}
	
	/**
	 * Uses the type "verify_phone_email_login", the same type that checkEmailLoginVerifyCode
	 * checks and both bindPhoneForEmailLogin overloads send as verify_type.
	 */
	public static void sendEmailLoginVerifyCode(Context context, String phone, int phone_cc, String captchaCode, String email, 
   		 int isResend, BaseResponseHandler bp) {
		RequestParams param = new RequestParams();
		param.put("phone_cc", phone_cc);
		param.put("phone", phone);
		param.put("type", "verify_phone_email_login");
		param.put("is_resend", isResend);
		param.put("email", email);
		// RequestParams.add appends a value under a key, while put replaces it; this key is set
		// only once here, so both give one value.
		param.add("uuid", getDeviceUuid(context));
		if(!TextUtils.isEmpty(captchaCode)){
			param.add("captcha_code", captchaCode);
		}
		addCommonParams(param);
		HttpHelper.post(context, sendVerifyCodeUrl, param, bp);
	}
	 
	 /**
	  * The caller's method string is sent as "type" and must match the type later given to
	  * checkPhoneVerifyCode. This overload also sends the unverified_bind_phone pair, even when
	  * null.
	  */
	 public static void sendVerifyCode(Context context, String method, String phone, int phone_cc, String captchaCode,
			 int isResend, String unverified_bind_phone, String unverified_bind_phone_cc, BaseResponseHandler bp){
		 RequestParams param = new RequestParams();
			param.put("phone_cc", phone_cc);
			param.put("phone", phone);
			param.put("type", method);
			param.put("is_resend", isResend);
			param.add("uuid", getDeviceUuid(context));
			param.put("unverified_bind_phone", unverified_bind_phone);
			param.put("unverified_bind_phone_cc", unverified_bind_phone_cc);
			if(!TextUtils.isEmpty(captchaCode)){
				param.add("captcha_code", captchaCode);
			}
			addCommonParams(param);
			HttpHelper.post(context, sendVerifyCodeUrl, param, bp);
	 }
	 
	 /**
	  * Same request as the overload above, without the unverified_bind_phone fields.
	  */
	 public static void sendVerifyCode(Context context, String method, String phone, int phone_cc, String captchaCode,
			 int isResend, BaseResponseHandler bp){
		 RequestParams param = new RequestParams();
		 param.put("phone_cc", phone_cc);
		 param.put("phone", phone);
		 param.put("type", method);
		 param.put("is_resend", isResend);
		 param.add("uuid", getDeviceUuid(context));
		 if(!TextUtils.isEmpty(captchaCode)){
			 param.add("captcha_code", captchaCode);
		 }
		 addCommonParams(param);
		 HttpHelper.post(context, sendVerifyCodeUrl, param, bp);
	 }
	 
	 /**
	  * Each check*VerifyCode wrapper fixes the type string, so callers can't pair a code with the
	  * wrong flow.
	  */
	 public static void checkEmailLoginVerifyCode(Context context, String phone_cc, String phone, String verifyCode, BaseResponseHandler bp){
		 checkPhoneVerifyCode(context, phone_cc, phone, "verify_phone_email_login", verifyCode, bp);
	 }
	 
	 public static void checkPlatformLoginVerifyCode(Context context, String phone_cc, String phone, String verifyCode, BaseResponseHandler bp){
		 checkPhoneVerifyCode(context, phone_cc, phone, "verify_phone_platform_login", verifyCode, bp);
	 }
	 
	 public static void checkPhoneLoginVerifyCode(Context context, String countryCode, String phone, String verifyCode, BaseResponseHandler bp){
		 checkPhoneVerifyCode(context, countryCode, phone, "verify_phone_login", verifyCode, bp);
	 }
	 
	 public static void checkRegisterVerifyCode(Context context, String phone_cc, String phone, String verifyCode, BaseResponseHandler bp){
		 checkPhoneVerifyCode(context, phone_cc, phone, "register", verifyCode, bp);
	 }
	 
	 public static void checkResetPasswordVerifyCode(Context context, String countryCode, String phone, String verifyCode, BaseResponseHandler bp){
		 checkPhoneVerifyCode(context, countryCode, phone, "reset_password", verifyCode, bp);
	 }
	 
	 /**
	  * Sends no uuid and no access token. Unlike the send calls, phone_cc is a String here.
	  */
	 public static void checkPhoneVerifyCode(Context context, String phone_cc, String phone, String type, String verifyCode,
			 BaseResponseHandler bp) {
		 RequestParams param = new RequestParams();
			param.put("phone", phone);
			param.put("phone_cc", phone_cc);
			param.put("verify_code", verifyCode);
			param.put("type", type);
			
			addCommonParams(param);
			HttpHelper.post(context, checkPhoneVerifyCodeUrl, param, bp);
    	}
	 
	 /**
	  * Sends no access token, so it can run while signed out; it relies on the phone's
	  * verify_code.
	  */
	 public static void resetPasswordByPhone(Context context, String phone, String password, int phone_cc, String verifyCode, BaseResponseHandler bp){
		 RequestParams param = new RequestParams();
		 param.put("phone", phone);
		 param.put("password", PasswordHasher.hash(password));
		 param.put("verify_code", verifyCode);
		 param.put("phone_cc", phone_cc);
		 addCommonParams(param);
		 HttpHelper.post(context, usersUrl + "reset_password_by_phone_verify_code.json", param, bp);
	 }
	
	/**
	 * The password goes out hashed under "reset_password", not "password"; the overload below with
	 * no password leaves this field out.
	 */
	public static void bindPhoneForEmailLogin(Context context, String token, String verifyCode, String phone, int phone_cc, String password, BaseResponseHandler bp){
		RequestParams param = new RequestParams();
		param.put("client_secret", clientSecret);
		param.put("grant_type", "phone");
		param.put("verify_type", "verify_phone_email_login");
		param.put("initial_bind_token", token);
		param.put("verify_code", verifyCode);
		// source is put here and again by addCommonParams; put replaces the value, so the request
		// carries one source.
		param.put("source", source);
		param.put("phone_cc", phone_cc);
		param.put("phone", phone);
		param.put("reset_password", PasswordHasher.hash(password));
		addCommonParams(param);
		HttpHelper.post(context, tokenUrl, param, bp);
	}
	
	/**
	 * Unlike the email variant, the hashed password is sent as "password".
	 */
	public static void bindPhoneForPlatformLogin(Context context, String token, String verifyCode, String phone, int phone_cc, String password, BaseResponseHandler bp){
		RequestParams param = new RequestParams();
		param.put("client_secret", clientSecret);
		param.put("grant_type", "phone");
		param.put("verify_type", "verify_phone_platform_login");
		param.put("initial_bind_token", token);
		param.put("verify_code", verifyCode);
		param.put("source", source);
		param.put("phone_cc", phone_cc);
		param.put("phone", phone);
		param.put("password", PasswordHasher.hash(password));
		addCommonParams(param);
		HttpHelper.post(context, tokenUrl, param, bp);
	}
	
	public static void bindPhoneForEmailLogin(Context context, String token, String verifyCode, String phone, int phone_cc, BaseResponseHandler bp){
		RequestParams param = new RequestParams();
		param.put("client_secret", clientSecret);
		param.put("grant_type", "phone");
		param.put("verify_type", "verify_phone_email_login");
		param.put("initial_bind_token", token);
		param.put("verify_code", verifyCode);
		param.put("source", source);
		param.put("phone_cc", phone_cc);
		param.put("phone", phone);
		addCommonParams(param);
		HttpHelper.post(context, tokenUrl, param, bp);
	}
	
	/**
	 * A general form of the binding calls: the caller picks verify_type, and no password is sent.
	 */
	public static void loginByVerifyCode(Context context, String token, String verifyCode, String phone, int phone_cc, BaseResponseHandler bp, String type){
		RequestParams param = new RequestParams();
		param.put("client_secret", clientSecret);
		param.put("grant_type", "phone");
		param.put("verify_type", type);
		param.put("initial_bind_token", token);
		param.put("verify_code", verifyCode);
		param.put("source", source);
		param.put("phone_cc", phone_cc);
		param.put("phone", phone);
		addCommonParams(param);
		HttpHelper.post(context, tokenUrl, param, bp);
	}
	
	/**
	 * Joins loginByVerifyCode with a new hashed password sent as "reset_password".
	 */
	public static void loginWithResetPassword(Context context, String token, String password, String verifyCode, String phone, int phone_cc, BaseResponseHandler bp, String type){
		RequestParams param = new RequestParams();
		param.put("client_secret", clientSecret);
		param.put("grant_type", "phone");
		param.put("verify_type", type);
		param.put("initial_bind_token", token);
		param.put("reset_password", PasswordHasher.hash(password));
		param.put("verify_code", verifyCode);
		param.put("source", source);
		param.put("phone_cc", phone_cc);
		param.put("phone", phone);
		addCommonParams(param);
		HttpHelper.post(context, tokenUrl, param, bp);
	}
	
	
	
	/**
	 * Called last in every request builder; since put replaces, these three values win over any
	 * earlier put of the same key.
	 */
	private static void addCommonParams(RequestParams param) {
		param.put("source", source);
		param.put("lang", CodeFilePaths.getLocaleTag());
		param.put("version", PackageHelper.getVersionName());
	}
	
	
	// Uses the telephony device id, or the stored uuid when there is none
	private static String getDeviceUuid(Context aContext) {
		// getDeviceId may return null or an empty string; TextUtils.isEmpty covers both, so the
		// stored uuid from AppPrefs is used instead.
		String humId = ((TelephonyManager) aContext
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if (TextUtils.isEmpty(humId)) {
			return AppPrefs.getUuid();
		} else {
			return humId;
		}
	}

	/**
	 * Needs a stored OAuth session, since the access token comes from OauthStore. expires_in is an
	 * int here but a long in loginByExternalPlatform.
	 */
	public static void bind(Context context, String platform, String externalToken, int expiresIn, BaseResponseHandler bp) {
	    OauthBean oauthBeanJson = OauthStore.loadOauth(context);
		RequestParams param = new RequestParams();
		param.put("access_token", oauthBeanJson.getAccess_token());
		param.put("platform", platform);
		param.put("external_token", externalToken);
		param.put("expires_in", expiresIn);
		addCommonParams(param);
		HttpHelper.post(context, usersUrl + "bind_external_platform.json", param, bp);
	}
	public static void unbindExternalPlatform(Context context, String platform, BaseResponseHandler bp) {
	    OauthBean oauthBeanJson = OauthStore.loadOauth(context);
		RequestParams param = new RequestParams();
		param.add("access_token", oauthBeanJson.getAccess_token());
		param.add("platform", platform);
		addCommonParams(param);
		HttpHelper.post(context, usersUrl + "unbind_external_platform.json", param, bp);
	}
	
	/**
	 * With grant_type "connect" the token endpoint gets the third-party token instead of a
	 * password; refresh_token is sent only when the caller has one.
	 */
	public static void loginByExternalPlatform(Context context, String platform, String externalToken, long expiresIn, String refreshToken, BaseResponseHandler bp) {
		RequestParams param = new RequestParams();
		param.put("source", source);
		param.put("client_secret", clientSecret);
		param.put("grant_type", "connect");
		param.put("platform", platform);
		param.put("external_token", externalToken);
		param.put("expires_in", expiresIn);
		if (!TextUtils.isEmpty(refreshToken)) {
			param.put("refresh_token", refreshToken);
		}
		addCommonParams(param);
		HttpHelper.post(context, tokenUrl, param, bp);
	}

	/**
	 * The only GET call here. flag goes out as text, so 1 becomes "1" and asks for connected
	 * platforms in the reply.
	 */
	public static void showUser(Context context, int flag, TokenAwareHandler bp ) {
	    OauthBean oauthBeanJson = OauthStore.loadOauth(context);
		RequestParams param = new RequestParams();
		param.put("access_token", oauthBeanJson.getAccess_token());
		param.put("with_connected_platforms", String.valueOf(flag));
		addCommonParams(param);
		HttpHelper.get(context, showUserUrl, param, bp);
	}
	
	
	/**
	 * A null uip returns before any request, so the handler is never called. Each field is sent
	 * only when set: gender must be above 0, while location ids need only be above -1, so 0 is
	 * sent.
	 */
	public static void updateUserInfo(Context context, UserInfoParameters uip, BaseResponseHandler bp) {
		if (uip == null) {
			return;
		}
	    OauthBean oauthBeanJson = OauthStore.loadOauth(context);
		RequestParams param = new RequestParams();
		param.put("access_token", oauthBeanJson.getAccess_token());
		if (!TextUtils.isEmpty(uip.getName())) {
			param.put("name", uip.getName());
		}
		if (uip.getGender() != null && uip.getGender() > 0) {
		    param.put("gender", uip.getGender());
		}
		if (!TextUtils.isEmpty(uip.getBirthday())) {
			// Dashes become slashes, so "1990-05-01" is sent as "1990/05/01".
			param.put("birthday", uip.getBirthday().replaceAll("-", "/"));
		}
        if (uip.getCountry_id() != null && uip.getCountry_id() > -1) {
            param.put("country", uip.getCountry_id());
        }
        if (uip.getProvince_id() != null && uip.getProvince_id() > -1) {
            param.put("province", uip.getProvince_id());
        }
        if (uip.getCity_id() != null && uip.getCity_id() > -1) {
            param.put("city", uip.getCity_id());
        }
        // Only local files are uploaded; remote avatar urls are left as they are
        if (!TextUtils.isEmpty(uip.getAvatar())) {
            if (!uip.getAvatar().startsWith("http://")) {
                File avatarFile = new File(uip.getAvatar());
                // If the file is missing the exception is only printed, and the update is still
                // sent without an avatar.
                try {
                  param.put("avatar", avatarFile);
                } catch (FileNotFoundException e) {
                  e.printStackTrace();
                }
            }
        }
		addCommonParams(param);
		HttpHelper.post(context, usersUrl + "update.json", param, bp);
	}

	/**
	 * The verify_code is the one sent by sendChangePhoneVerifyCode with the type
	 * "change_user_phone".
	 */
	public static void changeUserPhone(Context context, String verify_code, BaseResponseHandler bp) {
	    OauthBean oauthBeanJson = OauthStore.loadOauth(context);
		RequestParams param = new RequestParams();
		param.put("verify_code", verify_code);
		param.put("access_token", oauthBeanJson.getAccess_token());
		addCommonParams(param);
		HttpHelper.post(context, usersUrl + "change_user_phone.json", param, bp);
		
	}
	
	/**
	 * The uuid is sent only together with a captcha_code, unlike the login calls, which always
	 * send it.
	 */
	public static void verifyPassword(Context context, String password, String captchaCode, BaseResponseHandler bp) {
	    OauthBean oauthBeanJson = OauthStore.loadOauth(context);
		RequestParams param = new RequestParams();
		param.put("password", PasswordHasher.hash(password));
		param.put("access_token", oauthBeanJson.getAccess_token());
		if (!TextUtils.isEmpty(captchaCode)) {
			param.put("captcha_code", captchaCode);
			param.put("uuid", getDeviceUuid(context));
		}
		addCommonParams(param);
		HttpHelper.post(context, usersUrl + "verify_password.json", param, bp);
	}
	
	/**
	 * Takes is_resend as a boolean: true sends is_resend=1, false leaves the field out instead of
	 * sending 0.
	 */
	public static void sendChangePhoneVerifyCode(Context context, String phone, String password, int phone_cc, String captchaCode,
			boolean is_resend, BaseResponseHandler bp) {
	    OauthBean oauthBeanJson = OauthStore.loadOauth(context);
		RequestParams param = new RequestParams();
		param.put("phone_cc", phone_cc);
		param.put("phone", phone);
		param.add("uuid", getDeviceUuid(context));
		param.put("type", "change_user_phone");
		param.put("password", PasswordHasher.hash(password));
		param.put("access_token", oauthBeanJson.getAccess_token());

		if (!TextUtils.isEmpty(captchaCode)) {
			param.put("captcha_code", captchaCode);
		}
		if (is_resend) {
			param.put("is_resend", 1);
		}
		addCommonParams(param);
		HttpHelper.post(context, sendVerifyCodeUrl, param, bp);
	}
	
	/**
	 * Authorizes with the stored initial_login_token instead of the access token; sb is not read.
	 */
	public static void createInInitialLogin(Context context, SuggestionBean sb, BaseResponseHandler bp) {
		OauthBean oauthBeanJson = OauthStore.loadOauth(context);
		RequestParams param = new RequestParams();
		param.put("initial_login_token", oauthBeanJson.getInitial_login_token());
		addCommonParams(param);
		HttpHelper.post(context, createInitialLoginUrl , param, bp);
	}
	
	/**
	 * Always asks for connected platforms ("1"). If the file is missing the request is still sent,
	 * with no avatar part.
	 */
	public static void updateAvatar(Context context, String head, BaseResponseHandler bp) {
	    OauthBean oauthBeanJson = OauthStore.loadOauth(context);
        RequestParams param = new RequestParams();
        param.put("access_token", oauthBeanJson.getAccess_token());
        param.put("with_connected_platforms", String.valueOf(1));
        File avatarFile = new File(head);
        try {
          param.put("avatar", avatarFile);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        }
        addCommonParams(param);
        HttpHelper.post(context, updateAvatarUrl, param, bp);
	}
	
	/**
	 * Posts to the same update.json endpoint as updateUserInfo but sends only the name.
	 */
	public static void updateName(Context context, String name, BaseResponseHandler bp) {
	  OauthBean oauthBeanJson = OauthStore.loadOauth(context);
      RequestParams param = new RequestParams();
      param.put("access_token", oauthBeanJson.getAccess_token());
      param.put("with_connected_platforms", String.valueOf(1));
      param.put("name", name);
      addCommonParams(param);
      HttpHelper.post(context, usersUrl + "update.json", param, bp);
	}
	
	/**
	 * Takes initial_bind_token from the stored OAuth record instead of from a parameter, unlike
	 * the other binding calls.
	 */
	public static void loginByAnotherPhone(Context context, String phone_cc, String phone, String verify_code,
			BaseResponseHandler bp) {
		RequestParams param = new RequestParams();
		param.put("grant_type", "phone");
		param.put("client_secret", clientSecret);
		param.put("phone", phone);
		param.put("phone_cc", phone_cc);
		param.put("verify_code", verify_code);
		param.put("verify_type", "verify_another_phone_login");
        OauthBean oauthBeanJson = OauthStore.loadOauth(context);
		param.put("initial_bind_token", oauthBeanJson.getInitial_bind_token());
		addCommonParams(param);
		HttpHelper.post(context, tokenUrl, param, bp);
	}
	
	
}
