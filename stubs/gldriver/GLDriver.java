package gldriver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the phone's GL driver, which a test run has not got: a GL10 made with a Proxy that
 * draws nothing, records every call with its arguments, and hands out texture names.
 */
public class GLDriver implements InvocationHandler {
	public static class Call {
		public final String name;
		public final Object[] args;
		
		Call(String name, Object[] args) {
			this.name = name;
			this.args = args == null ? new Object[0] : args;
		}
	}
	
	public final List<Call> calls = new ArrayList<Call>();
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] {GL10.class}, this);
	private int textures;
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		calls.add(new Call(method.getName(), args));
		if (method.getName().equals("glGenTextures") && args[1] instanceof int[]) {
			int[] names = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++) names[(Integer) args[2] + i] = ++textures;
		}
		Class<?> type = method.getReturnType();
		return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
	}
	
	public int count(String name) {
		int n = 0;
		for (Call call : calls) {
			if (call.name.equals(name)) n++;
		}
		return n;
	}
	
	/** The first float arguments of every call of that name whose first argument is first. */
	public List<Float> values(String name, int first) {
		List<Float> values = new ArrayList<Float>();
		for (Call call : calls) {
			if (call.name.equals(name) && call.args[0].equals(first)) values.add((Float) call.args[1]);
		}
		return values;
	}
}
