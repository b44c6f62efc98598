package com.briritra;

import com.briritra.project.App;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/** The app as the tests run it (robolectric.properties): answers still on their way reach the test that asked. */
public class TestApp extends App implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        TestServer.settle();
    }
}
