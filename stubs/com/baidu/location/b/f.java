// Stand-in for the Baidu Location SDK (com.baidu.location.b.f, an SDK-internal interface that com.baidu.location.b.h implements;
// no member of it is used).
package com.baidu.location.b;

public interface f {
}
