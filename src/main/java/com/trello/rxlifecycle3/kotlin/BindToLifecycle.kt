/*
 * Lets a caller chain a LifecycleProvider's binding onto an RxJava Observable as a method call,
 * handing all the work to the provider's transformer.
 */
package com.trello.rxlifecycle3.kotlin

import com.trello.rxlifecycle3.LifecycleProvider
import io.reactivex.Observable

/**
 * Composes the provider's bindToLifecycle transformer onto this stream. The element type is
 * unchanged.
 */
fun <T, E> Observable<T>.bindToLifecycle(provider: LifecycleProvider<E>): Observable<T> {
    return compose<T>(provider.bindToLifecycle<T>())
}
