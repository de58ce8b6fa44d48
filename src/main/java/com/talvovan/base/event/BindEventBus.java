/*
 * Marker annotation kept at runtime, so code can detect it on a class by reflection; it has no
 * members and may be placed only on types.
 */
package com.talvovan.base.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
/**
 *  标记需要注册事件总线的类
 */
public @interface BindEventBus {

}
