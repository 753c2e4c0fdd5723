package ObdaNix;

import java.lang.reflect.Method;

/**
 * Reaches the server's own classes, whose package name carries the server version.
 */
public final class ClassLookup {
    /**
     * Gives net.minecraft.server.<version>.<name>, or null when the server has no such class.
     */
    public static Class<?> lookup(String name) {
        try {
            return Class.forName("net.minecraft.server." + PlayerAlertListener.getServerVersion().name() + "." + name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Object invokeMethod(Method method, Object target, Object... args) throws ReflectiveOperationException {
        return method.invoke(target, args);
    }

    private ClassLookup() {
    }
}
