// Stand-in for OkGo com.lzy.okgo.request.base.Request: the base type handed to Callback.onStart.
package com.lzy.okgo.request.base;

@SuppressWarnings("rawtypes")
public abstract class Request<T, R extends Request> {
}
