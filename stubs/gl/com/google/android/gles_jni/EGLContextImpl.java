// Stand-in for the device's EGL context, which has no driver here (see EGLImpl); EGL10 makes its
// EGL_NO_CONTEXT from this class.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	long mEGLContext;

	public EGLContextImpl(long context) {
		mEGLContext = context;
	}

	public GL getGL() {
		return null; // GLSurfaceView's EglHelper takes its GL from the GL stand-in
	}
}
