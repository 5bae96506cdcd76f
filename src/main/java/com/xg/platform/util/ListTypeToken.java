/*
 * Gson TypeToken subclass that captures a List of T as its type.
 */
package com.xg.platform.util;

import java.util.List;

final class ListTypeToken<T> extends com.google.gson.reflect.TypeToken<List<T>> {

}
