/*
 * Holds one interstitial ad for the whole app. adInitial creates the ad and starts loading it, and
 * must run before the other calls. displayInterstitial shows the ad at most once every 30 seconds
 * and asks for a new one each time the interval has passed. forceDisplayInterstitial shows it
 * whenever it is loaded.
 */
package jp.cyladex.diabeteslite;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Date;

public final class MyInterStitial {
	private static final MyInterStitial instance = new MyInterStitial();
	private static final long showInterval = 30000; // 30秒
	private static long preShowTime = 0L;

	private InterstitialAd interstitial;
	private AdRequest adRequestI;

	// private常にインスタンスは一つ
	private MyInterStitial() {
	};

	// 唯一のインスタンスを返す
	public static MyInterStitial getInstance() {
		return instance;
	}

	// 描画部品の生成と広告のロードするまでを行う
	public void adInitial(Context context) {
		// Clearing the time lets the first displayInterstitial call pass the interval check at
		// once.
		preShowTime = 0;

		interstitial = new InterstitialAd(context); // xml
													// レイアウトにインスタンスを配置しません(interstitial)
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adRequestI = new AdRequest.Builder().build();
		interstitial.loadAd(adRequestI);
	}

	// 指定の時間間隔で広告を表示する
	public void displayInterstitial() {
		showInterstitial();
	}

	// 指定時間間隔に関係なく、広告を表示する
	public void forceDisplayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	// 一定時間経っていれば広告を表示し、広告をリセットする
	private synchronized void showInterstitial() {
		Date cur = new Date();

		// preShowTime moves only when an ad is actually shown, but a reload is requested either
		// way, so an ad that is not ready does not start a new wait.
		if ((cur.getTime() - preShowTime) >= showInterval) {
			if (interstitial.isLoaded()) {
				preShowTime = cur.getTime();
				interstitial.show();
			}
			resetInterstitial();
		}
	}

	private void resetInterstitial() {
		interstitial.loadAd(adRequestI);
	}
}
