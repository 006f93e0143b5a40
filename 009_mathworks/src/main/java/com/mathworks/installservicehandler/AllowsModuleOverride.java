/*
 * Marks methods with settings kept at runtime: a module provider class name and two flags, both
 * false by default.
 */
package com.mathworks.installservicehandler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface AllowsModuleOverride {
   // The default uses a binary name with '$', the form Class.forName expects for a nested class.
   String moduleProvider() default "com.mathworks.installservicehandler.context.ModuleOverrider$DefaultModuleProvider";
    
    boolean shouldPersist() default false;
    boolean shouldOverlay() default false;
    
}
