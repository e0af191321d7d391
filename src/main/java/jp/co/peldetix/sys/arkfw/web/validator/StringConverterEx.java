/*
 * Adds number and phone normalizations on top of StringConverter: fullwidth digits to ASCII, phone
 * dashes to a hyphen, and cutting a positive decimal down to a given number of fraction digits.
 */
package jp.co.peldetix.sys.arkfw.web.validator;

public class StringConverterEx extends StringConverter {

	protected StringConverterEx(){
	}

	/**
	 * 全角数字を半角数字に変換処理
	 * @param str 諸々含んだ文字列
	 * @return 全角数字→半角数字変換済み文字列
	 */
	public static String toNumeric(String str){
		StringBuffer ret = new StringBuffer();

		for(int i=0;i<str.length();i++){
			int code = (int)str.charAt(i);
			if(code >= 0xFF10 && code <= 0xFF19) {
				ret.append((char)(code-0xFF10+0x30));
			} else {
				ret.append((char)code);
			}
		}
		return ret.toString();
	}

	/**
	 * 電話番号を半角に変換処理
	 * @param str 諸々含んだ文字列
	 * @return 電話番号に変換済み文字列
	 */
	public static String toTel(String str){
		StringBuffer ret = new StringBuffer();

		for(int i=0;i<str.length();i++){
			int code = (int)str.charAt(i);
			if(code >= 0xFF10 && code <= 0xFF19) {
				ret.append((char)(code-0xFF10+0x30)); // 全角数字→半角数字
			} else if(code == 0x30FC){ // 長音
				ret.append('-');
			} else if(code == 0xFF0D){ // 全角ハイフン
				ret.append('-');
			} else {
				ret.append((char)code);
			}
		}
		return ret.toString();
	}


	/**
	 * 実数(小数点以下を切捨て)を半角に変換処理
	 * @param str 諸々含んだ文字列
	 * @return 実数(小数点以下を切捨て)に変換済み文字列
	 */
	public static String toRealNumber(String str){
		return toRealNumber(str, 0);
	}

	/**
	 * 実数(指定桁数より下の小数を切捨て)を半角に変換処理
	 * @param str 諸々含んだ文字列
	 * @param digit 残す小数点以下の桁数
	 * @return 実数(指定桁数より下の小数を切捨て)に変換済み文字列
	 */
	public static String toRealNumber(String str, int digit){
		// A negative digit, or input that fails StringValidator.isPositiveRealNumber after digit
		// conversion, is returned exactly as given, not converted.
		if(digit<0){return str;}

		String convert;
		convert = toNumeric(str);

		if(!StringValidator.isPositiveRealNumber(convert)){
			return str;
		}

		// Leading zeros are stripped and then restored where needed: 007.5 gives 7.5, 000 gives 0,
		// and 00.5 gives .5 and then 0.5.
		convert = convert.replaceAll("^0+", ""); // 最先頭のゼロを取り除く
		if(convert.equals("")){
			convert = "0";
		} else if(convert.charAt(0) == '.'){
			convert = new StringBuffer().append("0").append(convert).toString();
		}

		int position = convert.lastIndexOf(".");
		if(position == -1){
			return convert;
		}

		int length = convert.length();
		if(position == length -1){ // 末尾に.が来るケース
			return convert.substring(0,length-1);
		} else if(digit==0) {
			return convert.substring(0,position);
		} else if(position + digit < length){
			return convert.substring(0, position+digit+1);
		} else {
			return convert;
		}
	}

}
