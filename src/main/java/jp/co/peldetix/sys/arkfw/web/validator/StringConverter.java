/*
 * Static text normalizers for form input: fullwidth ASCII to halfwidth, halfwidth katakana to
 * fullwidth with voicing marks merged, email cleanup, joining two strings, and mapping single
 * characters to replacements. Each method walks the input once and returns a new String.
 * toHalfANS, toFullKana and convertEmail need a non-null argument, while toHyphen and convertMS932
 * return null for null.
 */
package jp.co.peldetix.sys.arkfw.web.validator;

import org.apache.commons.lang.StringUtils;

public class StringConverter {

	protected StringConverter(){
	}

	/**
	 * Each row has four characters: column 0 is the halfwidth character to match, column 1 the
	 * plain replacement, column 2 the form used after ﾞ and column 3 the form used after ﾟ, with #
	 * meaning there is no such form. Row 0 has # in both columns, which lets toFullKana use index
	 * 0 to mean no combinable previous character.
	 */
	protected static final String[] CHAR_ARRAY = {
			"?？##",
			"｡。##",
			"｢「##",
			"｣」##",
			"､、##",
			"･・##",
			"ｦヲ##",
			"ｧァ##",
			"ｨィ##",
			"ｩゥ##",
			"ｪェ##",
			"ｫォ##",
			"ｬャ##",
			"ｭュ##",
			"ｮョ##",
			"ｯッ##",
			"ｰー##",
			"ｱア##",
			"ｲイ##",
			"ｳウ##",
			"ｴエ##",
			"ｵオ##",
			"ｶカガ#",
			"ｷキギ#",
			"ｸクグ#",
			"ｹケゲ#",
			"ｺコゴ#",
			"ｻサザ#",
			"ｼシジ#",
			"ｽスズ#",
			"ｾセゼ#",
			"ｿソゾ#",
			"ﾀタダ#",
			"ﾁチヂ#",
			"ﾂツヅ#",
			"ﾃテデ#",
			"ﾄトド#",
			"ﾅナ##",
			"ﾆニ##",
			"ﾇヌ##",
			"ﾈネ##",
			"ﾉノ##",
			"ﾊハバパ",
			"ﾋヒビピ",
			"ﾌフブプ",
			"ﾍヘベペ",
			"ﾎホボポ",
			"ﾏマ##",
			"ﾐミ##",
			"ﾑム##",
			"ﾒメ##",
			"ﾓモ##",
			"ﾔヤ##",
			"ﾕユ##",
			"ﾖヨ##",
			"ﾗラ##",
			"ﾘリ##",
			"ﾙル##",
			"ﾚレ##",
			"ﾛロ##",
			"ﾜワ##",
			"ﾝン##",
			"ﾞ゛##",
			"ﾟ゜##",
			")）##",
			"(（##"
		};


	/**
	 * 全角英数記号を半角英数記号に変換処理
	 * @param str 諸々含んだ文字列
	 * @return 全角英数記号→半角英数記号変換済み文字列
	 */
	public static String toHalfANS(String str){
		StringBuffer ret = new StringBuffer();

		for(int i=0;i<str.length();i++){
			int code = (int)str.charAt(i);
			if(code >= 0xFF01 && code <= 0xFF5E) {
				// The fullwidth block is a fixed offset from ASCII, e.g. 0xFF21 - 0xFF01 + 0x21 =
				// 0x41.
				ret.append((char)(code-0xFF01+0x21));
			} else {
				ret.append((char)code);
			}
		}
		return ret.toString();
	}

	/**
	 * 半角カナを全角カナに変換処理
	 * @param str 半角カナまたは諸々含んだ文字列
	 * @return 半角カナ→全角カナ変換済み文字列
	 */
	public static String toFullKana(String str){
		StringBuffer ret = new StringBuffer();

		int prevBase = 0; // ゛は直前の清音に付くので、それを起点とする

		for(int i=0;i<str.length();i++){
			char code = str.charAt(i);
			// A combining mark replaces the base just appended: for ｶﾞ, ｶ appends カ and sets
			// prevBase to its row, then ﾞ deletes カ and appends column 2, ガ. Resetting prevBase to
			// 0 means a second ﾞ finds no form and falls through to the table lookup, where it
			// becomes ゛.
			if(code == 'ﾞ' && CHAR_ARRAY[prevBase].charAt(2) != '#'){ // ゛が来て＃じゃなきゃ
				ret.deleteCharAt(ret.length()-1);
				ret.append(CHAR_ARRAY[prevBase].charAt(2));
				prevBase = 0;
			} else if(code == 'ﾟ' && CHAR_ARRAY[prevBase].charAt(3) != '#'){ // ゜が来て＃じゃなきゃ
				ret.deleteCharAt(ret.length()-1);
				ret.append(CHAR_ARRAY[prevBase].charAt(3));
				prevBase = 0;
			} else {
				boolean found = false;
				for(int j=0;j<CHAR_ARRAY.length;j++){
					if(code == CHAR_ARRAY[j].charAt(0)){
						found = true;
						ret.append(CHAR_ARRAY[j].charAt(1));
						prevBase = j;
						break;
					}
				}

				// Characters not in the table are copied unchanged and clear prevBase, so a mark
				// that follows them is converted on its own rather than merged.
				if(!found){ ret.append(code); prevBase = 0; }
			}
		}
		return ret.toString();
	}

	/**
	 * Emailアドレスを正規の形式に整形する
	 * @param string Emailアドレス
	 * @return Emailアドレス
	 */
	public static String convertEmail(String string) {
		String rtn = string;
		rtn = rtn.replaceAll("\\r", "");					//CRを削除

		rtn = StringUtils.deleteWhitespace(rtn);			//半角・全角の空白を削除
		// Periods are collapsed before the @. rule runs, so @.. becomes @. and then @; for
		// example, a..b@.c. ends as a.b@c.
		rtn = rtn.replaceAll("(\\.)+", ".");				//複数続くピリオドを1つにまとめる
		rtn = rtn.replaceAll("(\\@\\.)", "@");				//＠の直後のピリオドを削除
		rtn = rtn.replaceAll("\\.$", "");					//末尾のピリオドを削除

		return rtn;
	}

	protected static final String DELIMITER = " ";

	/**
	 * 2つの文字列を連結して1つの文字列にする.
	 *
	 * 両方が空の場合はnullを返す.
	 *
	 * 	 StringConverter.concat("1", "2", null)	= "1 2"
	 *	 StringConverter.concat("1", "2", ";")	= "1;2"
	 *	 StringConverter.concat("1", null, null)= "1"
	 *	 StringConverter.concat(null, "2", ";") = "2"
	 *
	 * @param string1 文字列1
	 * @param string2 文字列2
	 * @param delimiter 区切り文字
	 * @return 連結後の文字列
	 */
	public static String concat(String string1, String string2, String delimiter){

		if (StringUtils.isEmpty(string1) && StringUtils.isEmpty(string2)) {
			return null;
		}

		if (StringUtils.isEmpty(string1)) {
			return string2;
		}

		if (StringUtils.isEmpty(string2)) {
			return string1;
		}

		// The delimiter falls back to a single space only when it is null; an empty delimiter
		// joins the two strings with nothing between them.
		StringBuffer buffer = new StringBuffer(StringUtils.defaultString(string1))
						   .append(StringUtils.defaultString(delimiter, DELIMITER))
						   .append(StringUtils.defaultString(string2));

		return buffer.toString();
	}


	/**
	 * ハイフン・長音類を半角ハイフンに置換を行う.
	 * @param string 文字列
	 * @return 変換後の文字列<br />
	 * 入力文字列がnullの場合、戻り値もnull
	 */
	public static String toHyphen(String string) {

		if (string != null) {
			char[] chr = string.toCharArray();
			for (int i = 0; i < chr.length; i++) {
				switch (chr[i]) {
				// 基本拡張ラテン文字ハイフン
				case 0x2010:
					// 全角ハイフン
				case 0xFF0D:
					// 半角長音
				case 0xFF70:
					// 全角長音
				case 0x30FC:
					// All four cases fall through to this one assignment; other characters are
					// left as they are.
					chr[i] = 0x002D;
				}
			}
			return new String(chr);
		}
		return null;
	}

	/**
	 * MS932特有の文字を対応する文字に置換を行う.
	 * @param string 文字列
	 * @return 変換後の文字列<br />
	 * 入力文字列がnullの場合、戻り値もnull
	 */
	public static String convertMS932(String string) {

		if (string != null) {
			char[] chr = string.toCharArray();
			for (int i = 0; i < chr.length; i++) {
				switch (chr[i]) {
				case 0x2015: // ―を—に変換
					chr[i] = 0x2014;
					break;
				case 0x2225: // ∥を‖に変換
					chr[i] = 0x2016;
					break;
				case 0xFF0D: // －を−に変換
					chr[i] = 0x2212;
					break;
				case 0xFFE0: // ￠を¢に変換
					chr[i] = 0x00A2;
					break;
				case 0xFFE1: // ￡を£に変換
					chr[i] = 0x00A3;
					break;
				case 0xFFE2: // ￢を¬に変換
					chr[i] = 0x00AC;
					break;
				case 0xFF5E: // ～を〜に変換
					chr[i] = 0x301C;
					break;
				case 0xFF3C: // ＼を\に変換
					chr[i] = 0x005C;
					break;
				}
			}
			return new String(chr);
		}
		return null;
	}

}
