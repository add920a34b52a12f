// Stand-in for the device's OpenGL ES 2.0, which has no GPU or driver here. GLSurfaceView's EglHelper
// hands it out as the context's GL and libGDX takes it as its GL20: it gives out ids for shaders,
// programs, buffers and textures, reports compiles and links as done and draws nothing.
// Registered in robolectric.properties.
package com.prisanex.hai.mapledroplets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class GLStandIn implements InvocationHandler {
	private int ids;

	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer)
			((IntBuffer) args[2]).put(0, args[1].equals(GL20.GL_COMPILE_STATUS) || args[1].equals(GL20.GL_LINK_STATUS) ? 1 : 0);
		if (method.getReturnType() == String.class)
			return name.equals("glGetString") ? "OpenGL ES 2.0" : "";
		if (method.getReturnType() == boolean.class)
			return false;
		if (method.getReturnType() == int.class)
			return name.startsWith("glGen") || name.startsWith("glCreate") ? ++ids : 0;
		return null;
	}

	@Implements(className = "android.opengl.GLSurfaceView$EglHelper", isInAndroidSdk = false)
	public static class ShadowEglHelper {
		@Implementation
		protected GL createGL() {
			GL gl = (GL) Proxy.newProxyInstance(GLStandIn.class.getClassLoader(), new Class<?>[] {GL.class, GL10.class, GL20.class}, new GLStandIn());
			Gdx.graphics.setGL20((GL20) gl);
			return gl;
		}
	}
}
