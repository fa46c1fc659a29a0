package app.di;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A registry of the app's services: for each service type, its implementations by index.
 */
public interface ComponentProvider {
    HashMap<Class, SparseArray<Object>> getHandlers();
}
