package com.rennotix.sdk;

/**
 * 特性支持
 */
public interface SdkFeatureSupport {
    /**
     * 是否需要支持某个方法
     * @param methodFeatureName 方法名称
     */
    boolean isSupportMethod(String methodFeatureName);
}
