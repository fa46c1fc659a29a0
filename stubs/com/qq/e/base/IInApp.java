// Stand-in for the Tencent ad SDK's in-app activity marker interface.
package com.qq.e.base;

public interface IInApp {
}
