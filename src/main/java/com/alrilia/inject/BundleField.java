package com.alrilia.inject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 变量注解
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface BundleField {

}
