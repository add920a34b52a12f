// Stand-in for the device's EGL, which has no driver here: one display, one config of RGB 888 with a
// 16-bit depth buffer, and calls that succeed. It sits ahead of android-all on the test class path,
// because EGLContext makes it outside Robolectric's sandbox. A buffer swap waits one 60 Hz frame.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
	private final EGLDisplay display = new EGLDisplay() {};
	private final EGLConfig config = new EGLConfig() {};
	private final EGLSurface surface = new EGLSurface() {};
	private EGLContext current;

	/**
	 * Ignores the requested attributes and always reports one config, whereas real EGL returns
	 * only the configs that match the attribute list, which may be none.
	 */
	public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] configs, int size, int[] count) {
		if (configs != null && size > 0) configs[0] = config;
		count[0] = 1;
		return true;
	}

	public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attribute, int[] value) {
		boolean color = attribute == EGL_RED_SIZE || attribute == EGL_GREEN_SIZE || attribute == EGL_BLUE_SIZE;
		value[0] = color ? 8 : attribute == EGL_DEPTH_SIZE ? 16 : 0;
		return true;
	}

	public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] attribs) {
		return new EGLContextImpl(1);
	}

	public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext context) {
		current = context;
		return true;
	}

	public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) {
		try {
			Thread.sleep(16);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return true;
	}

	public EGLDisplay eglGetDisplay(Object nativeDisplay) { return display; }
	public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object window, int[] attribs) { return surface; }
	public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] attribs) { return surface; }
	public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object pixmap, int[] attribs) { return surface; }
	public EGLContext eglGetCurrentContext() { return current; }
	public EGLDisplay eglGetCurrentDisplay() { return display; }
	public EGLSurface eglGetCurrentSurface(int readdraw) { return surface; }
	public int eglGetError() { return EGL_SUCCESS; }
	public boolean eglInitialize(EGLDisplay d, int[] version) { return true; }
	public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int size, int[] count) { return eglChooseConfig(d, null, configs, size, count); }
	public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attribute, int[] value) { return true; }
	/**
	 * Leaves value unwritten, while real EGL stores the queried attribute there, such as the
	 * surface width.
	 */
	public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attribute, int[] value) { return true; }
	public String eglQueryString(EGLDisplay d, int name) { return ""; }
	public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object pixmap) { return true; }
	public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
	public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
	public boolean eglReleaseThread() { return true; }
	public boolean eglTerminate(EGLDisplay d) { return true; }
	public boolean eglWaitGL() { return true; }
	public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
