/*
 * Checks that the extension ends the stream on a lifecycle event, using a hand-built provider
 * backed by a PublishSubject.
 */
package com.trello.rxlifecycle3.kotlin

import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.RxLifecycle
import io.reactivex.subjects.PublishSubject
import org.junit.Test

class BindToLifecycleTest {
    @Test
    fun completesWhenLifecycleEnds() {
        val lifecycle = PublishSubject.create<String>()
        val provider = object : LifecycleProvider<String> {
            override fun lifecycle() = lifecycle.hide()
            override fun <T> bindUntilEvent(event: String) = RxLifecycle.bindUntilEvent<T, String>(lifecycle, event)
            // RxLifecycle.bind with a single observable stops the stream at the first value the
            // lifecycle emits, whatever that value is.
            override fun <T> bindToLifecycle() = RxLifecycle.bind<T, String>(lifecycle)
        }
        val source = PublishSubject.create<Int>()
        val observer = source.bindToLifecycle(provider).test()
        source.onNext(1)
        // Any value would do here; "destroy" has no special meaning to bind.
        lifecycle.onNext("destroy")
        source.onNext(2)
        // The value 2 was emitted after completion, so it never arrives.
        observer.assertValues(1).assertComplete()
    }
}
