/*
 * Supplies the default playback controller: createController builds an f_2 from the application,
 * an h_2 given the network client, and a_2.a, then sets its w to sourceFactory; resetViews does
 * nothing.
 */
package pl.zalsavan.player.ui.viewmodel

import android.app.Application

import e.a.b.b.a
import e.a.b.c.a.f_2
import e.a.b.c.a.h_2
import e.a.b.c.f.k.a.a_2

import n.f0

open class DefaultPlaybackViewModel(
        val application: Application,
        val sourceFactory: a?,
        val networkClient: f0?
) : PlaybackViewmodel() {
    override fun createController(): f_2 =
            f_2(application, h_2(application, networkClient), a_2.a).run {
                w = sourceFactory
                this
            }

    override fun resetViews() = Unit
}
