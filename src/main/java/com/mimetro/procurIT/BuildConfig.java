package com.mimetro.procurIT;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mimetro.procurIT";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1060;
  public static final String VERSION_NAME = "1.0.45";
  public static final String FIREBASE_ANALYTICS = "VALOR_KEY_AUTH_BTLIT";
  public static final String FIREBASE_ANALYTICS_BTLIT = "VALOR_KEY_AUTH_BTLIT";
  public static final String FIREBASE_AUTH = "VALOR_KEY_AUTH";
  public static final String FIREBASE_AUTH_BTLIT = "VALOR_KEY_AUTH_BTLIT";
}
