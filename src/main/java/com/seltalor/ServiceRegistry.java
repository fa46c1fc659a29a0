/*
 * Registers one ServiceImpl under key 0 for the Service class in a static map filled once at class
 * load, and getHandlers returns that same map.
 */
package com.seltalor;

import android.util.SparseArray;

import app.di.ComponentProvider;
import app.sdk.core.base.di.service.Service;
import app.sdk.ad.service.ServiceImpl;

import java.util.HashMap;

public final class ServiceRegistry implements ComponentProvider {

	public static final HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

	static {
		SparseArray<Object> services = new SparseArray<>();
		services.put(0, new ServiceImpl());
		registry.put(Service.class, services);
	}

	@Override
	public HashMap<Class, SparseArray<Object>> getHandlers() {
		return registry;
	}
}
