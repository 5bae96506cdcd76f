package com.xg.platform.util;

import java.util.List;

final class ListTypeToken<T> extends com.a.a.c.a_2<List<T>> {

}
