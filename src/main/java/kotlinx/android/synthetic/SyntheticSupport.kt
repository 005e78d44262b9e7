// Shared helpers for the hand-written kotlinx.android.synthetic.* stand-ins.
// The plugin's accessors returned a platform type (View!): null when there was no view or no such
// id, yet callable both as `x.foo()` and `x?.foo()`. Kotlin source cannot declare a platform type,
// so the stand-ins declare the non-null view type and return the lookup through an unchecked cast:
// no null check is inserted, a missing view is still null at run time, `x?.foo()` skips it and
// `x.foo()` throws the NullPointerException the original threw.
@file:Suppress("UNCHECKED_CAST", "NOTHING_TO_INLINE")

package kotlinx.android.synthetic

import android.view.View

inline fun <T> android.support.v4.app.Fragment.syntheticView(id: Int): T = view?.findViewById<View>(id) as T
