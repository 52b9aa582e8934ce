// Stand-in for the Galnofen SDK core's plug-in API: the annotation that the host reads off a
// plug-in.
package galnofen.android.core.plugin.anotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Plugin {
	boolean preload() default false;

	String ensureExist() default "";

	String version();
}
