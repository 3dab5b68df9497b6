/*
 * Shows the splash layout while an interstitial ad loads, then after a fixed delay opens Main or
 * First, depending on the stored init flag. It then closes itself and shows the ad if it finished
 * loading in time. init runs from BaseActivity.onCreate, so all of this happens once per launch.
 */
package net.fentevik.msms;

import android.content.Intent;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import net.fentevik.msms.config.BaseActivity;
import net.fentevik.msms.services.ContactFetch;
import net.fentevik.msms.services.ContactPuller;
import net.fentevik.msms.util.UserSettings;
import net.fentevik.msms.view.First;
import net.fentevik.msms.view.Main;

public class Splash extends BaseActivity {
	InterstitialAd ia;
	UserSettings us;
	@Override
	public void init() {

		setContentView(R.layout.splash);
		ia = new InterstitialAd(this);
		ia.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("TEST_DEVICE_ID").build();
		// Start loading the ad.
		ia.loadAd(adRequest);

		us=new UserSettings(this);
		us.checkDefualtFnameAndLname();

		// Open the main screen after the splash delay (the contact import on the first run), then
		// show the interstitial if it is ready
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// The Handler was created on the main thread in onCreate, so this Runnable runs
				// there and may start activities directly.
				intent=new Intent(Splash.this, us.getInit() ? Main.class : First.class);
				startActivity(intent);
				finish();
				// If the ad has not loaded within the 2300 ms delay it is skipped; the request is
				// not retried.
				if(ia.isLoaded()){
					ia.show();
				}else{
					log("not loaded");
				}
			}

		}, 2300);
	}



	/**
	 * Starts ContactFetch from a separate thread; the service's own callbacks still run on the
	 * main thread.
	 */
	public void refreshContactsNew2() {

		new Thread(new Runnable() {
			public void run() {
				intent = new Intent(Splash.this, ContactFetch.class);
				startService(intent);

			}
		}).start();
	}

	public void changeBitmap() {
	}

	public void refreshContactsNew() {

		new Thread(new Runnable() {
			public void run() {
				intent = new Intent(Splash.this, ContactPuller.class);
				startService(intent);

			}
		}).start();

	}

}
