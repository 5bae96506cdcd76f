/*
 * Copies fields marked with @BundleField between an object and an Android Bundle by reflection,
 * using each field's name as its key. saveToBundle writes the fields and restoreFromBundle reads
 * them back. Both walk the runtime class and then every superclass, so a subclass field and a
 * superclass field with the same name share one key.
 */
package com.alrilia.inject;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * 简化Activity的onCreate, onSaveInstanceState方法
 */
public final class BundleInjector {

	final static String TAG = "Injector";

	private final static void saveFields(Field[] fields, Object targetObj, Bundle bundle) {
		if (fields == null || fields.length == 0) {
			return;
		}
		try {
			for (Field f : fields) {
				if (!f.isAnnotationPresent(BundleField.class)) {
					continue;
				}

				f.setAccessible(true);
				// The branch is chosen by the value's runtime type, not the declared type, and the
				// first match wins. A null value or an unlisted type writes nothing, so a later
				// restore sets that object field to null.
				Object obj = f.get(targetObj);

				if (obj instanceof String) {
					bundle.putString(f.getName(), (String) obj);
				} else if (obj instanceof Integer) {
					bundle.putInt(f.getName(), (Integer) obj);
				} else if (obj instanceof Parcelable) {
					bundle.putParcelable(f.getName(), (Parcelable) obj);
				} else if (obj instanceof Serializable) {
					bundle.putSerializable(f.getName(), (Serializable) obj);
				} else if (obj instanceof Float) {
					bundle.putFloat(f.getName(), (Float) obj);
				} else if (obj instanceof Double) {
					bundle.putDouble(f.getName(), (Double) obj);
				} else if (obj instanceof String[]) {
					bundle.putStringArray(f.getName(), (String[]) obj);
				} else if (obj instanceof Boolean) {
					bundle.putBoolean(f.getName(), (Boolean) obj);
				} else if (obj instanceof ArrayList<?>) {
					// An empty list writes nothing. The element type is judged from the first item
					// only, so a list of other element types is not saved.
					if (!((ArrayList<?>) obj).isEmpty()) {
						Object instance = ((ArrayList<?>) obj).get(0);
						if (instance instanceof String) {
							bundle.putStringArrayList(f.getName(), (ArrayList<String>) obj);
						} else if (instance instanceof Parcelable) {
							bundle.putParcelableArrayList(f.getName(), (ArrayList<? extends Parcelable>) obj);
						}
					}
				}
				f.setAccessible(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Activity onSaveInstanceState(Bundle outState)调用
	 */
	public static final void saveToBundle(Object obj, Bundle bundle) {
		// obj must not be null. getDeclaredFields leaves out inherited fields, so each superclass
		// is read in turn, up to Object.
		Field[] fields = obj.getClass().getDeclaredFields();
		saveFields(fields, obj, bundle);

		Class<?> superClass = obj.getClass().getSuperclass();
		while (superClass != null) {
			fields = superClass.getDeclaredFields();
			saveFields(fields, obj, bundle);
			superClass = superClass.getSuperclass();
		}
	}

	private final static void restoreFields(Field[] fields, Object targetObj, Bundle bundle) {
		if (fields == null || fields.length == 0) {
			return;
		}
		try {
			for (Field f : fields) {
				// A final field (an annotated constant) can't be set: it keeps its value.
				if (!f.isAnnotationPresent(BundleField.class) || Modifier.isFinal(f.getModifiers())) {
					continue;
				}
				// A missing key gives null, which is then written into an object field. A
				// primitive field keeps its value, as null cannot be set into it.
				Object obj = bundle.get(f.getName());
				if (obj == null && f.getType().isPrimitive()) {
					continue;
				}

				f.setAccessible(true);
				// A primitive field gets the stored value unboxed, e.g. an Integer into an int
				// field. A value of the wrong type throws and is caught below.
				f.set(targetObj, obj);
				f.setAccessible(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Activity onCreate(Bundle savedInstanceState)调用
	 */
	public static final void restoreFromBundle(Object targetObj, Bundle bundle) {
		// Walks the classes in the same order as saveToBundle, so each field is read back under
		// the key it was written with.
		Field[] fields = targetObj.getClass().getDeclaredFields();
		restoreFields(fields, targetObj, bundle);

		Class<?> superClass = targetObj.getClass().getSuperclass();
		while (superClass != null) {
			fields = superClass.getDeclaredFields();
			restoreFields(fields, targetObj, bundle);
			superClass = superClass.getSuperclass();
		}
	}

}
