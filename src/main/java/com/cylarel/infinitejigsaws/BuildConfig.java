package com.cylarel.infinitejigsaws;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cylarel.infinitejigsaws";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gplay";
  public static final int VERSION_CODE = 120;
  public static final String VERSION_NAME = "1.2g";
}
