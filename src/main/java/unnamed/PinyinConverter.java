/*
 * Turns a string into toneless lowercase pinyin through pinyin4j, one character at a time. A
 * single shared instance is offered, and it keeps no state between calls.
 */
package unnamed;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinConverter {

	private static PinyinConverter instance = new PinyinConverter();
	
	public static PinyinConverter getInstance() {
		return instance;
	}
	
	/**
	 * A null argument throws at toCharArray. An empty string gives "". For example, "李a" gives
	 * "lia".
	 */
	public String toPinyin(String chinese) {
		StringBuffer pybf = new StringBuffer();
		char[] arr = chinese.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < arr.length; i++) {
			// Characters above ASCII are converted, the rest are copied as they are
			if (arr[i] > 128) {
				try {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat);
					if (temp != null) {
						// Polyphonic characters have several readings; only the first is used.
						// Characters with no reading return null and are dropped from the result.
						pybf.append(temp[0]);
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				pybf.append(arr[i]);
			}
		}
		return pybf.toString();
	}
}
