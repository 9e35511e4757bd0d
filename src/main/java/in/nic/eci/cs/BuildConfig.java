package in.nic.eci.cs;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "in.gov.eci.cvigil.monitor";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "v2.0.1";
    public static final int VERSION_CODE = 5;
}
