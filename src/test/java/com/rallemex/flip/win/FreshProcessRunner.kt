package com.rallemex.flip.win

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Gives each test its own sandbox, so every test starts like a new app process: the app keeps its state in
 * statics and ends its process when its activity is destroyed.
 */
class FreshProcessRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquireClass("fresh.process." + method.declaringClass.name + "." + method.name)
            .build()
}
