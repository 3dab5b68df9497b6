/*
 * Shows the about screen and routes each of its buttons to one outgoing action: rating the app,
 * sharing an invite by Twitter, Facebook, SMS or email, composing an invite inside the app, or
 * sending a bug report. `init` binds all seven buttons to the single `handle` dispatcher, which
 * picks a private method by view id. Every action builds an `Intent` and hands it to another
 * activity or chooser, mostly with invite text taken from string resources. An AdBuddiz ad is
 * cached and shown only when `IsShabbat.isit()` is false.
 */
package net.fentevik.msms.view;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.androidquery.AQuery;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.util.List;

import net.fentevik.msms.R;
import net.fentevik.msms.config.BaseActivity;
import net.fentevik.msms.util.UserSettings;
import net.fentevik.stuff.IsShabbat;

public class About extends BaseActivity {

	@Override
	public void init() {
		req(this);
		setContentView(R.layout.about);
		setTitle(this);
		IsShabbat.isit();

		aq = new AQuery(this);

		// AQuery calls the method named here by reflection on `this`, so `handle` has to stay
		// public and take a single `View`.
		aq.id(R.id.about_bug).clicked(this, "handle");
		aq.id(R.id.about_facebook).clicked(this, "handle");
		aq.id(R.id.about_mail).clicked(this, "handle");
		aq.id(R.id.about_msms).clicked(this, "handle");
		aq.id(R.id.about_sms).clicked(this, "handle");
		aq.id(R.id.about_twitter).clicked(this, "handle");
		aq.id(R.id.about_rate).clicked(this, "handle");

		if (!IsShabbat.isit()) {
			// The key is set before caching, and caching is done before `showAd`, so the ad
			// request has the key and a cached ad to show.
			AdBuddiz.setPublisherKey("YOUR_ADBUDDIZ_PUBLISHER_KEY");
			AdBuddiz.cacheAds(this);
			AdBuddiz.showAd(this);
		}
	}

	public void handle(View button) {
		// Any id without a case, including views never bound in `init`, falls to `default` and
		// does nothing.
		switch (button.getId()) {
		case R.id.about_bug:
			bug();
			break;
		case R.id.about_rate:
			rate();
			break;
		case R.id.about_facebook:
			facebook();
			break;
		case R.id.about_twitter:
			twitter();
			break;
		case R.id.about_sms:
			sms();
			break;
		case R.id.about_mail:
			email();
			break;
		case R.id.about_msms:
			msms();
			break;
		default:
			break;
		}
	}

	private void rate() {
		String appPackageName = getPackageName();
		try {
			// The `market:` scheme opens the store app directly. With no app to handle it,
			// `startActivity` throws `ActivityNotFoundException`, and the catch retries with the
			// same package id as a web URL.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ appPackageName)));
		}
	}

	private void twitter() {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("*/*");
		String message = reS(R.string.invite_b) + "\n"
				+ "http://goo.gl/J1zwr5";
		share.putExtra(Intent.EXTRA_TEXT, message);
		String appName = "twitter";
		final PackageManager pm = getPackageManager();
		final List<ResolveInfo> matches = pm.queryIntentActivities(share, 0);
		// send straight to the first share target whose activity looks like a Twitter app
		for (final ResolveInfo info : matches) {
			// The match is case-sensitive on the activity class name, and the loop stops at the
			// first hit, so only one target is ever launched.
			if (!info.activityInfo.name.contains(appName))
				continue;
			final ActivityInfo activity = info.activityInfo;
			final ComponentName name = new ComponentName(
					activity.applicationInfo.packageName, activity.name);
			// Setting an explicit component skips the system chooser and sends the intent straight
			// to the matched activity.
			share.setComponent(name);
			startActivityForResult(share, 12);
			return;
		}
		// This is reached only when no listed activity's name contains "twitter".
		Disp(reS(R.string.no_twitter), this);
	}

	/**
	 * Composes the invite inside the app instead of through an outside app: the user's first name,
	 * from `UserSettings`, goes between the two invite strings, followed by the link on a new
	 * line.
	 */
	private void msms() {
		intent = new Intent(this, SendSms.class);
		UserSettings us = new UserSettings(this);
		StringBuffer sb = new StringBuffer();
		sb.append(reS(R.string.invite_a));
		sb.append(" " +us.getUserFName()+ " ");
		sb.append(reS(R.string.invite_b));
		sb.append("\n" +reS(R.string.invite_link));
		intent.putExtra("msgContent", sb.toString());
		// The flag is passed as the string "true", not a boolean.
		intent.putExtra("returnTomain", "true");
		startActivity(intent);
		// `About` finishes after launching `SendSms`, so pressing back there will not return to
		// this screen.
		finish();
	}

	private void sms() {
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		// An `sms:` URI with no number opens the messaging app with the recipient left for the
		// user to fill in.
		sendIntent.setData(Uri.parse("sms:"));
		String message = reS(R.string.invite_b) + "\n"
				+ reS(R.string.invite_link);
		sendIntent.putExtra("sms_body", message);
		startActivity(sendIntent);
	}

	private void email() {
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
		email.putExtra(Intent.EXTRA_SUBJECT, reS(R.string.invite_c));
		email.putExtra(Intent.EXTRA_TEXT, reS(R.string.invite_b) + "\n"
				+ reS(R.string.invite_link));
		email.setType("plain/text");
		startActivity(Intent.createChooser(email, "send multiple datas"));
	}

	private void facebook() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// When the task is later reset, the share activity is cleared from it, so relaunching the
		// app returns here rather than to the share screen.
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		share.putExtra(Intent.EXTRA_SUBJECT, reS(R.string.invite_c));
		share.putExtra(Intent.EXTRA_TEXT, reS(R.string.invite_b) + "\n"
				+ reS(R.string.invite_link));
		startActivity(Intent.createChooser(share, "Msms!"));

	}

	/**
	 * Sends the bug report to the fixed support address in `EXTRA_EMAIL`, with the subject and
	 * body taken from resources.
	 */
	private void bug() {
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL,
				new String[] { "support@mail.example" });
		email.putExtra(Intent.EXTRA_SUBJECT, reS(R.string.about_bug));
		email.putExtra(Intent.EXTRA_TEXT, reS(R.string.bug_content));
		email.setType("plain/text");
		startActivity(Intent.createChooser(email, "send multiple datas"));
	}
}
