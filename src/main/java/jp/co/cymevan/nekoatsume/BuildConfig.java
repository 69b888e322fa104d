package jp.co.cymevan.nekoatsume;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
