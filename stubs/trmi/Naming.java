/*
 * Stand-in for the Transparent RMI library's trmi.Naming, which no registry serves. It holds only
 * the members that this project calls, and does the work over java.rmi: any object is exported
 * behind a remote invoker, and a lookup returns a dynamic proxy of the bound interfaces whose
 * calls go over RMI to that object.
 */
package trmi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Naming {

    /**
     * The remote side of a bound object: its interfaces, and a call of one of their methods.
     */
    interface Invoker extends Remote {

        Class<?>[] getInterfaces() throws RemoteException;

        Object invoke(String name, Class<?>[] types, Object[] args) throws Exception;
    }

    private static class Target implements Invoker {

        private final Object obj;

        private final Class<?>[] interfaces;

        Target(Object obj, Class<?>[] interfaces) {
            this.obj = obj;
            this.interfaces = interfaces;
        }

        public Class<?>[] getInterfaces() {
            return interfaces;
        }

        public Object invoke(String name, Class<?>[] types, Object[] args) throws Exception {
            Method method = null;
            for (Class<?> type : interfaces) {
                try {
                    method = type.getMethod(name, types);
                    break;
                } catch (NoSuchMethodException e) {}
            }
            if (method == null)
                throw new NoSuchMethodException(name);
            try {
                return method.invoke(obj, args);
            } catch (InvocationTargetException e) {
                // The target's own exception reaches the caller as it is.
                if (e.getCause() instanceof Error)
                    throw (Error) e.getCause();
                throw (Exception) e.getCause();
            }
        }
    }

    private static final Map<String, Target> bound = new ConcurrentHashMap<String, Target>();

    private Naming() {}

    /**
     * Exports <code>obj</code> with the methods of <code>interfaces</code> and binds it at
     * <code>uri</code>, replacing what was bound there.
     */
    public static void rebind(String uri, Object obj, Class[] interfaces)
            throws MalformedURLException, RemoteException {
        Target target = new Target(obj, interfaces);
        Remote stub = UnicastRemoteObject.exportObject(target, 0);
        java.rmi.Naming.rebind(uri, stub);
        Target old = bound.put(uri, target);
        if (old != null)
            UnicastRemoteObject.unexportObject(old, true);
    }

    /**
     * Returns a proxy of the interfaces of the object bound at <code>uri</code>; each call goes
     * over RMI to that object.
     */
    public static Object lookup(String uri)
            throws MalformedURLException, RemoteException, NotBoundException {
        final Invoker invoker = (Invoker) java.rmi.Naming.lookup(uri);
        Class<?>[] interfaces = invoker.getInterfaces();
        return Proxy.newProxyInstance(interfaces[0].getClassLoader(), interfaces,
                (proxy, method, args) -> method.getDeclaringClass() == Object.class
                        ? method.invoke(invoker, args)
                        : invoker.invoke(method.getName(), method.getParameterTypes(), args));
    }

    /**
     * Removes the name <code>uri</code> and unexports the object bound there.
     */
    public static void unbind(String uri)
            throws MalformedURLException, RemoteException, NotBoundException {
        java.rmi.Naming.unbind(uri);
        Target target = bound.remove(uri);
        if (target != null)
            UnicastRemoteObject.unexportObject(target, true);
    }
}
