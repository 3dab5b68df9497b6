package net.fentevik.msms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.internal.telephony.ISms;
import com.android.phone.SmsService;
import com.android.providers.contacts.AddressBookProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.fentevik.msms.db.GroupsDataSource;
import net.fentevik.msms.list.ContactData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * Does the host's part for the app under Robolectric, as Android would: it starts each activity
 * and service the app asks for, destroys a service once it has stopped itself and an activity
 * once it has finished, until the app asks for nothing more. Only the top activity is resumed.
 */
public class Host {
	public final AddressBookProvider addressBook = Robolectric.setupContentProvider(
			AddressBookProvider.class, "com.android.contacts");
	/** Every screen reached, in order. */
	public final List<Activity> reached = new ArrayList<>();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	public Host() {
		ShadowServiceManager.addBinderService("isms", ISms.class, SmsService.create());
	}

	/** Launches the app's launcher activity, as the phone's launcher does. */
	public Activity launch() {
		return start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("net.fentevik.msms"));
	}

	/** Starts an activity of the app, then runs the app until it asks for nothing more. */
	public Activity start(Intent intent) {
		RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return run();
	}

	/** Launches the app and lets the splash delay pass. */
	public Activity home() {
		launch();
		return later(2300);
	}

	/** Lets the given time pass, then runs the app. */
	public Activity later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		return run();
	}

	/** Runs the app until it asks for nothing more, and returns the activity on top. */
	public Activity run() {
		for (;;) {
			awaitAppThreads();
			shadowOf(Looper.getMainLooper()).idle();
			Intent service = app.getNextStartedService();
			Intent next = app.peekNextStartedActivity();
			if (service != null)
				runService(service);
			else if (next != null && next.getComponent() != null
					&& next.getComponent().getPackageName().equals("net.fentevik.msms"))
				startActivity(app.getNextStartedActivity());
			else if (!destroyFinished())
				return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
		}
	}

	private void startActivity(Intent intent) {
		Class<? extends Activity> type = load(intent).asSubclass(Activity.class);
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			boolean clear = false;
			for (ActivityController<? extends Activity> c : stack) {
				clear |= c.get().getClass() == type;
				if (clear)
					c.get().finish();
			}
		}
		ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (previous != null)
			previous.pause();
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		stack.add(controller);
		reached.add(controller.get());
		if (previous != null)
			previous.stop();
	}

	private boolean destroyFinished() {
		boolean destroyed = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (!c.get().isFinishing())
				continue;
			if (i == stack.size() - 1)
				c.pause().stop();
			c.destroy();
			stack.remove(i);
			destroyed = true;
			if (i == stack.size() && i > 0)
				stack.get(i - 1).restart().resume();
		}
		return destroyed;
	}

	private void runService(Intent intent) {
		ServiceController<? extends Service> c = Robolectric
				.buildService(load(intent).asSubclass(Service.class), intent).create().startCommand(0, 1);
		long end = System.currentTimeMillis() + 10000;
		while (!shadowOf(c.get()).isStoppedBySelf()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError(intent.getComponent() + " did not stop");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		c.destroy();
	}

	/** Waits for the threads the app started with new Thread(...), such as the one starting ContactFetch. */
	private static void awaitAppThreads() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			try {
				if (thread.getName().startsWith("Thread-"))
					thread.join(10000);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The app's cached contacts, each as "name phone". */
	public static List<String> contacts(Context context) {
		GroupsDataSource gds = new GroupsDataSource(context);
		gds.open();
		List<String> contacts = new ArrayList<>();
		for (ContactData contact : gds.getAllContacts())
			contacts.add(contact.getName() + " " + contact.getPhone());
		gds.close();
		return contacts;
	}

	/** What is still open of the resources acquired in the given class, as CloseGuard tracks them. */
	public static List<Throwable> openFrom(Class<?> type) {
		List<Throwable> open = new ArrayList<>();
		for (Throwable acquired : ShadowCloseGuard.getErrors())
			for (StackTraceElement at : acquired.getStackTrace())
				if (at.getClassName().startsWith(type.getName()) && open.add(acquired))
					break;
		return open;
	}

	private static Class<?> load(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
