package android.support.multidex;

import android.app.Application;

/**
 * Stand-in for the support library's MultiDexApplication: on a JVM host there is no dex limit, so it is the
 * platform Application.
 */
public class MultiDexApplication extends Application {
}
