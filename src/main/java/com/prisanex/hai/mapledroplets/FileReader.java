package com.prisanex.hai.mapledroplets;

import android.content.Context;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a file from the app's assets through the given context, for Texture. The key is not
 * used: the assets are plain files.
 */
public class FileReader extends FileHandle {

	private Context mContext;

	public FileReader(String path, Context context, int key) {
		super(path, FileType.Internal);
		this.mContext = context;
	}

	@Override
	public InputStream read() {
		try {
			return mContext.getAssets().open(path());
		} catch (IOException e) {
			throw new GdxRuntimeException("File not found: " + path(), e);
		}
	}
}
