package com.dorvatra.baidu;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
