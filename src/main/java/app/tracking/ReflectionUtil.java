/*
 * Calls a public method by name on a target object through reflection. Any exception is swallowed,
 * so it returns null for a null target, a missing method, a failed call or a void method.
 */
package app.tracking;

import java.lang.reflect.Method;

public final class ReflectionUtil {
    public static Object invokeMethod(Object target, String methodName, Class[] parameterTypes, Object... args) throws Exception {
        Object result = null;
        try {
            if (target != null) {
                // getMethod finds only public methods, including inherited ones, whose parameter
                // types match exactly.
                Method method = target.getClass().getMethod(methodName, parameterTypes);
                if (method != null) {
                    result = method.invoke(target, args);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
}
