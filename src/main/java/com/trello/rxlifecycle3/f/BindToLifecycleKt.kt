package com.trello.rxlifecycle3.f

import com.trello.rxlifecycle3.LifecycleProvider
import io.reactivex.q

/**
 * Composes the provider's bindToLifecycle transformer onto this stream. The element type is
 * unchanged.
 */
fun <T, E> q<T>.bindToLifecycle(provider: LifecycleProvider<E>): q<T> {
    return compose<T>(provider.bindToLifecycle<T>())
}
