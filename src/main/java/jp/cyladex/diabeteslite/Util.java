/*
 * Picks one of four rating drawables for a glucose value by threshold bands. The two Mmol methods
 * use smaller thresholds, and Mae and Ato use different band limits. Three helpers format floats
 * as text with the default locale.
 */
package jp.cyladex.diabeteslite;

public class Util
{
	public static int HanteiMae(float value)
	{
		// Values at or above the top limit fall back to fuka, just like values below 70. Example:
		// 65 gives fuka, 100 yuu, 120 ryou, 150 ka and 200 fuka.
		int fukidasi = R.drawable.fuka;
		
		if (value < 70)
		{
			fukidasi = R.drawable.fuka;
		}
		else if (value < 110)
		{
			fukidasi = R.drawable.yuu;
		}
		else if (value < 130)
		{
			fukidasi = R.drawable.ryou;
		}
		else if (value < 160)
		{
			fukidasi = R.drawable.ka;
		}
		
		return fukidasi;
	}
	
	public static int HanteiAto(float value)
	{
		int fukidasi = R.drawable.fuka;
		
		// Example: 130 gives yuu, 170 ryou, 200 ka, and 220 or more gives fuka.
		if (value < 70)
		{
			fukidasi = R.drawable.fuka;
		}
		else if (value < 140)
		{
			fukidasi = R.drawable.yuu;
		}
		else if (value < 180)
		{
			fukidasi = R.drawable.ryou;
		}
		else if (value < 220)
		{
			fukidasi = R.drawable.ka;
		}
		
		return fukidasi;
	}
	
	public static int HanteiMaeMmol(float value)
	{
		int fukidasi = R.drawable.fuka;
		
		if (value < 3.8f)
		{
			fukidasi = R.drawable.fuka;
		}
		else if (value < 6.1f)
		{
			fukidasi = R.drawable.yuu;
		}
		else if (value < 7.2f)
		{
			fukidasi = R.drawable.ryou;
		}
		else if (value < 8.8f)
		{
			fukidasi = R.drawable.ka;
		}
		
		return fukidasi;
	}
	
	public static int HanteiAtoMmol(float value)
	{
		int fukidasi = R.drawable.fuka;
		
		if (value < 3.8f)
		{
			fukidasi = R.drawable.fuka;
		}
		else if (value < 7.7f)
		{
			fukidasi = R.drawable.yuu;
		}
		else if (value < 10)
		{
			fukidasi = R.drawable.ryou;
		}
		else if (value < 12.2f)
		{
			fukidasi = R.drawable.ka;
		}
		
		return fukidasi;
	}

	public static String floatFormat(float value)
	{
		// 小数以下を丸めて整数で表示する
		String result_str = String.format("%3.0f", value) ;
		
		return result_str;
	}

	public static String floatFormat2(float value)
	{
		// 小数第1位まで表示する
		String result_str = String.format("%3.1f", value) ;
		
		return result_str;
	}

	public static String floatFormat3(float value)
	{
		// 小数第1位まで表示し、小数点がカンマの場合はピリオドに置き換える
		String result_str = String.format("%3.1f", value) ;

		// Some locales print a comma as the decimal mark, for example "5,4", which becomes "5.4".
		int idx = result_str.indexOf(",");
		
		if (idx > 0) {
			result_str = result_str.substring(0, idx) + "." + result_str.substring(idx + 1, result_str.length());
		}
		
		return result_str;
	}
}
