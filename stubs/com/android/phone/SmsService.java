/*
 * Stand-in for the phone's SMS system service ("isms"), a part of the device that Robolectric
 * lacks at SDK 35: SmsManager asks it which subscription sends before it splits a message into
 * parts. It answers with the default SMS subscription and keeps nothing; Robolectric's SmsManager
 * records what is sent. The start and the tests register it.
 */
package com.android.phone;

import android.os.Binder;
import android.telephony.SubscriptionManager;

import com.android.internal.telephony.ISms;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class SmsService implements InvocationHandler {
	private final Binder binder = new Binder();

	public static ISms create() {
		return (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
				new Class<?>[] { ISms.class }, new SmsService());
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getName().equals("asBinder"))
			return binder;
		if (method.getName().equals("getPreferredSmsSubscription"))
			return SubscriptionManager.getDefaultSmsSubscriptionId();
		// no other question has an answer here: false, zero or nothing
		Class<?> type = method.getReturnType();
		return type == boolean.class ? Boolean.FALSE : type.isPrimitive() && type != void.class ? 0 : null;
	}
}
