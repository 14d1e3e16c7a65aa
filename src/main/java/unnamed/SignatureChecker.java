/*
 * Checks whether an installed package is signed with a certificate whose hex digest equals a fixed
 * constant, returning false for an empty name, a missing package or no match.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;

/**
 * 安全签名校验
 */
public class SignatureChecker {
	private static final String logTag = SignatureChecker.class.getName();

	private static final String MMFILTER_SIGNATURE = "18da2bf10352443a00a5e046d9fca6bd";

	/**
	 * 检查签名是否匹配
	 * @param packageName 检查的包名
	 * @return 签名是否匹配
	 */
	public static boolean checkPackageSignature(Context context, String packageName) {
		boolean isMatched = false;
		if (!TextUtils.isEmpty(packageName)) {
			try {
				// GET_SIGNATURES asks PackageManager to fill packageInfo.signatures, which
				// matchSignature then scans.
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
				String targetSignatrue = MMFILTER_SIGNATURE;
				isMatched = matchSignature(packageInfo.signatures, targetSignatrue);
			} catch (PackageManager.NameNotFoundException e) {
				// 包不存在时视为不匹配
			}
		}

		return isMatched;
	}

	/**
	 * 校验签名摘要是否匹配
	 * @param signatures 多个签名信息
	 * @param targetSignatrue 指定的签名信息字符串
	 * @return 签名是否匹配
	 */
	private static boolean matchSignature(Signature[] signatures, String targetSignatrue) {
		if (signatures != null && targetSignatrue != null) {
			// Any one matching signature is enough; a null array or null target yields false.
			for (Signature s : signatures) {
				// Comparison is case-sensitive string equality, so the digest's hex letter case
				// must match the constant's.
				String signMd5 = DigestUtils.digestHex(s.toByteArray());
				if (targetSignatrue.equals(signMd5)) {
					Debug.debug(logTag, "check pass");
					return true;
				}
			}
		}
		return false;
	}
}
