/*
 * Checks which face drawable each Util judgement method gives at both sides of every band edge,
 * before and after meals, in mg/dl and mmol/l. R_ avoids hiding the R class.
 */
package jp.cyladex.diabeteslite;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JudgementTest {
	private static final int F = R.drawable.fuka, Y = R.drawable.yuu, R_ = R.drawable.ryou, K = R.drawable.ka;

	@Test
	public void milligramBandsBeforeAndAfterMeals() {
		// Before a meal: 70–109 yuu, 110–129 ryou, 130–159 ka, otherwise fuka. After a meal:
		// 70–139 yuu, 140–179 ryou, 180–219 ka, otherwise fuka.
		float[] values = { 0, 69, 70, 109, 110, 129, 130, 139, 140, 159, 160, 179, 180, 219, 220 };
		int[] before = { F, F, Y, Y, R_, R_, K, K, K, K, F, F, F, F, F };
		int[] after = { F, F, Y, Y, Y, Y, Y, Y, R_, R_, R_, R_, K, K, F };
		for (int i = 0; i < values.length; i++) {
			assertEquals("before " + values[i], before[i], Util.HanteiMae(values[i]));
			assertEquals("after " + values[i], after[i], Util.HanteiAto(values[i]));
		}
	}

	@Test
	public void millimoleBandsBeforeAndAfterMealsAtTheirEdges() {
		float[] values = { 3.7f, 3.8f, 6.0f, 6.1f, 7.1f, 7.2f, 7.6f, 7.7f, 8.7f, 8.8f, 9.9f, 10f, 12.1f, 12.2f };
		int[] before = { F, Y, Y, R_, R_, K, K, K, K, F, F, F, F, F };
		int[] after = { F, Y, Y, Y, Y, Y, Y, R_, R_, R_, R_, K, K, F };
		for (int i = 0; i < values.length; i++) {
			assertEquals("before " + values[i], before[i], Util.HanteiMaeMmol(values[i]));
			assertEquals("after " + values[i], after[i], Util.HanteiAtoMmol(values[i]));
		}
	}
}
