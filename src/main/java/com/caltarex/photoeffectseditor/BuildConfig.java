package com.caltarex.photoeffectseditor;

public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean("true");
}
