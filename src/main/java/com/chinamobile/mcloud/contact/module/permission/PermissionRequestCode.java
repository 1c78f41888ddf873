/*
 * Tags a method with an integer request code, which can be read by reflection at runtime because
 * retention is RUNTIME.
 */
package com.chinamobile.mcloud.contact.module.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionRequestCode {
    int code();
}
